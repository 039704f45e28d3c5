/*
 * Maps ImMsgTable entities to and from rows of IM_MSG_TABLE for greenDAO's AbstractDao, keyed by
 * the nullable Long _id. createTable makes 16 columns and a unique index over BELONG_ID, TARGET_ID
 * and DISPALY_TYPE. The bindValues pair writes an entity into statements, and readKey and the
 * readEntity pair read rows back from a cursor offset. Booleans are stored as the integers 1 and
 * 0, and OTHER_TYPE is the only integer column that allows NULL. This DAO keeps no session, and
 * entities attached through it are not given one.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImMsgTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_MSG_TABLE".
*/
public class ImMsgTableDao extends AbstractDao<ImMsgTable, Long> {

    /**
     * The SQL in createTable and dropTable hard-codes the same name, so the three must change
     * together.
     */
    public static final String TABLENAME = "IM_MSG_TABLE";

    /**
     * Properties of entity ImMsgTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 give each field's cursor column relative to the offset, and the bind
         * indices in bindValues are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgType = new Property(1, int.class, "msgType", false, "MSG_TYPE");
        public final static Property BelongId = new Property(2, String.class, "belongId", false, "BELONG_ID");
        public final static Property UnreadMsgCount = new Property(3, long.class, "unreadMsgCount", false, "UNREAD_MSG_COUNT");
        public final static Property OpTime = new Property(4, long.class, "opTime", false, "OP_TIME");
        public final static Property ReciveTime = new Property(5, long.class, "reciveTime", false, "RECIVE_TIME");
        public final static Property StickState = new Property(6, int.class, "stickState", false, "STICK_STATE");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property TargetId = new Property(9, String.class, "targetId", false, "TARGET_ID");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        /**
         * boolean properties are stored in INTEGER NOT NULL columns as 1 or 0.
         */
        public final static Property IsError = new Property(11, boolean.class, "isError", false, "IS_ERROR");
        public final static Property SkipMsg = new Property(12, boolean.class, "skipMsg", false, "SKIP_MSG");
        public final static Property MessageId = new Property(13, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property DispalyType = new Property(14, int.class, "dispalyType", false, "DISPALY_TYPE");
        /**
         * otherType is a nullable Integer, so its column has no NOT NULL, and it is bound and read
         * with null checks.
         */
        public final static Property OtherType = new Property(15, Integer.class, "otherType", false, "OTHER_TYPE");
    }

