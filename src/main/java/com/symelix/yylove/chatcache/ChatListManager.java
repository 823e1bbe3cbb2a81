/*
 * Reads and writes the chat list table, one row per chat partner, through the greenDAO ChatListDao
 * held by the application's DaoSession. getInstance must run first: it builds a manager and stores
 * the session in a static field shared by all instances. Most lookups clear the session's identity
 * scopes before querying, so they return rows read fresh from the database rather than cached
 * entities. Rows are found by tuid, except in deleteChat, which matches chatlistId.
 */
package com.symelix.yylove.chatcache;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.greendao.ChatListDao;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ChatListManager {

    private static Context context;
    private static ChatListManager instance;
    private static DaoSession daoSession;

    private ChatListDao dao;
    private int pageSize = 20;

    private String tableName = "CHAT_LIST";

    /**
     * Each call returns a new manager, but daoSession is static, so the latest call's session is
     * the one every existing instance uses. The context is kept only from the first call.
     */
    public static synchronized ChatListManager getInstance(Context ctx) {
        instance = new ChatListManager();
        if (context == null) {
            context = ctx;
        }
        daoSession = ((LoveApplication) ctx.getApplicationContext()).getDaoSession(context);
        instance.dao = daoSession.getChatListDao();

        return instance;
    }

    /**
     * These flags are static on greenDAO's QueryBuilder, so they turn on SQL and value logging for
     * all queries in the app, not just this manager's.
     */
    private ChatListManager() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Returns the row id from greenDAO's insert, without checking for an existing row with the
     * same tuid.
     */
    public synchronized long insertChatItem(ChatMessage message) {
        return dao.insert(message);
    }

    /****
     * 查询 消息列表记录
     */
    public synchronized List<ChatMessage> loadChatList() {

        daoSession.clearIdentityScopes();
        QueryBuilder<ChatMessage> qb = dao.queryBuilder();
        // Ordered by updated descending, so the most recently updated chat comes first.
        qb.orderDesc(ChatListDao.Properties.updated);
        return qb.list();
    }

    /****
     * 清除 某个聊天对象的 未读消息总量
     */
    public synchronized int clearUnreadCount(Long uid) {
        //** 清除 某个聊天对象的 未读消息总量
        int unNoticeCount = 0;
        daoSession.clearIdentityScopes();
        // unique() expects at most one row per tuid.
        ChatMessage row = dao.queryBuilder().where(ChatListDao.Properties.tuid.eq(uid)).build().unique();
        if (row != null) {
            if (row.getAsk() != null) {
                // Example: an ask of 5 returns 5 and leaves the row at 0; no row or a null ask
                // returns 0.
                unNoticeCount = row.getAsk();
            }
            row.setAsk(0);
            dao.update(row);
        }

        return unNoticeCount;
    }

    /****
     * 更新 用户信息
     */
    public synchronized void updateUserInfo(UserInfo item) {
        // A null item, or a uid with no matching row, leaves the table unchanged.
        if (item != null) {
            daoSession.clearIdentityScopes();
            ChatMessage row = dao.queryBuilder().where(ChatListDao.Properties.tuid.eq(item.getUid())).build().unique();
            if (row != null) {
                row.setTuid(item.getVipendday());
                row.setModel(item.getVip());
                row.setTimeDifference(item.getHead());
                row.setContent(item.getNick());
                dao.update(row);
            }
        }
    }

    /**
     * The row is matched by tuid against the entity's minid. On a match the listed fields are
     * copied and, if countUnread is set, unread is raised by one, with null counted as 0. On a miss
     * the entity is inserted as given and ask is not incremented.
     */
    public synchronized void insertOrUpdateChat(ChatMessage entity, boolean countUnread) {
        Logger.t("MessagePresenter").d("insertOrUpdateMessage",new Object[]{});
        daoSession.clearIdentityScopes();
        ChatMessage row = dao.queryBuilder().where(ChatListDao.Properties.tuid.eq(entity.getMinid())).build().unique();
        if (row != null) {
            row.setTuid(entity.getTuid());
            row.setModel(entity.getModel());
            row.setTimeDifferenceUpdate(entity.getTimeDifferenceUpdate());
            row.setUpdated(entity.getUpdated());
            row.setStatus(entity.getStatus());
            row.setTimeDifference(entity.getTimeDifference());
            row.setContent(entity.getContent());
            row.setMessageStatus(entity.getMessageStatus());
            if (countUnread) {
                Integer unRead = row.getAsk();
                if (unRead == null) {
                    row.setAsk(1);
                } else {
                    row.setAsk(unRead + 1);
                }
            }
            dao.update(row);
        } else {
            insertChatItem(entity);
        }
    }

    /**
     * 删除 某个聊天列表项,仅删除列表
     *
     * @param item
     */
    public synchronized void deleteChat(ChatMessage item) {
        // The row is matched by chatlistId against the item's chat id and deleted by its own chat
        // id; no match deletes nothing.
        ChatMessage row = dao.queryBuilder().where(ChatListDao.Properties.chatlistId.eq(item.getChatId())).build().unique();
        if (row != null) {
            dao.deleteByKey(row.getChatId());
        }
    }
}
