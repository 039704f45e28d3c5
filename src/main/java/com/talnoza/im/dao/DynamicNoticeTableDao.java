/*
 * Maps rows of the DYNAMIC_NOTICE_TABLE SQLite table to DynamicNoticeTable objects and back for
 * greenDAO. The Properties ordinals, the column order in createTable, the 1-based statement
 * parameters in bindValues and the cursor offsets in readEntity all follow one numbering, 0
 * through 17, so a column added or moved must change all four together. Writes go through
 * bindValues and reads through readKey and readEntity. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and getKey and hasKey then report it.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DYNAMIC_NOTICE_TABLE".
*/
public class DynamicNoticeTableDao extends AbstractDao<DynamicNoticeTable, Long> {

    public static final String TABLENAME = "DYNAMIC_NOTICE_TABLE";

    /**
     * Properties of entity DynamicNoticeTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals match column positions: ordinal n is read from cursor offset+n and
         * bound as statement parameter n+1. For example, Content, ordinal 5, is read at offset+5
         * and bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property DynamicId = new Property(3, int.class, "dynamicId", false, "DYNAMIC_ID");
        public final static Property DynamicReplyId = new Property(4, int.class, "dynamicReplyId", false, "DYNAMIC_REPLY_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property DynamicPhoto = new Property(6, String.class, "dynamicPhoto", false, "DYNAMIC_PHOTO");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(8, String.class, "userName", false, "USER_NAME");
        public final static Property UserPhoto = new Property(9, String.class, "userPhoto", false, "USER_PHOTO");
        public final static Property Date = new Property(10, long.class, "date", false, "DATE");
        public final static Property Read = new Property(11, boolean.class, "read", false, "READ");
        public final static Property ReplyAtUserId = new Property(12, String.class, "replyAtUserId", false, "REPLY_AT_USER_ID");
        public final static Property MediaType = new Property(13, Integer.class, "mediaType", false, "MEDIA_TYPE");
        /**
         * The last four properties keep their reserved names, but bindValues and the second
         * readEntity fill them from the entity's mediaUrl, replyUserName, replyUserPhoto and
         * replyFlag. The fourth is stored in a column named dynamicDeleted, and queries must use
         * these column names.
         */
        public final static Property Reserved1 = new Property(14, String.class, "reserved1", false, "reserved1");
        public final static Property Reserved2 = new Property(15, String.class, "reserved2", false, "reserved2");
        public final static Property Reserved3 = new Property(16, String.class, "reserved3", false, "reserved3");
        public final static Property Reserved4 = new Property(17, boolean.class, "reserved4", false, "dynamicDeleted");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form so that each DAO is
     * tied to its session.
     */
    public DynamicNoticeTableDao(DaoConfig config) {
        super(config);
    }
    
