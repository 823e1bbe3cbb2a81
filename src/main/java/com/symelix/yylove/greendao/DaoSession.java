/*
 * Builds one ChatListDao and one ChatMessageDao per session from the master's registered configs.
 * Each session gets its own copy of each config and identity scope. The session maps each entity
 * class to its DAO.
 */
package com.symelix.yylove.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final ChatListDao chatListDao;
    private final ChatMessageDao chatMessageDao;

    private final DaoConfig chatListConfig;
    private final DaoConfig chatMessageConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so cached entities are not shared
        // with other sessions.
        chatListConfig = daoConfigMap.get(ChatListDao.class).clone();
        chatListConfig.initIdentityScope(type);

        chatMessageConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageConfig.initIdentityScope(type);

        chatListDao = new ChatListDao(chatListConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageConfig, this);

        // The ChatMessage entity class maps to ChatListDao, while ChatMessage2 maps to
        // ChatMessageDao.
        registerDao(ChatMessage.class, chatListDao);
        registerDao(ChatMessage2.class, chatMessageDao);
    }

    /**
     * Empties both caches, so the next loads read from the database and don't return earlier
     * objects.
     */
    public void clearIdentityScopes() {
        chatListConfig.getIdentityScope().clear();
        chatMessageConfig.getIdentityScope().clear();
    }

    public ChatListDao getChatListDao() {
        return chatListDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

}
