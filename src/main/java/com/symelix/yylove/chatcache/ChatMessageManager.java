/*
 * Stores chat messages in the CHAT_MESSAGE table through greenDAO's ChatMessageDao, with lookups
 * done by minid. A message is inserted once and is later either marked failed, or refreshed from
 * the server's copy and moved to its new minid. Reads return a pair's messages whole or in pages
 * of 20, and findLatestMinid reports the newest minid among rows of the listed models. getInstance
 * must be called first to bind the static DaoSession; most methods clear its identity scopes so
 * their queries see writes made by raw SQL.
 */
package com.symelix.yylove.chatcache;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.greendao.ChatMessageDao;
import com.symelix.yylove.greendao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class ChatMessageManager {

    /**
     * Model values accepted by findLatestMinid, quoted by buildSqlList into '0','1','2'.
     */
    public final static String[] modelTypes = new String[]
            {
                    String.valueOf(0),
                    String.valueOf(1),
                    String.valueOf(2)
            };

    private static Context context;
    private static ChatMessageManager instance;
    private static DaoSession daoSession;

    private ChatMessageDao dao;
    private int pageSize = 20;

    private String tableName = "CHAT_MESSAGE";

    /**
     * Each call creates a new manager and replaces the static session; only the first context
     * passed is kept.
     */
    public static synchronized ChatMessageManager getInstance(Context ctx) {
        instance = new ChatMessageManager();
        if (context == null) {
            context = ctx;
        }
        daoSession = ((LoveApplication) ctx.getApplicationContext()).getDaoSession(context);
        instance.dao = daoSession.getChatMessageDao();

        return instance;
    }

    private ChatMessageManager() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * A null minid does nothing; otherwise the matching row gets 2 in ownerUid, the field that
     * updateMessageSuccess sets back to null.
     */
    public synchronized void updateMessageFail(Long minid) {
        Logger.t("chatPresenter").d("updateMessageFail:"+minid,new Object[]{});
        if (minid != null) {
            daoSession.clearIdentityScopes();
            ChatMessage2 row = dao.queryBuilder().where(ChatMessageDao.Properties.minid.eq(minid)).build().unique();
            if (row != null) {
                row.setOwnerUid(2L);
                dao.update(row);
            }
        }
    }

    /**
     * oldMinid must not be null, since longValue() is called on it whenever message is non-null.
     * Fields are copied onto the row found by oldMinid, and then the raw SQL moves that row's
     * MINID to message.getTime(). The DAO update writes back the row object, which still holds the
     * old minid, so it has to run before the raw SQL or it would undo the new MINID.
     */
    public synchronized void updateMessageSuccess(ChatMessage2 message, Long oldMinid) {
        if (message != null) {
            daoSession.clearIdentityScopes();
            ChatMessage2 row = dao.queryBuilder().where(ChatMessageDao.Properties.minid.eq(oldMinid.longValue())).build().unique();
            if (row != null) {
                row.setSeq(message.getSeq());
                row.setFromUid(message.getFromUid());
                row.setToUid(message.getToUid());
                row.setExtra(message.getExtra());
                row.setAvatar(message.getAvatar());
                row.setReadState(message.getReadState());
                row.setOwnerUid(null);
                Logger.t("chatPresenter").d("getMinid:" + message.getTime(),new Object[]{});
                Logger.t("chatPresenter").d("updateMessageSuccess",new Object[]{});
                dao.update(row);

                daoSession.getDatabase().execSQL(
                        "update " + tableName + " set MINID=" + message.getTime() + " where MINID=" + oldMinid);
            }
        }
    }

    /**
     * Duplicates are found by a minid equal to message.getTime(). An existing row makes the method
     * return 0 without writing; otherwise it returns the row id from insertOrReplace.
     */
    public synchronized long insertMessage(ChatMessage2 message) {
        Logger.t("插入一条数据").d("插入一条数据到数据库",new Object[]{});
        daoSession.clearIdentityScopes();
        // 以minid 来过滤 重复数据
        ChatMessage2 exist = dao.queryBuilder().where(ChatMessageDao.Properties.minid.eq(message.getTime())).build()
                .unique();
        if (exist != null) {
            return 0L;
        } else {
            return dao.insertOrReplace(message);
        }
    }

    public synchronized void insertMessages(List<ChatMessage2> list) {
        Logger.t("mainviewpresenter").d("批量插入数据库",new Object[]{});
        // Writes all rows in one transaction with insert-or-replace and no minid check, so a row
        // with the same key replaces the stored one.
        dao.insertOrReplaceInTx(list);
    }

    public synchronized Long findLatestMinid() {
        daoSession.clearIdentityScopes();
        QueryBuilder<ChatMessage2> qb = dao.queryBuilder();
        // The condition excludes rows whose EXTLONG1 is set. With limit 1 and minid descending,
        // the single row left is the newest. The method returns its time (its minid), or null when
        // no row matches.
        qb.where(
                new WhereCondition.StringCondition(" MODEL in (" + buildSqlList(modelTypes) + ") and EXTLONG1 is null"))
                .limit(1).orderDesc(ChatMessageDao.Properties.minid);

        List<ChatMessage2> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0).getTime();
        } else {
            return null;
        }
    }

    /**
     * 查询聊天记录
     *
     * @param uid 当前用户
     * @param tuid 聊天对象
     */
    public synchronized List<ChatMessage2> loadMessages(long uid, long tuid) {

        daoSession.clearIdentityScopes();
        QueryBuilder<ChatMessage2> qb = dao.queryBuilder();
        // Rows are matched by both ids and ordered newest minid first; the ids are longs, so the
        // SQL built here holds only numbers.
        qb.where(new WhereCondition.StringCondition(" TUID=" + tuid + " and UID=" + uid)).orderDesc(ChatMessageDao.Properties.minid);
        return qb.list();
    }

    /**
     * 分页查询:
     *
     * @param uid 当前用户
     * @param tuid 聊天用户
     * @param page 第几页
     */
    public synchronized List<ChatMessage2> loadMessagePage(long uid, long tuid, int page) {
        daoSession.clearIdentityScopes();
        QueryBuilder<ChatMessage2> qb = dao.queryBuilder();
        // Example: page 2 skips 40 rows and returns rows 41 to 60 in updated-descending order;
        // page 0 is the first page.
        qb.offset(page * pageSize);
        qb.limit(pageSize);
        qb.where(new WhereCondition.StringCondition(" TUID=" + tuid + " and UID=" + uid)).orderDesc(ChatMessageDao.Properties.updated);
        return qb.list();
    }

    public synchronized void deleteMessages(long uid, long tuid) {
        // Loads the pair's rows first, then deletes those entities in one transaction.
        dao.deleteInTx(loadMessages(uid, tuid)); // 删除一个聊天对象的聊天记录
    }

    /****
     * 将同步回复消息 记录为已回复状态
     *
     * @param tuid
     * @param uid
     */
    public synchronized void updateAskStatus(Integer ask, Long tuid, Long uid) {
        // A null ask is concatenated as the word null and so stores SQL NULL. Only rows with MODEL
        // 1 and IS_SEND 0 for this pair change.
        daoSession.getDatabase()
                .execSQL("update " + tableName + " set ASK=" + ask + " where MODEL=1 and IS_SEND=0 and TUID=" + tuid
                        + " and UID=" + uid);
    }

    /**
     * Quotes each value and joins the values with commas, then drops the last comma: {"0","1","2"}
     * gives '0','1','2'. With an empty array there is no comma to drop and deleteCharAt(-1)
     * throws, so values must hold at least one entry.
     */
    String buildSqlList(String[] values) {
        StringBuffer strBuffer = new StringBuffer();
        for (String value : values) {
            strBuffer.append("'").append(value).append("'").append(",");
        }
        strBuffer.deleteCharAt(strBuffer.length() - 1);
        return strBuffer.toString();
    }
}
