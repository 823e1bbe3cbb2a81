/*
 * Maps ChatMessage entities to rows of CHAT_LIST through greenDAO's AbstractDao. bindValues writes
 * an entity into an insert or update statement, and readEntity fills one back from a cursor in the
 * same column order. updateKeyAfterInsert copies the generated row id into chatId. createTable
 * must run before any of these, and each loaded entity gets the DaoSession through attachEntity.
 */
package com.symelix.yylove.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CHAT_LIST, one row per conversation. As in ChatMessageDao, the entity's field
 * names differ from the columns; the comments in createTable name the field behind each column.
 */
public class ChatListDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_LIST";

    /**
     * Properties of entity ChatMessage; the ordinal is the cursor offset and, plus one, the bind
     * index.
     */
    public static class Properties {
        /**
         * The only key property; its value comes from and goes to the entity's chatId.
         */
        public final static Property chatlistId = new Property(0, Long.class, "chatlistId", true, "CHATLIST_ID");
        public final static Property tuid = new Property(1, Long.class, "tuid", false, "TUID");
        public final static Property uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property nick = new Property(3, String.class, "nick", false, "NICK");
        public final static Property head = new Property(4, String.class, "head", false, "HEAD");
        public final static Property vip = new Property(5, Integer.class, "vip", false, "VIP");
        public final static Property vipendday = new Property(6, Long.class, "vipendday", false, "VIPENDDAY");
        public final static Property content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property model = new Property(8, Integer.class, "model", false, "MODEL");
        public final static Property received = new Property(9, Short.class, "received", false, "RECEIVED");
        public final static Property unread = new Property(10, Integer.class, "unread", false, "UNREAD");
        public final static Property updated = new Property(11, Long.class, "updated", false, "UPDATED");
    }

    /**
     * Kept only to hand to each attached entity.
     */
    private DaoSession daoSession;

    public ChatListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table. CHATLIST_ID is a rowid alias, so a row inserted
     * without a chat id gets one.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // again without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST\" (" + //
                "\"CHATLIST_ID\" INTEGER PRIMARY KEY ," + // 0: chatId
                "\"TUID\" INTEGER," + // 1: minid (partner uid)
                "\"UID\" INTEGER," + // 2: uid (owner uid)
                "\"NICK\" TEXT," + // 3: content
                "\"HEAD\" TEXT," + // 4: timeDifference
                "\"VIP\" INTEGER," + // 5: model
                "\"VIPENDDAY\" INTEGER," + // 6: tuid
                "\"CONTENT\" TEXT," + // 7: timeDifferenceUpdate (preview text)
                "\"MODEL\" INTEGER," + // 8: status (message model)
                "\"RECEIVED\" INTEGER," + // 9: messageStatus (sent by me)
                "\"UNREAD\" INTEGER," + // 10: ask (unread count)
                "\"UPDATED\" INTEGER);"); // 11: updated
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // The helpers below bind nothing for a null value, so clearing first makes every null
        // field go in as SQL NULL, not as a value left over from the previous entity on a reused
        // statement.
        stmt.clearBindings();
        // The bind index is the column position plus one: an entity with minid 42 binds 42 at
        // index 2, the TUID column, and is read back from offset + 1.
        bindLong(stmt, 1, entity.getChatId());
        bindLong(stmt, 2, entity.getMinid());
        bindLong(stmt, 3, entity.getUid());
        bindString(stmt, 4, entity.getContent());
        bindString(stmt, 5, entity.getTimeDifference());
        bindLong(stmt, 6, entity.getModel());
        bindLong(stmt, 7, entity.getTuid());
        bindString(stmt, 8, entity.getTimeDifferenceUpdate());
        bindLong(stmt, 9, entity.getStatus());
        // messageStatus goes to RECEIVED and is read back with getShort, so it round-trips
        // unchanged only within short range.
        bindLong(stmt, 10, entity.getMessageStatus());
        bindLong(stmt, 11, entity.getAsk());
        bindLong(stmt, 12, entity.getUpdated());
    }

    /**
     * Taking Number lets one helper bind the Long, Integer and Short getters alike through
     * longValue.
     */
    private static void bindLong(SQLiteStatement stmt, int index, Number value) {
        if (value != null) {
            stmt.bindLong(index, value.longValue());
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void attachEntity(ChatMessage entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null key column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage entity = new ChatMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start in the cursor; column i is read at offset + i,
     * and a SQL NULL gives a null field.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setChatId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMinid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeDifference(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTuid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimeDifferenceUpdate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMessageStatus(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9));
        entity.setAsk(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdated(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Writing the row id back lets later updates and deletes find the row through getKey.
        entity.setChatId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // Null for a null entity, and also for an entity whose chatId is still null.
        return entity != null ? entity.getChatId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table in place.
        return true;
    }
}
