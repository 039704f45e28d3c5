/*
 * Maps ImSysMsgTable entities to and from IM_SYS_MSG_TABLE rows for greenDAO's AbstractDao, keyed
 * by the nullable Long _id. createTable builds seven columns and a unique index on BELONG_ID and
 * MSG_ID. bindValues writes entities into statement parameters 1 to 7, and readEntity reads them
 * back from cursor columns offset + 0 to offset + 6. IS_READ holds the boolean as 1 or 0. After an
 * insert, the new row id is written into the entity.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImSysMsgTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_SYS_MSG_TABLE".
*/
public class ImSysMsgTableDao extends AbstractDao<ImSysMsgTable, Long> {

    /**
     * The SQL in createTable and dropTable hard-codes the same name.
     */
    public static final String TABLENAME = "IM_SYS_MSG_TABLE";

    /**
     * Properties of entity ImSysMsgTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal i is cursor column offset + i and bind parameter i + 1; for example, isRead,
         * ordinal 4, binds to parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property MsgType = new Property(3, int.class, "msgType", false, "MSG_TYPE");
        public final static Property IsRead = new Property(4, boolean.class, "isRead", false, "IS_READ");
        public final static Property ReciveTime = new Property(5, long.class, "reciveTime", false, "RECIVE_TIME");
        public final static Property Data = new Property(6, String.class, "data", false, "DATA");
    }

    public ImSysMsgTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImSysMsgTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Shared by both statements, so ifNotExists covers the index as well as the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index allows one row per BELONG_ID and MSG_ID pair, so a duplicate pair makes
        // a plain insert fail. Pairs with a NULL in either column never clash in SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_SYS_MSG_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belongId
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: msgType
                "\"IS_READ\" INTEGER NOT NULL ," + // 4: isRead
                "\"RECIVE_TIME\" INTEGER NOT NULL ," + // 5: reciveTime
                "\"DATA\" TEXT);"); // 6: data
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_SYS_MSG_TABLE_BELONG_ID_MSG_ID ON \"IM_SYS_MSG_TABLE\"" +
                " (\"BELONG_ID\" ASC,\"MSG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_SYS_MSG_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Clears the reused statement, then binds each non-null field. Null strings and a null id stay
     * unbound and are stored as NULL, and a NULL id lets SQLite assign the row id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImSysMsgTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getMsgType());
        // isRead is stored as 1 or 0 in its NOT NULL column.
        stmt.bindLong(5, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(6, entity.getReciveTime());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(7, data);
        }
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does, so both statement types store
     * identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImSysMsgTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(6, entity.getReciveTime());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(7, data);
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
     * isRead is decoded from a short, with any nonzero value giving true. msgType and reciveTime
     * have no null checks because their columns are NOT NULL.
     */
    @Override
    public ImSysMsgTable readEntity(Cursor cursor, int offset) {
        ImSysMsgTable entity = new ImSysMsgTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.getInt(offset + 3), // msgType
            cursor.getShort(offset + 4) != 0, // isRead
            cursor.getLong(offset + 5), // reciveTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // data
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity with the same column mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, ImSysMsgTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setIsRead(cursor.getShort(offset + 4) != 0);
        entity.setReciveTime(cursor.getLong(offset + 5));
        entity.setData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Writes the row id SQLite assigned into the entity, so it counts as saved.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImSysMsgTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(ImSysMsgTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null; getKey is the form that accepts null.
     */
    @Override
    public boolean hasKey(ImSysMsgTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