    public ImMsgTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to AbstractDao; this class keeps no field for it.
     */
    public ImMsgTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and index statements, so ifNotExists true makes a
        // repeat call do nothing for both, while false makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created after the table allows one row per BELONG_ID, TARGET_ID and
        // DISPALY_TYPE triple, so a duplicate triple makes a plain insert fail unless a replacing
        // insert is used. Rows where BELONG_ID or TARGET_ID is NULL never clash, because SQLite
        // treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_MSG_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 1: msgType
                "\"BELONG_ID\" TEXT," + // 2: belongId
                "\"UNREAD_MSG_COUNT\" INTEGER NOT NULL ," + // 3: unreadMsgCount
                "\"OP_TIME\" INTEGER NOT NULL ," + // 4: opTime
                "\"RECIVE_TIME\" INTEGER NOT NULL ," + // 5: reciveTime
                "\"STICK_STATE\" INTEGER NOT NULL ," + // 6: stickState
                "\"ICON\" TEXT," + // 7: icon
                "\"NAME\" TEXT," + // 8: name
                "\"TARGET_ID\" TEXT," + // 9: targetId
                "\"CONTENT\" TEXT," + // 10: content
                "\"IS_ERROR\" INTEGER NOT NULL ," + // 11: isError
                "\"SKIP_MSG\" INTEGER NOT NULL ," + // 12: skipMsg
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 13: messageId
                "\"DISPALY_TYPE\" INTEGER NOT NULL ," + // 14: dispalyType
                "\"OTHER_TYPE\" INTEGER);"); // 15: otherType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_MSG_TABLE_BELONG_ID_TARGET_ID_DISPALY_TYPE ON \"IM_MSG_TABLE\"" +
                " (\"BELONG_ID\" ASC,\"TARGET_ID\" ASC,\"DISPALY_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's unique index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_MSG_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Clears the reused statement, then writes the entity into parameters 1 to 16 in column order.
     * Clearing keeps a previous entity's values out of this entity's null fields, and unbound
     * parameters are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImMsgTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // msgType is primitive and its column is NOT NULL, so it is always bound.
        stmt.bindLong(2, entity.getMsgType());
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(3, belongId);
        }
        stmt.bindLong(4, entity.getUnreadMsgCount());
        stmt.bindLong(5, entity.getOpTime());
        stmt.bindLong(6, entity.getReciveTime());
        stmt.bindLong(7, entity.getStickState());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(10, targetId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        // Booleans become 1L or 0L; for example, isError true binds 1 to parameter 12.
        stmt.bindLong(12, entity.getIsError() ? 1L: 0L);
        stmt.bindLong(13, entity.getSkipMsg() ? 1L: 0L);
        stmt.bindLong(14, entity.getMessageId());
        stmt.bindLong(15, entity.getDispalyType());
 
        // Only a non-null otherType is bound and unboxed, and null leaves OTHER_TYPE as NULL.
        // Checking before unboxing keeps a null Integer from reaching bindLong.
        Integer otherType = entity.getOtherType();
        if (otherType != null) {
            stmt.bindLong(16, otherType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must bind the same
     * indices with the same null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImMsgTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgType());
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(3, belongId);
        }
        stmt.bindLong(4, entity.getUnreadMsgCount());
        stmt.bindLong(5, entity.getOpTime());
        stmt.bindLong(6, entity.getReciveTime());
        stmt.bindLong(7, entity.getStickState());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(10, targetId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getIsError() ? 1L: 0L);
        stmt.bindLong(13, entity.getSkipMsg() ? 1L: 0L);
        stmt.bindLong(14, entity.getMessageId());
        stmt.bindLong(15, entity.getDispalyType());
 
        Integer otherType = entity.getOtherType();
        if (otherType != null) {
            stmt.bindLong(16, otherType);
        }
    }

    /**
     * Reads only _id at the offset; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates an entity from one row, reading Property ordinal i from column offset + i.
     */
    @Override
    public ImMsgTable readEntity(Cursor cursor, int offset) {
        // IS_ERROR and SKIP_MSG are read as shorts, and any nonzero value means true, so a stored
        // 1 yields true and 0 yields false. OTHER_TYPE is the only integer read with an isNull
        // check, so NULL yields a null Integer.
        ImMsgTable entity = new ImMsgTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belongId
            cursor.getLong(offset + 3), // unreadMsgCount
            cursor.getLong(offset + 4), // opTime
            cursor.getLong(offset + 5), // reciveTime
            cursor.getInt(offset + 6), // stickState
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // targetId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getShort(offset + 11) != 0, // isError
            cursor.getShort(offset + 12) != 0, // skipMsg
            cursor.getLong(offset + 13), // messageId
            cursor.getInt(offset + 14), // dispalyType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // otherType
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place with the same column mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, ImMsgTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.getInt(offset + 1));
        entity.setBelongId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnreadMsgCount(cursor.getLong(offset + 3));
        entity.setOpTime(cursor.getLong(offset + 4));
        entity.setReciveTime(cursor.getLong(offset + 5));
        entity.setStickState(cursor.getInt(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Nonzero reads as true, matching the 1L or 0L written by bindValues.
        entity.setIsError(cursor.getShort(offset + 11) != 0);
        entity.setSkipMsg(cursor.getShort(offset + 12) != 0);
        entity.setMessageId(cursor.getLong(offset + 13));
        entity.setDispalyType(cursor.getInt(offset + 14));
        entity.setOtherType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /**
     * Stores the row id SQLite assigned on insert, so the entity now has a key for later updates.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImMsgTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(ImMsgTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so it must not be null.
     */
    @Override
    public boolean hasKey(ImMsgTable entity) {
        return entity.getId() != null;
    }

    /**
     * Rows of this table may be updated from entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
