/*
 * Maps ImTempFriendTable entities to rows of the IM_TEMP_FRIEND_TABLE SQLite table for greenDAO's
 * AbstractDao, which calls these methods on every insert, update and load. Writes go through
 * bindValues, which copies fields into a statement by 1-based position. Reads go through
 * readEntity, which pulls the same fields back by cursor column offset. The Properties ordinals
 * tie the two orders together, so column order, bind index and cursor offset must always change as
 * one. After an insert, updateKeyAfterInsert stores the new row id on the entity, which getKey and
 * hasKey then report.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImTempFriendTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_TEMP_FRIEND_TABLE".
*/
public class ImTempFriendTableDao extends AbstractDao<ImTempFriendTable, Long> {

    /**
     * The DDL strings in createTable and dropTable spell the table name out rather than using this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "IM_TEMP_FRIEND_TABLE";

    /**
     * Properties of entity ImTempFriendTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor offset used in readEntity
         * and is one less than the bind index used in bindValues. For example, StrangerId has
         * ordinal 4, is bound at index 5 and is read at offset + 4. Only Id is flagged as the
         * primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StrangerName = new Property(2, String.class, "strangerName", false, "STRANGER_NAME");
        public final static Property StrangerPhoto = new Property(3, String.class, "strangerPhoto", false, "STRANGER_PHOTO");
        public final static Property StrangerId = new Property(4, String.class, "strangerId", false, "STRANGER_ID");
        /**
         * The int and long properties map to NOT NULL columns, so both bindValues methods always
         * bind them and readEntity reads them without a null check.
         */
        public final static Property AttentionStatus = new Property(5, int.class, "attentionStatus", false, "ATTENTION_STATUS");
        public final static Property TopTime = new Property(6, long.class, "topTime", false, "TOP_TIME");
        public final static Property DoNotDisturb = new Property(7, int.class, "doNotDisturb", false, "DO_NOT_DISTURB");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Expand1 = new Property(9, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(10, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(11, int.class, "expand3", false, "EXPAND3");
    }

    public ImTempFriendTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImTempFriendTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its unique index get IF NOT EXISTS, so the
        // call can run again on a database that already has them. With false, a second call fails
        // on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A row inserted with no bound _id gets a new AUTOINCREMENT row id that SQLite does not
        // hand out again after deletes. The unique index on USER_ID plus STRANGER_ID allows one
        // row per pair, so a second insert of the same pair fails the constraint. Rows with NULL
        // in either column do not collide, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_TEMP_FRIEND_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STRANGER_NAME\" TEXT," + // 2: strangerName
                "\"STRANGER_PHOTO\" TEXT," + // 3: strangerPhoto
                "\"STRANGER_ID\" TEXT," + // 4: strangerId
                "\"ATTENTION_STATUS\" INTEGER NOT NULL ," + // 5: attentionStatus
                "\"TOP_TIME\" INTEGER NOT NULL ," + // 6: topTime
                "\"DO_NOT_DISTURB\" INTEGER NOT NULL ," + // 7: doNotDisturb
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"EXPAND1\" TEXT," + // 9: expand1
                "\"EXPAND2\" TEXT," + // 10: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 11: expand3
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_TEMP_FRIEND_TABLE_USER_ID_STRANGER_ID ON \"IM_TEMP_FRIEND_TABLE\"" +
                " (\"USER_ID\" ASC,\"STRANGER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop also succeeds when the table is absent. SQLite removes the
        // unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_TEMP_FRIEND_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImTempFriendTable entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first makes those skipped slots write NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id is left unbound so the insert takes a fresh row id from the AUTOINCREMENT
        // column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String strangerName = entity.getStrangerName();
        if (strangerName != null) {
            stmt.bindString(3, strangerName);
        }
 
        String strangerPhoto = entity.getStrangerPhoto();
        if (strangerPhoto != null) {
            stmt.bindString(4, strangerPhoto);
        }
 
        String strangerId = entity.getStrangerId();
        if (strangerId != null) {
            stmt.bindString(5, strangerId);
        }
        // Primitive getters cannot return null, so indexes 6 to 8 are always bound.
        stmt.bindLong(6, entity.getAttentionStatus());
        stmt.bindLong(7, entity.getTopTime());
        stmt.bindLong(8, entity.getDoNotDisturb());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(10, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(11, expand2);
        }
        // expand3 fills the twelfth and last slot. Adding a column means adding a bind here, in
        // the other bindValues, and in both readEntity methods.
        stmt.bindLong(12, entity.getExpand3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImTempFriendTable entity) {
        // Binds the same values as the DatabaseStatement overload, but for the raw Android
        // SQLiteStatement. The two bodies must stay identical, or rows written through each path
        // would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String strangerName = entity.getStrangerName();
        if (strangerName != null) {
            stmt.bindString(3, strangerName);
        }
 
        String strangerPhoto = entity.getStrangerPhoto();
        if (strangerPhoto != null) {
            stmt.bindString(4, strangerPhoto);
        }
 
        String strangerId = entity.getStrangerId();
        if (strangerId != null) {
            stmt.bindString(5, strangerId);
        }
        stmt.bindLong(6, entity.getAttentionStatus());
        stmt.bindLong(7, entity.getTopTime());
        stmt.bindLong(8, entity.getDoNotDisturb());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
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
        // offset is where this entity's columns start in the cursor, so the key sits at offset +
        // 0. A NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImTempFriendTable readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 11 in constructor argument order. The id and text
        // columns become null when NULL, while the NOT NULL numeric columns are read directly.
        ImTempFriendTable entity = new ImTempFriendTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strangerName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // strangerPhoto
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // strangerId
            cursor.getInt(offset + 5), // attentionStatus
            cursor.getLong(offset + 6), // topTime
            cursor.getInt(offset + 7), // doNotDisturb
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // expand1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // expand2
            cursor.getInt(offset + 11) // expand3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImTempFriendTable entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, with the same null
        // handling as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStrangerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStrangerPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStrangerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttentionStatus(cursor.getInt(offset + 5));
        entity.setTopTime(cursor.getLong(offset + 6));
        entity.setDoNotDisturb(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExpand1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpand2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpand3(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImTempFriendTable entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so later updates and
        // deletes find its row. For example, an entity inserted with a null id that lands as row 7
        // now has id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImTempFriendTable entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImTempFriendTable entity) {
        // Unlike getKey, this does not check for null, so a null entity throws
        // NullPointerException. A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the superclass run update statements for these entities.
        return true;
    }

}
