/*
 * Maps SpaceLabInfoTable entities, which are mostly integer and float fields, to rows of
 * SPACE_LAB_INFO_TABLE through greenDAO's AbstractDao. Each Properties ordinal is the column
 * position in createTable and the cursor offset read by both readEntity methods. The bindValues
 * methods bind at ordinal plus one because statement parameters start at 1. An insert with a null
 * id lets SQLite choose the row id, which updateKeyAfterInsert stores back on the entity for
 * getKey and hasKey.
 */
package com.talnoza.kefang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.kefang.db.bean.SpaceLabInfoTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPACE_LAB_INFO_TABLE".
 */
public class SpaceLabInfoTableDao extends AbstractDao<SpaceLabInfoTable, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SPACE_LAB_INFO_TABLE";

    /**
     * Properties of entity SpaceLabInfoTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * labId is stored in LABEL_ID and labName in LABEL_NAME, so column names are not just the
         * field names upper-cased; refer to columns through these Property objects.
         */
        public final static Property LabId = new Property(1, int.class, "labId", false, "LABEL_ID");
        public final static Property SpaceId = new Property(2, String.class, "spaceId", false, "SPACE_ID");
        public final static Property LabName = new Property(3, String.class, "labName", false, "LABEL_NAME");
        public final static Property LabTypeId = new Property(4, int.class, "labTypeId", false, "LABEL_TYPE_ID");
        /**
         * LEFT is an SQL keyword. createTable quotes it, and any hand-written SQL naming this
         * column must quote it too.
         */
        public final static Property Left = new Property(5, int.class, "left", false, "LEFT");
        public final static Property Top = new Property(6, int.class, "top", false, "TOP");
        /**
         * Java floats map to REAL NOT NULL columns.
         */
        public final static Property ScreenHeight = new Property(7, float.class, "screenHeight", false, "SCREEN_HEIGHT");
        public final static Property ScreenWidth = new Property(8, float.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property Direction = new Property(9, int.class, "direction", false, "DIRECTION");
        public final static Property Expand1 = new Property(10, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(11, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(12, int.class, "expand3", false, "EXPAND3");
        /**
         * The only boolean field, kept as INTEGER 1 or 0.
         */
        public final static Property Expand4 = new Property(13, boolean.class, "expand4", false, "EXPAND4");
    }


    public SpaceLabInfoTableDao(DaoConfig config) {
        super(config);
    }
    
    public SpaceLabInfoTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, SPACE_ID, LABEL_NAME, EXPAND1 and EXPAND2 may hold NULL; every other column is
        // NOT NULL because its field is a Java primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACE_LAB_INFO_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LABEL_ID\" INTEGER NOT NULL ," + // 1: labId
                "\"SPACE_ID\" TEXT," + // 2: spaceId
                "\"LABEL_NAME\" TEXT," + // 3: labName
                "\"LABEL_TYPE_ID\" INTEGER NOT NULL ," + // 4: labTypeId
                "\"LEFT\" INTEGER NOT NULL ," + // 5: left
                "\"TOP\" INTEGER NOT NULL ," + // 6: top
                "\"SCREEN_HEIGHT\" REAL NOT NULL ," + // 7: screenHeight
                "\"SCREEN_WIDTH\" REAL NOT NULL ," + // 8: screenWidth
                "\"DIRECTION\" INTEGER NOT NULL ," + // 9: direction
                "\"EXPAND1\" TEXT," + // 10: expand1
                "\"EXPAND2\" TEXT," + // 11: expand2
                "\"EXPAND3\" INTEGER NOT NULL ," + // 12: expand3
                "\"EXPAND4\" INTEGER NOT NULL );"); // 13: expand4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACE_LAB_INFO_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpaceLabInfoTable entity) {
        // Cleared first because the statement is reused, so a String field skipped for null is
        // bound as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then assigns the row id.
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally; only id and the String fields are skipped
        // when null.
        stmt.bindLong(2, entity.getLabId());
 
        String spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindString(3, spaceId);
        }
 
        String labName = entity.getLabName();
        if (labName != null) {
            stmt.bindString(4, labName);
        }
        stmt.bindLong(5, entity.getLabTypeId());
        stmt.bindLong(6, entity.getLeft());
        stmt.bindLong(7, entity.getTop());
        // Floats widen to double for binding, and readEntity narrows them back with getFloat, so a
        // value such as 1080.5f comes back unchanged.
        stmt.bindDouble(8, entity.getScreenHeight());
        stmt.bindDouble(9, entity.getScreenWidth());
        stmt.bindLong(10, entity.getDirection());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(11, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(12, expand2);
        }
        stmt.bindLong(13, entity.getExpand3());
        // Stored as 1 or 0. Reading uses getShort != 0, so any non-zero value reads as true.
        stmt.bindLong(14, entity.getExpand4() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpaceLabInfoTable entity) {
        // Binds the same way as the DatabaseStatement overload, for the platform SQLiteStatement.
        // Column changes must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLabId());
 
        String spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindString(3, spaceId);
        }
 
        String labName = entity.getLabName();
        if (labName != null) {
            stmt.bindString(4, labName);
        }
        stmt.bindLong(5, entity.getLabTypeId());
        stmt.bindLong(6, entity.getLeft());
        stmt.bindLong(7, entity.getTop());
        stmt.bindDouble(8, entity.getScreenHeight());
        stmt.bindDouble(9, entity.getScreenWidth());
        stmt.bindLong(10, entity.getDirection());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(11, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(12, expand2);
        }
        stmt.bindLong(13, entity.getExpand3());
        stmt.bindLong(14, entity.getExpand4() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SpaceLabInfoTable readEntity(Cursor cursor, int offset) {
        // Column offset + n holds ordinal n, so one cursor row can carry this entity after other
        // columns. Only nullable columns are guarded with isNull.
        SpaceLabInfoTable entity = new SpaceLabInfoTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // labId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spaceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // labName
            cursor.getInt(offset + 4), // labTypeId
            cursor.getInt(offset + 5), // left
            cursor.getInt(offset + 6), // top
            cursor.getFloat(offset + 7), // screenHeight
            cursor.getFloat(offset + 8), // screenWidth
            cursor.getInt(offset + 9), // direction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // expand1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // expand2
            cursor.getInt(offset + 12), // expand3
            cursor.getShort(offset + 13) != 0 // expand4
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpaceLabInfoTable entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabId(cursor.getInt(offset + 1));
        entity.setSpaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabTypeId(cursor.getInt(offset + 4));
        entity.setLeft(cursor.getInt(offset + 5));
        entity.setTop(cursor.getInt(offset + 6));
        entity.setScreenHeight(cursor.getFloat(offset + 7));
        entity.setScreenWidth(cursor.getFloat(offset + 8));
        entity.setDirection(cursor.getInt(offset + 9));
        entity.setExpand1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpand2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpand3(cursor.getInt(offset + 12));
        entity.setExpand4(cursor.getShort(offset + 13) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(SpaceLabInfoTable entity, long rowId) {
        // Writes the SQLite row id back, so an entity inserted with a null id has a key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpaceLabInfoTable entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpaceLabInfoTable entity) {
        // The entity must not be null. Returns true once an id exists, either set by the caller or
        // after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and reload existing instances.
        return true;
    }
    
}
