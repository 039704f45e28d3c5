/*
 * Maps ImCacheMsgTable objects to rows of IM_CACHE_MSG_TABLE for greenDAO's AbstractDao, which
 * drives these hooks on insert, update, load and query. The 13 columns keep one order everywhere:
 * Property ordinals 0 to 12, the CREATE TABLE list, statement parameters 1 to 13 in bindValues,
 * and cursor indexes offset + 0 to offset + 12 in readEntity. No index beyond the primary key is
 * created here, so any number of rows may share BELONG_ID, TARGET_ID or MSG_ID values.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImCacheMsgTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_CACHE_MSG_TABLE".
*/
public class ImCacheMsgTableDao extends AbstractDao<ImCacheMsgTable, Long> {

    /**
     * Same name that the createTable and dropTable statements spell out literally; change them
     * together.
     */
    public static final String TABLENAME = "IM_CACHE_MSG_TABLE";

    /**
     * Properties of entity ImCacheMsgTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key, and it is the only numeric field that may be null;
         * its position 0 becomes parameter 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Belong_id = new Property(1, String.class, "belong_id", false, "BELONG_ID");
        public final static Property Target_id = new Property(2, String.class, "target_id", false, "TARGET_ID");
        public final static Property Opare_id = new Property(3, String.class, "opare_id", false, "OPARE_ID");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Msg = new Property(5, String.class, "msg", false, "MSG");
        public final static Property Total = new Property(6, int.class, "total", false, "TOTAL");
        /**
         * The leading underscore carries into the column name _ORDER. Type, Total and _order are
         * int properties, so their columns are NOT NULL.
         */
        public final static Property _order = new Property(7, int.class, "_order", false, "_ORDER");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Msg_id = new Property(9, String.class, "msg_id", false, "MSG_ID");
        public final static Property Expand1 = new Property(10, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(11, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(12, int.class, "expand3", false, "EXPAND3");
    }

    /**
     * Config-only constructor; the overload below also gives the base class a DaoSession.
     */
    public ImCacheMsgTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImCacheMsgTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns allow NULL and hold the String fields, while INTEGER NOT NULL columns hold
        // the int fields. AUTOINCREMENT on _id keeps row ids from being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_CACHE_MSG_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belong_id
                "\"TARGET_ID\" TEXT," + // 2: target_id
                "\"OPARE_ID\" TEXT," + // 3: opare_id
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"MSG\" TEXT," + // 5: msg
                "\"TOTAL\" INTEGER NOT NULL ," + // 6: total
                "\"_ORDER\" INTEGER NOT NULL ," + // 7: _order
                "\"NAME\" TEXT," + // 8: name
                "\"MSG_ID\" TEXT," + // 9: msg_id
                "\"EXPAND1\" TEXT," + // 10: expand1
                "\"EXPAND2\" TEXT," + // 11: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 12: expand3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_CACHE_MSG_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImCacheMsgTable entity) {
        // Resetting parameters first is needed because every null String below is simply not bound
        // and would otherwise keep the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound on insert lets SQLite assign the next row id, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belong_id = entity.getBelong_id();
        if (belong_id != null) {
            stmt.bindString(2, belong_id);
        }
 
        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
 
        String opare_id = entity.getOpare_id();
        if (opare_id != null) {
            stmt.bindString(4, opare_id);
        }
        // TYPE sits between the text columns, so its parameter 5 follows OPARE_ID at 4; parameters
        // track column position, not field type.
        stmt.bindLong(5, entity.getType());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(6, msg);
        }
        stmt.bindLong(7, entity.getTotal());
        // Parameter 8 carries the _order field; TOTAL and _ORDER are bound without null checks
        // because they are primitives.
        stmt.bindLong(8, entity.get_order());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(10, msg_id);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(11, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(12, expand2);
        }
        // EXPAND3, the last column, takes parameter 13.
        stmt.bindLong(13, entity.getExpand3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImCacheMsgTable entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; any change to
        // one binding must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belong_id = entity.getBelong_id();
        if (belong_id != null) {
            stmt.bindString(2, belong_id);
        }
 
        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
 
        String opare_id = entity.getOpare_id();
        if (opare_id != null) {
            stmt.bindString(4, opare_id);
        }
        stmt.bindLong(5, entity.getType());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(6, msg);
        }
        stmt.bindLong(7, entity.getTotal());
        stmt.bindLong(8, entity.get_order());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(10, msg_id);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(11, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(12, expand2);
        }
        stmt.bindLong(13, entity.getExpand3());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, and a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImCacheMsgTable readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, whose argument order must match
        // the column order. For example, with offset 2, MSG at position 5 is read from cursor
        // index 7 and EXPAND3 at position 12 from index 14.
        ImCacheMsgTable entity = new ImCacheMsgTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belong_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // target_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // opare_id
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msg
            cursor.getInt(offset + 6), // total
            cursor.getInt(offset + 7), // _order
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msg_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // expand1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // expand2
            cursor.getInt(offset + 12) // expand3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImCacheMsgTable entity, int offset) {
        // Refreshes an existing entity field by field, reading the same positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelong_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTarget_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpare_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotal(cursor.getInt(offset + 6));
        // set_order receives _ORDER from position 7, the same slot the constructor reads.
        entity.set_order(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsg_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpand1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpand2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpand3(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImCacheMsgTable entity, long rowId) {
        // Writes the assigned row id into the entity so it has a key for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImCacheMsgTable entity) {
        // A null entity in gives a null key out.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImCacheMsgTable entity) {
        // A non-null id means the entity has been stored; save uses this to choose update over
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as mutable, so the base class can refresh them in place and set their key
        // after insert.
        return true;
    }

}