    public DynamicNoticeTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling createTable on every open leaves an existing table and its
        // rows as they are; without it, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when null is inserted.
        // DYNAMIC_REPLY_ID is UNIQUE, so a plain insert of a second row with the same
        // dynamicReplyId fails with a constraint error. Primitive fields map to NOT NULL columns
        // and object fields to nullable ones.
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_NOTICE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belongId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DYNAMIC_ID\" INTEGER NOT NULL ," + // 3: dynamicId
                "\"DYNAMIC_REPLY_ID\" INTEGER NOT NULL UNIQUE ," + // 4: dynamicReplyId
                "\"CONTENT\" TEXT," + // 5: content
                "\"DYNAMIC_PHOTO\" TEXT," + // 6: dynamicPhoto
                "\"USER_ID\" TEXT," + // 7: userId
                "\"USER_NAME\" TEXT," + // 8: userName
                "\"USER_PHOTO\" TEXT," + // 9: userPhoto
                "\"DATE\" INTEGER NOT NULL ," + // 10: date
                "\"READ\" INTEGER NOT NULL ," + // 11: read
                "\"REPLY_AT_USER_ID\" TEXT," + // 12: replyAtUserId
                "\"MEDIA_TYPE\" INTEGER," + // 13: mediaType
                "\"reserved1\" TEXT," + // 14: reserved1
                "\"reserved2\" TEXT," + // 15: reserved2
                "\"reserved3\" TEXT," + // 16: reserved3
                "\"dynamicDeleted\" INTEGER NOT NULL );"); // 17: reserved4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is already gone; the drop removes every stored
        // notice row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_NOTICE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicNoticeTable entity) {
        // Statements are reused across entities, and null fields below skip their bind, so
        // clearing first makes each skipped parameter bind NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getDynamicId());
        stmt.bindLong(5, entity.getDynamicReplyId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String dynamicPhoto = entity.getDynamicPhoto();
        if (dynamicPhoto != null) {
            stmt.bindString(7, dynamicPhoto);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(10, userPhoto);
        }
        stmt.bindLong(11, entity.getDate());
        // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(12, entity.getRead() ? 1L: 0L);
 
        String replyAtUserId = entity.getReplyAtUserId();
        if (replyAtUserId != null) {
            stmt.bindString(13, replyAtUserId);
        }
 
        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(14, mediaType);
        }
 
        // Parameters 15 to 18 carry mediaUrl, replyUserName, replyUserPhoto and replyFlag in that
        // order, filling the columns reserved1, reserved2, reserved3 and dynamicDeleted.
        String reserved1 = entity.getMediaUrl();
        if (reserved1 != null) {
            stmt.bindString(15, reserved1);
        }
 
        String reserved2 = entity.getReplyUserName();
        if (reserved2 != null) {
            stmt.bindString(16, reserved2);
        }
 
        String reserved3 = entity.getReplyUserPhoto();
        if (reserved3 != null) {
            stmt.bindString(17, reserved3);
        }
        stmt.bindLong(18, entity.getReplyFlag() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; both
     * must change together or the two write paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicNoticeTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getDynamicId());
        stmt.bindLong(5, entity.getDynamicReplyId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String dynamicPhoto = entity.getDynamicPhoto();
        if (dynamicPhoto != null) {
            stmt.bindString(7, dynamicPhoto);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(10, userPhoto);
        }
        stmt.bindLong(11, entity.getDate());
        stmt.bindLong(12, entity.getRead() ? 1L: 0L);
 
        String replyAtUserId = entity.getReplyAtUserId();
        if (replyAtUserId != null) {
            stmt.bindString(13, replyAtUserId);
        }
 
        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(14, mediaType);
        }
 
        String reserved1 = entity.getMediaUrl();
        if (reserved1 != null) {
            stmt.bindString(15, reserved1);
        }
 
        String reserved2 = entity.getReplyUserName();
        if (reserved2 != null) {
            stmt.bindString(16, reserved2);
        }
 
        String reserved3 = entity.getReplyUserPhoto();
        if (reserved3 != null) {
            stmt.bindString(17, reserved3);
        }
        stmt.bindLong(18, entity.getReplyFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code can read a
        // row whose columns start after those of another table in a join; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DynamicNoticeTable readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read straight into primitives, while nullable ones are checked with
        // isNull first so that SQL NULL comes back as Java null. For example, a row with
        // MEDIA_TYPE NULL gives mediaType null, not a number.
        DynamicNoticeTable entity = new DynamicNoticeTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // dynamicId
            cursor.getInt(offset + 4), // dynamicReplyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dynamicPhoto
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userPhoto
            cursor.getLong(offset + 10), // date
            cursor.getShort(offset + 11) != 0, // read
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // replyAtUserId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // mediaType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserved1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserved2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserved3
            cursor.getShort(offset + 17) != 0 // reserved4
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DynamicNoticeTable entity, int offset) {
        // Fills an existing object from the row in the same column order, so an entity can be
        // refreshed in place rather than replaced; every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDynamicId(cursor.getInt(offset + 3));
        entity.setDynamicReplyId(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDynamicPhoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserPhoto(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.getLong(offset + 10));
        entity.setRead(cursor.getShort(offset + 11) != 0);
        entity.setReplyAtUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMediaType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMediaUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReplyUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReplyUserPhoto(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReplyFlag(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DynamicNoticeTable entity, long rowId) {
        // Copies the row id SQLite assigned into the entity after insert, so the entity carries
        // its key for later updates or deletes by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DynamicNoticeTable entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicNoticeTable entity) {
        // Unlike getKey, this reads the id without a null check, so a null entity throws
        // NullPointerException; any entity whose id is set reports true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh for this entity type.
        return true;
    }
    
}
