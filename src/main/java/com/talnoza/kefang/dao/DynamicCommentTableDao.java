/*
 * Maps DynamicCommentTable entities to rows of the DYNAMIC_COMMENT_TABLE SQLite table for
 * greenDAO's AbstractDao, which calls every method here. Each field's ordinal in Properties is
 * both its column position in createTable and its cursor offset in both readEntity methods. The
 * bindValues methods use ordinal plus one because statement parameters are 1-based. On insert, a
 * null id leaves _id unbound so SQLite picks the row id, and updateKeyAfterInsert copies that id
 * back into the entity, where getKey and hasKey read it. createTable must have run on a database
 * before any insert or load through this DAO.
 */
package com.talnoza.kefang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.kefang.db.bean.DynamicCommentTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DYNAMIC_COMMENT_TABLE".
 */
public class DynamicCommentTableDao extends AbstractDao<DynamicCommentTable, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "DYNAMIC_COMMENT_TABLE";

    /**
     * Properties of entity DynamicCommentTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key: the true flag marks it, and it maps to the _id column
         * rather than to a name built from the field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        public final static Property DynamicId = new Property(2, String.class, "dynamicId", false, "DYNAMIC_ID");
        /**
         * Field and column names differ here (dynamicReplyId is REPLY_ID, content is
         * REPLY_CONTENT, replyUserId is USER_ID), so queries should go through these Property
         * objects rather than column names guessed from field names.
         */
        public final static Property DynamicReplyId = new Property(3, String.class, "dynamicReplyId", false, "REPLY_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "REPLY_CONTENT");
        /**
         * Primitive types (int, boolean) map to NOT NULL columns, since the entity can never
         * supply a null for them.
         */
        public final static Property ReplyUserId = new Property(5, int.class, "replyUserId", false, "USER_ID");
        public final static Property Name = new Property(6, String.class, "name", false, "USER_NAME");
        public final static Property UserPhoto = new Property(7, String.class, "userPhoto", false, "USER_PHOTO");
        public final static Property ReplyAtUserId = new Property(8, String.class, "replyAtUserId", false, "REPLY_AT_USERID");
        public final static Property ReplyTime = new Property(9, String.class, "replyTime", false, "REPLY_TIME");
        public final static Property IsFriend = new Property(10, boolean.class, "isFriend", false, "IS_FRIEND");
        public final static Property Expand = new Property(11, String.class, "expand", false, "REPLY_EXPAND");
        public final static Property Expand1 = new Property(12, String.class, "expand1", false, "REPLY_EXPAND1");
        public final static Property Expand2 = new Property(13, int.class, "expand2", false, "REPLY_EXPAND2");
    }


    public DynamicCommentTableDao(DaoConfig config) {
        super(config);
    }
    
    public DynamicCommentTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REPLY_ID is UNIQUE, so inserting a second row with the same non-null reply id fails,
        // although SQLite allows many rows whose REPLY_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_COMMENT_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belongId
                "\"DYNAMIC_ID\" TEXT," + // 2: dynamicId
                "\"REPLY_ID\" TEXT UNIQUE ," + // 3: dynamicReplyId
                "\"REPLY_CONTENT\" TEXT," + // 4: content
                "\"USER_ID\" INTEGER NOT NULL ," + // 5: replyUserId
                "\"USER_NAME\" TEXT," + // 6: name
                "\"USER_PHOTO\" TEXT," + // 7: userPhoto
                "\"REPLY_AT_USERID\" TEXT," + // 8: replyAtUserId
                "\"REPLY_TIME\" TEXT," + // 9: replyTime
                "\"IS_FRIEND\" INTEGER NOT NULL ," + // 10: isFriend
                "\"REPLY_EXPAND\" TEXT," + // 11: expand
                "\"REPLY_EXPAND1\" TEXT," + // 12: expand1
                "\"REPLY_EXPAND2\" INTEGER NOT NULL );"); // 13: expand2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_COMMENT_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicCommentTable entity) {
        // The statement is reused across entities, so it is cleared first. A parameter skipped
        // below for a null field is then bound as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new row id to the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
 
        String dynamicId = entity.getDynamicId();
        if (dynamicId != null) {
            stmt.bindString(3, dynamicId);
        }
 
        String dynamicReplyId = entity.getDynamicReplyId();
        if (dynamicReplyId != null) {
            stmt.bindString(4, dynamicReplyId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // Primitive int, so there is no null check; it is always bound, matching USER_ID NOT NULL.
        stmt.bindLong(6, entity.getReplyUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(8, userPhoto);
        }
 
        String replyAtUserId = entity.getReplyAtUserId();
        if (replyAtUserId != null) {
            stmt.bindString(9, replyAtUserId);
        }
 
        String replyTime = entity.getReplyTime();
        if (replyTime != null) {
            stmt.bindString(10, replyTime);
        }
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getIsFriend() ? 1L: 0L);
 
        String expand = entity.getExpand();
        if (expand != null) {
            stmt.bindString(12, expand);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(13, expand1);
        }
        stmt.bindLong(14, entity.getExpand2());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicCommentTable entity) {
        // Binds the same way as the DatabaseStatement overload, but for the platform
        // SQLiteStatement. Keep the two in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
 
        String dynamicId = entity.getDynamicId();
        if (dynamicId != null) {
            stmt.bindString(3, dynamicId);
        }
 
        String dynamicReplyId = entity.getDynamicReplyId();
        if (dynamicReplyId != null) {
            stmt.bindString(4, dynamicReplyId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getReplyUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(8, userPhoto);
        }
 
        String replyAtUserId = entity.getReplyAtUserId();
        if (replyAtUserId != null) {
            stmt.bindString(9, replyAtUserId);
        }
 
        String replyTime = entity.getReplyTime();
        if (replyTime != null) {
            stmt.bindString(10, replyTime);
        }
        stmt.bindLong(11, entity.getIsFriend() ? 1L: 0L);
 
        String expand = entity.getExpand();
        if (expand != null) {
            stmt.bindString(12, expand);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(13, expand1);
        }
        stmt.bindLong(14, entity.getExpand2());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DynamicCommentTable readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so one cursor row can
        // hold several entities side by side, and column offset + n holds ordinal n from
        // Properties. Nullable columns are checked with isNull, and NOT NULL ones are read
        // directly.
        DynamicCommentTable entity = new DynamicCommentTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dynamicId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dynamicReplyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // replyUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userPhoto
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replyAtUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // replyTime
            cursor.getShort(offset + 10) != 0, // isFriend
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // expand
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // expand1
            cursor.getInt(offset + 13) // expand2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DynamicCommentTable entity, int offset) {
        // Fills an existing instance in place using the same column mapping as the constructing
        // readEntity. Keep both in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDynamicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDynamicReplyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplyUserId(cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserPhoto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReplyAtUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplyTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsFriend(cursor.getShort(offset + 10) != 0);
        entity.setExpand(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpand1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExpand2(cursor.getInt(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(DynamicCommentTable entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it back lets getKey and hasKey see the
        // entity as stored; for example, an entity inserted with a null id into an empty table
        // gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DynamicCommentTable entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicCommentTable entity) {
        // Needs a non-null entity. Returns true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and reload existing instances of this entity.
        return true;
    }
    
}
