/*
 * Creates and drops the two chat tables and registers their DAO classes under one schema version.
 * New sessions share the database and the registered DAO configs. The open helpers call
 * createAllTables on a new database; DevOpenHelper calls dropAllTables and then createAllTables on
 * an upgrade.
 */
package com.symelix.yylove.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 *
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to SQLiteOpenHelper by DatabaseOpenHelper; a higher value than the stored one triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each table is created independently. With ifNotExists false, an existing table makes the
        // create fail.
        ChatListDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ChatListDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration adds each DAO's config to daoConfigMap, which DaoSession later clones.
        registerDaoClass(ChatListDao.class);
        registerDaoClass(ChatMessageDao.class);
    }

    public DaoSession newSession() {
        // The default session scope, so repeated loads within one session can return the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
