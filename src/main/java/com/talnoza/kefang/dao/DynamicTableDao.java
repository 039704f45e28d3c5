/*
 * Maps DynamicTable objects to rows of the DYNAMIC_TABLE SQLite table for greenDAO. Properties
 * gives each field its column position, and every read and write method relies on that same order:
 * the binding slot is the position plus 1, and the cursor column is offset plus the position.
 * Writes leave null fields unbound after clearBindings; reads turn SQL NULL back into Java null,
 * store booleans as 0 or 1, and pass the reply list through RepliesConverter as JSON text. After
 * an insert, the new row id is written back into the entity and becomes its key.
 */
package com.talnoza.kefang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.db.bean.DynamicTable;
import com.talnoza.kefang.db.bean.DynamicTable.RepliesConverter;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DYNAMIC_TABLE".
 */
public class DynamicTableDao extends AbstractDao<DynamicTable, Long> {

    /**
     * TABLENAME must stay equal to the quoted table name that createTable and dropTable spell out
     * again.
     */
    public static final String TABLENAME = "DYNAMIC_TABLE";

    /**
     * Properties of entity DynamicTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; it must match both the CREATE TABLE order and
         * the offsets in readEntity. Id is the only primary-key property, and it maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        public final static Property DynamicId = new Property(2, String.class, "dynamicId", false, "DYNAMIC_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property UserPhoto = new Property(5, String.class, "userPhoto", false, "USER_PHOTO");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Primitive int and boolean fields map to NOT NULL columns, because they have no null
         * value to store.
         */
        public final static Property ReplyNum = new Property(7, int.class, "replyNum", false, "REPLY_NUM");
        public final static Property PraiseNum = new Property(8, int.class, "praiseNum", false, "PRAISE_NUM");
        public final static Property ShareNum = new Property(9, int.class, "shareNum", false, "SHARE_NUM");
        public final static Property IsPraise = new Property(10, boolean.class, "isPraise", false, "IS_PRAISE");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(12, String.class, "content", false, "CONTENT");
        /**
         * dynamicReplies is declared as a String column even though the entity holds a list; the
         * converter bridges the two.
         */
        public final static Property DynamicReplies = new Property(13, String.class, "dynamicReplies", false, "DYNAMIC_REPLIES");
        public final static Property FriendType = new Property(14, int.class, "friendType", false, "FRIEND_TYPE");
    }

    /**
     * One converter instance per DAO serves every bind and every read.
     */
    private final RepliesConverter dynamicRepliesConverter = new RepliesConverter();

    public DynamicTableDao(DaoConfig config) {
        super(config);
    }
    
    public DynamicTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, a second create fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite makes it the rowid alias and assigns a value
        // whenever the bound id is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belongId
                "\"DYNAMIC_ID\" TEXT," + // 2: dynamicId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"USER_PHOTO\" TEXT," + // 5: userPhoto
                "\"CREATE_TIME\" TEXT," + // 6: createTime
                "\"REPLY_NUM\" INTEGER NOT NULL ," + // 7: replyNum
                "\"PRAISE_NUM\" INTEGER NOT NULL ," + // 8: praiseNum
                "\"SHARE_NUM\" INTEGER NOT NULL ," + // 9: shareNum
                "\"IS_PRAISE\" INTEGER NOT NULL ," + // 10: isPraise
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"CONTENT\" TEXT," + // 12: content
                "\"DYNAMIC_REPLIES\" TEXT," + // 13: dynamicReplies
                "\"FRIEND_TYPE\" INTEGER NOT NULL );"); // 14: friendType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicTable entity) {
        // Clearing comes first because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();
 
        // Leaving slot 1 unbound when id is null inserts NULL into "_id", so SQLite picks the next
        // rowid.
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
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(6, userPhoto);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
        // These primitives are always bound, which matches their NOT NULL columns.
        stmt.bindLong(8, entity.getReplyNum());
        stmt.bindLong(9, entity.getPraiseNum());
        stmt.bindLong(10, entity.getShareNum());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(11, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(12, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        // The whole list becomes one JSON string; an empty list is stored as "[]", not as NULL.
        ArrayList<DynamicReply> dynamicReplies = entity.getDynamicReplies();
        if (dynamicReplies != null) {
            stmt.bindString(14, dynamicRepliesConverter.convertToDatabaseValue(dynamicReplies));
        }
        // friendType goes to slot 15, the last column, keeping the slots one ahead of the
        // Properties positions.
        stmt.bindLong(15, entity.getFriendType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicTable entity) {
        // Binds exactly as the overload above, but on Android's SQLiteStatement. The two must
        // change together, or rows written through each path will differ.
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
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(6, userPhoto);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
        stmt.bindLong(8, entity.getReplyNum());
        stmt.bindLong(9, entity.getPraiseNum());
        stmt.bindLong(10, entity.getShareNum());
        stmt.bindLong(11, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(12, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        ArrayList<DynamicReply> dynamicReplies = entity.getDynamicReplies();
        if (dynamicReplies != null) {
            stmt.bindString(14, dynamicRepliesConverter.convertToDatabaseValue(dynamicReplies));
        }
        stmt.bindLong(15, entity.getFriendType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, and it reads as null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DynamicTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order. Offset lets the entity's columns start later than
        // the cursor's first column. NOT NULL columns are read with no null check.
        DynamicTable entity = new DynamicTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dynamicId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userPhoto
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createTime
            cursor.getInt(offset + 7), // replyNum
            cursor.getInt(offset + 8), // praiseNum
            cursor.getInt(offset + 9), // shareNum
            cursor.getShort(offset + 10) != 0, // isPraise
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
            cursor.isNull(offset + 13) ? null : dynamicRepliesConverter.convertToEntityProperty(cursor.getString(offset + 13)), // dynamicReplies
            cursor.getInt(offset + 14) // friendType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DynamicTable entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // path, so the two readEntity methods must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDynamicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReplyNum(cursor.getInt(offset + 7));
        entity.setPraiseNum(cursor.getInt(offset + 8));
        entity.setShareNum(cursor.getInt(offset + 9));
        entity.setIsPraise(cursor.getShort(offset + 10) != 0);
        entity.setType(cursor.getInt(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // A NULL column gives a null list, not an empty one.
        entity.setDynamicReplies(cursor.isNull(offset + 13) ? null : dynamicRepliesConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setFriendType(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DynamicTable entity, long rowId) {
        // Writes SQLite's new rowid back into the entity so that later updates and deletes find
        // this row; the returned value becomes the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DynamicTable entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicTable entity) {
        // An entity counts as stored only once it has an id. A null entity throws
        // NullPointerException here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates for this entity type.
        return true;
    }
    
}
