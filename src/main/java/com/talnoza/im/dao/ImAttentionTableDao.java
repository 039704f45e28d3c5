/*
 * Maps ImAttentionTable objects to rows of the IM_ATTENTION_TABLE SQLite table for greenDAO's
 * AbstractDao, which calls these hooks during inserts, updates, loads and queries. Four places
 * describe the same 18 columns in the same order: the Properties ordinals, the CREATE TABLE list,
 * the 1-based statement parameters in bindValues, and the cursor offsets in readEntity. A column
 * that is added or moved must be changed in all four together. On writes, data flows from the
 * entity through bindValues into the statement; on reads, it flows from the cursor through
 * readEntity into the entity. After an insert, updateKeyAfterInsert copies the new row id back,
 * and a unique index keeps at most one row per USER_ID and STRANGER_ID pair.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImAttentionTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_ATTENTION_TABLE".
*/
public class ImAttentionTableDao extends AbstractDao<ImAttentionTable, Long> {

    /**
     * Table name as used in the SQL below; createTable and dropTable repeat it as a literal rather
     * than reading this field, so a rename must touch all three.
     */
    public static final String TABLENAME = "IM_ATTENTION_TABLE";

    /**
     * Properties of entity ImAttentionTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: it equals the cursor index in
         * readEntity minus the offset and is one less than the parameter index in bindValues, so
         * Id at 0 binds to parameter 1. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StrangerName = new Property(2, String.class, "strangerName", false, "STRANGER_NAME");
        public final static Property StrangerPhoto = new Property(3, String.class, "strangerPhoto", false, "STRANGER_PHOTO");
        public final static Property StrangerId = new Property(4, String.class, "strangerId", false, "STRANGER_ID");
        /**
         * Primitive int, long and boolean properties map to NOT NULL columns, while the Long id
         * and the String properties may hold null.
         */
        public final static Property AttentionStatus = new Property(5, int.class, "attentionStatus", false, "ATTENTION_STATUS");
        public final static Property PastStatus = new Property(6, int.class, "pastStatus", false, "PAST_STATUS");
        public final static Property AttentionTopTime = new Property(7, long.class, "attentionTopTime", false, "ATTENTION_TOP_TIME");
        public final static Property PastTopTime = new Property(8, long.class, "pastTopTime", false, "PAST_TOP_TIME");
        /**
         * Boolean properties are stored as INTEGER 0 or 1; the conversions are in bindValues and
         * readEntity.
         */
        public final static Property EndChat = new Property(9, boolean.class, "endChat", false, "END_CHAT");
        public final static Property RecoverChatTime = new Property(10, long.class, "recoverChatTime", false, "RECOVER_CHAT_TIME");
        public final static Property HaveChat = new Property(11, boolean.class, "haveChat", false, "HAVE_CHAT");
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Sex = new Property(13, int.class, "sex", false, "SEX");
        public final static Property StrangerLinkId = new Property(14, int.class, "strangerLinkId", false, "STRANGER_LINK_ID");
        public final static Property Expand1 = new Property(15, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(16, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(17, int.class, "expand3", false, "EXPAND3");
    }

    /**
     * Builds the DAO from its configuration alone; the overload below also passes a DaoSession to
     * the base class.
     */
    public ImAttentionTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImAttentionTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so with true this runs against a
        // database that already has them without failing; with false, a second call throws from
        // execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite never hands out a row id that was used before, even
        // after deletes. The unique index that follows rejects a second row with the same USER_ID
        // and STRANGER_ID, but SQLite treats NULLs as distinct, so rows with a null in either
        // column never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_ATTENTION_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STRANGER_NAME\" TEXT," + // 2: strangerName
                "\"STRANGER_PHOTO\" TEXT," + // 3: strangerPhoto
                "\"STRANGER_ID\" TEXT," + // 4: strangerId
                "\"ATTENTION_STATUS\" INTEGER NOT NULL ," + // 5: attentionStatus
                "\"PAST_STATUS\" INTEGER NOT NULL ," + // 6: pastStatus
                "\"ATTENTION_TOP_TIME\" INTEGER NOT NULL ," + // 7: attentionTopTime
                "\"PAST_TOP_TIME\" INTEGER NOT NULL ," + // 8: pastTopTime
                "\"END_CHAT\" INTEGER NOT NULL ," + // 9: endChat
                "\"RECOVER_CHAT_TIME\" INTEGER NOT NULL ," + // 10: recoverChatTime
                "\"HAVE_CHAT\" INTEGER NOT NULL ," + // 11: haveChat
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: createTime
                "\"SEX\" INTEGER NOT NULL ," + // 13: sex
                "\"STRANGER_LINK_ID\" INTEGER NOT NULL ," + // 14: strangerLinkId
                "\"EXPAND1\" TEXT," + // 15: expand1
                "\"EXPAND2\" TEXT," + // 16: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 17: expand3
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_ATTENTION_TABLE_USER_ID_STRANGER_ID ON \"IM_ATTENTION_TABLE\"" +
                " (\"USER_ID\" ASC,\"STRANGER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; the unique
        // index goes away together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_ATTENTION_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImAttentionTable entity) {
        // Statements are reused across entities, so clearing first is what makes a skipped null
        // field end up as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite picks the next row id; a
        // non-null id is written as is.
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
        // Primitive getters are bound without a null check because their columns are NOT NULL; int
        // values widen to long without loss.
        stmt.bindLong(6, entity.getAttentionStatus());
        stmt.bindLong(7, entity.getPastStatus());
        stmt.bindLong(8, entity.getAttentionTopTime());
        stmt.bindLong(9, entity.getPastTopTime());
        // true becomes 1 and false becomes 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getEndChat() ? 1L: 0L);
        stmt.bindLong(11, entity.getRecoverChatTime());
        stmt.bindLong(12, entity.getHaveChat() ? 1L: 0L);
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getSex());
        stmt.bindLong(15, entity.getStrangerLinkId());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(16, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(17, expand2);
        }
        // Parameter 18 is the last column, matching ordinal 17 of Expand3.
        stmt.bindLong(18, entity.getExpand3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImAttentionTable entity) {
        // Same binding as the DatabaseStatement overload above, but for Android's SQLiteStatement
        // type. The two must stay identical, or rows written through one path would differ from
        // rows written through the other.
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
        stmt.bindLong(7, entity.getPastStatus());
        stmt.bindLong(8, entity.getAttentionTopTime());
        stmt.bindLong(9, entity.getPastTopTime());
        stmt.bindLong(10, entity.getEndChat() ? 1L: 0L);
        stmt.bindLong(11, entity.getRecoverChatTime());
        stmt.bindLong(12, entity.getHaveChat() ? 1L: 0L);
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getSex());
        stmt.bindLong(15, entity.getStrangerLinkId());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(16, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(17, expand2);
        }
        stmt.bindLong(18, entity.getExpand3());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the id sits at offset
        // + 0; a NULL id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImAttentionTable readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i. For example, with offset 3, as in a row
        // that carries other columns first, END_CHAT at position 9 is read from cursor index 12.
        // Id and String columns check isNull so that null survives the round trip, while NOT NULL
        // columns are read directly.
        ImAttentionTable entity = new ImAttentionTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strangerName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // strangerPhoto
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // strangerId
            cursor.getInt(offset + 5), // attentionStatus
            cursor.getInt(offset + 6), // pastStatus
            cursor.getLong(offset + 7), // attentionTopTime
            cursor.getLong(offset + 8), // pastTopTime
            cursor.getShort(offset + 9) != 0, // endChat
            cursor.getLong(offset + 10), // recoverChatTime
            cursor.getShort(offset + 11) != 0, // haveChat
            cursor.getLong(offset + 12), // createTime
            cursor.getInt(offset + 13), // sex
            cursor.getInt(offset + 14), // strangerLinkId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // expand1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // expand2
            cursor.getInt(offset + 17) // expand3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImAttentionTable entity, int offset) {
        // Fills an existing instance from the same column layout as the constructor path above, so
        // a field added to one must be added to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStrangerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStrangerPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStrangerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttentionStatus(cursor.getInt(offset + 5));
        entity.setPastStatus(cursor.getInt(offset + 6));
        entity.setAttentionTopTime(cursor.getLong(offset + 7));
        entity.setPastTopTime(cursor.getLong(offset + 8));
        // getShort(...) != 0 accepts any non-zero stored value as true, so the 1 written by
        // bindValues reads back as true.
        entity.setEndChat(cursor.getShort(offset + 9) != 0);
        entity.setRecoverChatTime(cursor.getLong(offset + 10));
        entity.setHaveChat(cursor.getShort(offset + 11) != 0);
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setSex(cursor.getInt(offset + 13));
        entity.setStrangerLinkId(cursor.getInt(offset + 14));
        entity.setExpand1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExpand2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExpand3(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImAttentionTable entity, long rowId) {
        // Called by the base class after an insert with the row id SQLite assigned; storing it on
        // the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImAttentionTable entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImAttentionTable entity) {
        // The base class uses this to decide whether an entity has already been stored; save, for
        // example, updates when this is true and inserts otherwise. Only a null id counts as
        // having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities have setters, so they can be refreshed
        // in place through the three-argument readEntity and can have their key set after insert.
        return true;
    }

}
