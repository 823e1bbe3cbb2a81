/*
 * Persists ChatMessage2 objects in the SQLite table CHAT_MESSAGE through greenDAO's AbstractDao,
 * keyed by the MINID column. The static createTable and dropTable build and remove the 28-column
 * table and its indexes. Once the table exists, the base class calls bindValues to turn an entity
 * into statement parameters, and readEntity or readRow to turn a cursor row back into one. Both
 * directions rely on one fixed order: Properties ordinal n is CREATE TABLE column n, bind
 * parameter n+1 and cursor column offset+n. The key lives in the entity's time field, read by
 * getPrimaryKey and readLongKey and set after insert by updateKeyFromId.
 */
package com.symelix.yylove.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CHAT_MESSAGE.
 */
public class ChatMessageDao extends AbstractDao<ChatMessage2, Long> {

    /**
     * createTable, dropTable and the index statements write this table name out literally instead
     * of reading this constant.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 27 fix each column's position: column n in createTable, bind index n+1 in
         * bindValues and cursor column offset+n in readRow and readEntityFields. Reordering the
         * columns here alone breaks that alignment.
         */
        public final static Property chatId = new Property(0, Long.class, "chatId", false, "CHAT_ID");
        public final static Property content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property updated = new Property(2, Long.class, "updated", false, "UPDATED");
        public final static Property id = new Property(3, Long.class, "id", false, "ID");
        public final static Property isSend = new Property(4, Short.class, "isSend", false, "IS_SEND");
        public final static Property messageStatus = new Property(5, Short.class, "messageStatus", false, "MESSAGE_STATUS");
        /**
         * This is the only property flagged as primary key (fourth argument true), matching MINID
         * INTEGER PRIMARY KEY in createTable.
         */
        public final static Property minid = new Property(6, Long.class, "minid", true, "MINID");
        public final static Property model = new Property(7, Integer.class, "model", false, "MODEL");
        public final static Property status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property timeDifference = new Property(9, String.class, "timeDifference", false, "TIME_DIFFERENCE");
        public final static Property timeDifferenceUpdate = new Property(10, String.class, "timeDifferenceUpdate", false, "TIME_DIFFERENCE_UPDATE");
        public final static Property ask = new Property(11, Integer.class, "ask", false, "ASK");
        public final static Property tuid = new Property(12, Long.class, "tuid", false, "TUID");
        public final static Property uid = new Property(13, Long.class, "uid", false, "UID");
        public final static Property created = new Property(14, Long.class, "created", false, "CREATED");
        public final static Property ext1 = new Property(15, String.class, "ext1", false, "EXT1");
        public final static Property ext2 = new Property(16, String.class, "ext2", false, "EXT2");
        public final static Property ext3 = new Property(17, String.class, "ext3", false, "EXT3");
        public final static Property ext4 = new Property(18, String.class, "ext4", false, "EXT4");
        public final static Property ext5 = new Property(19, String.class, "ext5", false, "EXT5");
        public final static Property ext6 = new Property(20, String.class, "ext6", false, "EXT6");
        public final static Property extlong1 = new Property(21, Long.class, "extlong1", false, "EXTLONG1");
        public final static Property extlong2 = new Property(22, Long.class, "extlong2", false, "EXTLONG2");
        public final static Property extlong3 = new Property(23, Long.class, "extlong3", false, "EXTLONG3");
        public final static Property extlong4 = new Property(24, Long.class, "extlong4", false, "EXTLONG4");
        public final static Property extlong5 = new Property(25, Long.class, "extlong5", false, "EXTLONG5");
        public final static Property extlong6 = new Property(26, Long.class, "extlong6", false, "EXTLONG6");
        /**
         * The highest ordinal is 27, so a full row spans 28 columns.
         */
        public final static Property chatlistId = new Property(27, Long.class, "chatlistId", false, "CHATLIST_ID");
    }

    ;

    /**
     * This session is handed to every entity in attachEntity.
     */
    private DaoSession daoSession;


    /**
     * The base class gets the same session, and this class keeps its own reference for
     * attachEntity.
     */
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on each of the fourteen CREATE INDEX statements.
        // With ifNotExists true, a repeat call does nothing instead of failing on the first object
        // that already exists. With false, execSQL throws as soon as the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MINID is INTEGER PRIMARY KEY, which in SQLite makes it the rowid. An insert with MINID
        // left NULL gets a key picked by SQLite, and that rowid is what updateKeyAfterInsert
        // receives. The bigint columns get INTEGER affinity because the type name contains INT.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"CHAT_ID\" bigint," + // 0: chatId
                "\"CONTENT\" TEXT," + // 1: content
                "\"UPDATED\" bigint," + // 2: updated
                "\"ID\" bigint," + // 3: id
                "\"IS_SEND\" INTEGER," + // 4: isSend
                "\"MESSAGE_STATUS\" INTEGER," + // 5: messageStatus
                "\"MINID\" INTEGER PRIMARY KEY ," + // 6: minid
                "\"MODEL\" INTEGER," + // 7: model
                "\"STATUS\" INTEGER," + // 8: status
                "\"TIME_DIFFERENCE\" TEXT," + // 9: timeDifference
                "\"TIME_DIFFERENCE_UPDATE\" TEXT," + // 10: timeDifferenceUpdate
                "\"ASK\" INTEGER," + // 11: ask
                "\"TUID\" bigint," + // 12: tuid
                "\"UID\" bigint," + // 13: uid
                "\"CREATED\" bigint," + // 14: created
                "\"EXT1\" TEXT," + // 15: ext1
                "\"EXT2\" TEXT," + // 16: ext2
                "\"EXT3\" TEXT," + // 17: ext3
                "\"EXT4\" TEXT," + // 18: ext4
                "\"EXT5\" TEXT," + // 19: ext5
                "\"EXT6\" TEXT," + // 20: ext6
                "\"EXTLONG1\" bigint," + // 21: extlong1
                "\"EXTLONG2\" bigint," + // 22: extlong2
                "\"EXTLONG3\" bigint," + // 23: extlong3
                "\"EXTLONG4\" bigint," + // 24: extlong4
                "\"EXTLONG5\" bigint," + // 25: extlong5
                "\"EXTLONG6\" bigint," + // 26: extlong6
                "\"CHATLIST_ID\" bigint);"); // 27: chatlistId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_CHAT_ID ON CHAT_MESSAGE" +
                " (\"CHAT_ID\");");
        // Indexes cover MINID and every bigint column; the TEXT columns and the other INTEGER
        // columns get none.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_UPDATED ON CHAT_MESSAGE" +
                " (\"UPDATED\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_ID ON CHAT_MESSAGE" +
                " (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_MINID ON CHAT_MESSAGE" +
                " (\"MINID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_TUID ON CHAT_MESSAGE" +
                " (\"TUID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_UID ON CHAT_MESSAGE" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_CREATED" +
                " ON CHAT_MESSAGE (\"CREATED\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_EXTLONG1" +
                " ON CHAT_MESSAGE (\"EXTLONG1\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_EXTLONG2" +
                " ON CHAT_MESSAGE (\"EXTLONG2\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_EXTLONG3" +
                " ON CHAT_MESSAGE (\"EXTLONG3\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_EXTLONG4" +
                " ON CHAT_MESSAGE (\"EXTLONG4\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_EXTLONG5" +
                " ON CHAT_MESSAGE (\"EXTLONG5\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_EXTLONG6" +
                " ON CHAT_MESSAGE (\"EXTLONG6\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_CHATLIST_ID" +
                " ON CHAT_MESSAGE (\"CHATLIST_ID\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "CHAT_MESSAGE". SQLite drops a
        // table's indexes along with it, so no DROP INDEX statements are needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage2 entity) {
        // Parameters left unbound are NULL, and the null checks below skip binding rather than
        // bind null. Clearing first therefore keeps a reused statement from carrying the previous
        // entity's value into a column this entity leaves null.
        stmt.clearBindings();

        // Each local is named after its target column, not after the getter that fills it. Here
        // CHAT_ID, parameter 1, takes getId().
        Long chatId = entity.getId();
        if (chatId != null) {
            stmt.bindLong(1, chatId);
        }

        String content = entity.getText();
        if (content != null) {
            stmt.bindString(2, content);
        }

        // Parameter 3, column UPDATED, takes getFromUid(); parameter 4, column ID, takes
        // getToUid().
        Long updated = entity.getFromUid();
        if (updated != null) {
            stmt.bindLong(3, updated);
        }

        Long id = entity.getToUid();
        if (id != null) {
            stmt.bindLong(4, id);
        }

        // bindLong widens the Short value, and readRow reads it back with getShort, so IS_SEND and
        // MESSAGE_STATUS hold Short-range values.
        Short isSend = entity.getType();
        if (isSend != null) {
            stmt.bindLong(5, isSend);
        }

        Short messageStatus = entity.getStatus();
        if (messageStatus != null) {
            stmt.bindLong(6, messageStatus);
        }

        // Parameter 7 is the primary key MINID, filled from getTime(). When getTime() is null the
        // column stays NULL, and SQLite assigns the rowid on insert.
        Long minid = entity.getTime();
        if (minid != null) {
            stmt.bindLong(7, minid);
        }

        Integer model = entity.getFileType();
        if (model != null) {
            stmt.bindLong(8, model);
        }

        Integer status = entity.getSendState();
        if (status != null) {
            stmt.bindLong(9, status);
        }

        // TIME_DIFFERENCE and TIME_DIFFERENCE_UPDATE (parameters 10 and 11) take getExtra() and
        // getAvatar().
        String timeDifference = entity.getExtra();
        if (timeDifference != null) {
            stmt.bindString(10, timeDifference);
        }

        String timeDifferenceUpdate = entity.getAvatar();
        if (timeDifferenceUpdate != null) {
            stmt.bindString(11, timeDifferenceUpdate);
        }

        // ASK, parameter 12, takes getReadState().
        Integer ask = entity.getReadState();
        if (ask != null) {
            stmt.bindLong(12, ask);
        }

        // TUID, not CHAT_ID, receives the entity's chatId, since CHAT_ID already holds getId().
        Long tuid = entity.getChatId();
        if (tuid != null) {
            stmt.bindLong(13, tuid);
        }

        Long uid = entity.getGroupId();
        if (uid != null) {
            stmt.bindLong(14, uid);
        }

        // CREATED, parameter 15, is filled from getSeq().
        Long created = entity.getSeq();
        if (created != null) {
            stmt.bindLong(15, created);
        }

        // EXT1 to EXT6 (parameters 16 to 21) take nick, head, title, url, thumb and localPath, in
        // that order.
        String ext1 = entity.getNick();
        if (ext1 != null) {
            stmt.bindString(16, ext1);
        }

        String ext2 = entity.getHead();
        if (ext2 != null) {
            stmt.bindString(17, ext2);
        }

        String ext3 = entity.getTitle();
        if (ext3 != null) {
            stmt.bindString(18, ext3);
        }

        String ext4 = entity.getUrl();
        if (ext4 != null) {
            stmt.bindString(19, ext4);
        }

        String ext5 = entity.getThumb();
        if (ext5 != null) {
            stmt.bindString(20, ext5);
        }

        String ext6 = entity.getLocalPath();
        if (ext6 != null) {
            stmt.bindString(21, ext6);
        }

        // EXTLONG1 to EXTLONG6 (parameters 22 to 27) take ownerUid, peerUid, msgId, dialogId,
        // serverTime and expireTime, in that order.
        Long extlong1 = entity.getOwnerUid();
        if (extlong1 != null) {
            stmt.bindLong(22, extlong1);
        }

        Long extlong2 = entity.getPeerUid();
        if (extlong2 != null) {
            stmt.bindLong(23, extlong2);
        }

        Long extlong3 = entity.getMsgId();
        if (extlong3 != null) {
            stmt.bindLong(24, extlong3);
        }

        Long extlong4 = entity.getDialogId();
        if (extlong4 != null) {
            stmt.bindLong(25, extlong4);
        }

        Long extlong5 = entity.getServerTime();
        if (extlong5 != null) {
            stmt.bindLong(26, extlong5);
        }

        Long extlong6 = entity.getExpireTime();
        if (extlong6 != null) {
            stmt.bindLong(27, extlong6);
        }

        // The 28th and last parameter, CHATLIST_ID, takes getAckTime(), so the parameter count
        // matches the 28 columns of createTable.
        Long chatlistId = entity.getAckTime();
        if (chatlistId != null) {
            stmt.bindLong(28, chatlistId);
        }
    }

    @Override
    protected void attachEntity(ChatMessage2 entity) {
        // The base attach step runs before the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.setSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage2 entity) {
        // Returns the same value as getPrimaryKey: the entity's time field, or null for a null
        // entity.
        return getPrimaryKey(entity);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 6, the MINID column.
        return readLongKey(cursor, offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChatMessage2 readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from cursor columns offset to offset+27.
        return readRow(cursor, offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessage2 entity, int offset) {
        // Refills an existing entity in place, overwriting every mapped field, including those
        // whose column is NULL.
        readEntityFields(cursor, entity, offset);

    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(ChatMessage2 entity, long rowId) {
        // MINID is the row id, so the row id written back into the entity's time field is the
        // minid it was inserted with.
        return updateKeyFromId(entity, rowId);
    }

    /**
     * Returns the MINID primary key of the entity, or null for a null entity.
     */
    public Long getPrimaryKey(ChatMessage2 entity) {
        // A null time means the entity has no key yet, as before its first insert.
        return entity != null ? entity.getTime() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back into the entity after an insert,
        // through updateKeyAfterInsert.
        return true;
    }


    /**
     * offset is the cursor column where this entity's first column starts, so the same code reads
     * a plain query at offset 0 or a row whose earlier columns belong to another table. For
     * example, with offset 5, MINID comes from cursor column 11.
     */
    public ChatMessage2 readRow(Cursor cursor, int offset) {
        // Arguments are positional and must follow the ChatMessage2 constructor. Each is null when
        // its column is NULL, so an absent value stays null instead of becoming 0 or a string. The
        // comment after each argument names the column it was read from.
        ChatMessage2 entity = new ChatMessage2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                //chatId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                //content
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                //updated
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                //id
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4),
                //isSend
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5),
                //messageStatus
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                //minid
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                //model
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                //status
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                //timeDifference
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                //timeDifferenceUpdate
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                //ask
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
                //tuid
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13),
                //uid
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
                //created
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                //ext1
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                //ext2
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                //ext3
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                //ext4
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                //ext5
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                //ext6
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21),
                //extlong1
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22),
                //extlong2
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23),
                //extlong3
                cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24),
                //extlong4
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25),
                //extlong5
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26),
                //extlong6
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27)
                //chatlistId
        );
        return entity;
    }

    /**
     * Mirrors the bindValues mapping column by column, using setters instead of the constructor.
     * For example, column offset+12 (TUID) goes to setChatId and offset+14 (CREATED) goes to
     * setSeq.
     */
    public void readEntityFields(Cursor cursor, ChatMessage2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setToUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        // The MINID key column goes back into time, the field getPrimaryKey reads.
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFileType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSendState(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadState(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setChatId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setGroupId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSeq(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setNick(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHead(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setThumb(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLocalPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOwnerUid(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setPeerUid(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setMsgId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDialogId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setServerTime(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setExpireTime(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        // The last column, CHATLIST_ID, fills ackTime, closing the 28-column mapping.
        entity.setAckTime(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
    }

    /**
     * For example, offset 0 reads column 6. The isNull check turns a NULL MINID into null instead
     * of relying on what getLong returns for NULL.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }

    /**
     * Called from updateKeyAfterInsert with the rowid of the new row; the returned value becomes
     * the key the base class records for the entity.
     */
    protected Long updateKeyFromId(ChatMessage2 entity, long rowId) {
        // rowId is the MINID of the inserted row, so the in-memory key keeps its value.
        entity.setTime(rowId);
        return rowId;
    }

}
