/*
 * Maps ImFriendApplyTable objects to rows of IM_FRIEND_APPLY_TABLE for greenDAO's AbstractDao.
 * bindValues writes the twelve fields into an insert or update statement, and readEntity reads
 * them back from a cursor starting at a given offset. updateKeyAfterInsert stores the new row id
 * on the entity. Every method uses the same column order, _id at 0 through EXPAND3 at 11, which is
 * also the order of the Properties ordinals. A unique index on USER_ID and APPLY_USER_ID allows
 * one row for each pair of those values.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImFriendApplyTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_FRIEND_APPLY_TABLE".
*/
public class ImFriendApplyTableDao extends AbstractDao<ImFriendApplyTable, Long> {

    /**
     * Matches the literal table name used in createTable, dropTable and the index name.
     */
    public static final String TABLENAME = "IM_FRIEND_APPLY_TABLE";

    /**
     * Properties of entity ImFriendApplyTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is statement parameter n + 1 and cursor index offset + n; so Id at 0 is
         * parameter 1, and IsRead at 8 is parameter 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApplyUserName = new Property(1, String.class, "applyUserName", false, "APPLY_USER_NAME");
        public final static Property ApplyUserPhoto = new Property(2, String.class, "applyUserPhoto", false, "APPLY_USER_PHOTO");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property ApplyUserId = new Property(4, String.class, "applyUserId", false, "APPLY_USER_ID");
        public final static Property AuditStatus = new Property(5, int.class, "auditStatus", false, "AUDIT_STATUS");
        public final static Property ApplyTime = new Property(6, long.class, "applyTime", false, "APPLY_TIME");
        public final static Property MsgId = new Property(7, String.class, "msgId", false, "MSG_ID");
        /**
         * The only boolean field, stored as INTEGER 0 or 1 in IS_READ.
         */
        public final static Property IsRead = new Property(8, boolean.class, "isRead", false, "IS_READ");
        public final static Property Expand1 = new Property(9, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(10, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(11, int.class, "expand3", false, "EXPAND3");
    }

    /**
     * Config-only constructor; the next one also gives the base class a DaoSession.
     */
    public ImFriendApplyTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImFriendApplyTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and the index, so with ifNotExists true, both
        // statements skip objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created after the table makes an insert fail when another row already
        // has the same USER_ID and APPLY_USER_ID. NULLs are distinct in SQLite unique indexes, so
        // rows with a null in either column never conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_FRIEND_APPLY_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APPLY_USER_NAME\" TEXT," + // 1: applyUserName
                "\"APPLY_USER_PHOTO\" TEXT," + // 2: applyUserPhoto
                "\"USER_ID\" TEXT," + // 3: userId
                "\"APPLY_USER_ID\" TEXT," + // 4: applyUserId
                "\"AUDIT_STATUS\" INTEGER NOT NULL ," + // 5: auditStatus
                "\"APPLY_TIME\" INTEGER NOT NULL ," + // 6: applyTime
                "\"MSG_ID\" TEXT," + // 7: msgId
                "\"IS_READ\" INTEGER NOT NULL ," + // 8: isRead
                "\"EXPAND1\" TEXT," + // 9: expand1
                "\"EXPAND2\" TEXT," + // 10: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 11: expand3
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_FRIEND_APPLY_TABLE_USER_ID_APPLY_USER_ID ON \"IM_FRIEND_APPLY_TABLE\"" +
                " (\"USER_ID\" ASC,\"APPLY_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removing the table removes its index too; without IF EXISTS, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_FRIEND_APPLY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImFriendApplyTable entity) {
        // Clears old parameters so the text fields skipped below as null are written as NULL, not
        // as leftovers from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id on insert lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String applyUserName = entity.getApplyUserName();
        if (applyUserName != null) {
            stmt.bindString(2, applyUserName);
        }
 
        String applyUserPhoto = entity.getApplyUserPhoto();
        if (applyUserPhoto != null) {
            stmt.bindString(3, applyUserPhoto);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String applyUserId = entity.getApplyUserId();
        if (applyUserId != null) {
            stmt.bindString(5, applyUserId);
        }
        // AUDIT_STATUS and APPLY_TIME are primitives, bound directly to their NOT NULL columns at
        // parameters 6 and 7.
        stmt.bindLong(6, entity.getAuditStatus());
        stmt.bindLong(7, entity.getApplyTime());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
        // isRead true is written as 1 and false as 0.
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(10, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(11, expand2);
        }
        // Parameter 12 is the last one, EXPAND3.
        stmt.bindLong(12, entity.getExpand3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImFriendApplyTable entity) {
        // Identical binding for Android's SQLiteStatement; keep it in step with the
        // DatabaseStatement version above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String applyUserName = entity.getApplyUserName();
        if (applyUserName != null) {
            stmt.bindString(2, applyUserName);
        }
 
        String applyUserPhoto = entity.getApplyUserPhoto();
        if (applyUserPhoto != null) {
            stmt.bindString(3, applyUserPhoto);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String applyUserId = entity.getApplyUserId();
        if (applyUserId != null) {
            stmt.bindString(5, applyUserId);
        }
        stmt.bindLong(6, entity.getAuditStatus());
        stmt.bindLong(7, entity.getApplyTime());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(10, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(11, expand2);
        }
        stmt.bindLong(12, entity.getExpand3());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset + 0 comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImFriendApplyTable readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 11 in constructor order. For example, with offset
        // 6, IS_READ at position 8 is cursor index 14, and getShort(...) != 0 turns any non-zero
        // value into true.
        ImFriendApplyTable entity = new ImFriendApplyTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applyUserName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // applyUserPhoto
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // applyUserId
            cursor.getInt(offset + 5), // auditStatus
            cursor.getLong(offset + 6), // applyTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgId
            cursor.getShort(offset + 8) != 0, // isRead
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // expand1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // expand2
            cursor.getInt(offset + 11) // expand3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImFriendApplyTable entity, int offset) {
        // Reads the same positions as the constructor path above, but writes them through setters
        // into an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApplyUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApplyUserPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApplyUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuditStatus(cursor.getInt(offset + 5));
        entity.setApplyTime(cursor.getLong(offset + 6));
        entity.setMsgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero IS_READ value reads as true, so the 1 written by bindValues round-trips.
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
        entity.setExpand1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpand2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpand3(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImFriendApplyTable entity, long rowId) {
        // Stores the row id SQLite returned after the insert and hands it back as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImFriendApplyTable entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImFriendApplyTable entity) {
        // save relies on this: a non-null id leads to an update, and a null one to an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities can be changed in place, which the setter-based
        // readEntity and updateKeyAfterInsert need.
        return true;
    }

}
