/*
 * Maps ImFriendsTable objects to rows of the IM_FRIENDS_TABLE SQLite table for greenDAO's
 * AbstractDao, which calls the overrides below when it inserts, updates and loads entities. One
 * column order, set by the Property ordinals, is shared by createTable, both bindValues methods
 * and both readEntity methods: ordinal n is cursor column offset+n and statement parameter n+1.
 * Writes go through bindValues, and updateKeyAfterInsert then copies the new row id back into the
 * entity; reads go through readEntity. One cached query, built lazily under the DAO's lock, lists
 * the friend rows for a given USER_ID.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImFriendsTable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "IM_FRIENDS_TABLE".
*/
public class ImFriendsTableDao extends AbstractDao<ImFriendsTable, Long> {

    /**
     * The same name is written out literally in the SQL of createTable and dropTable, which do not
     * read this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "IM_FRIENDS_TABLE";

    /**
     * Properties of entity ImFriendsTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the Long primary key stored in SQLite's "_id" column; every ordinal must
         * stay in step with the column list in createTable, because readEntity reads by position
         * and not by name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Photo = new Property(3, String.class, "photo", false, "PHOTO");
        public final static Property PartnerUserId = new Property(4, String.class, "partnerUserId", false, "PARTNER_USER_ID");
        /**
         * LinkType is the first primitive property; it and the other int and long properties map
         * to NOT NULL INTEGER columns and are always bound and read without a null check, while
         * the String and Long ones may be null.
         */
        public final static Property LinkType = new Property(5, int.class, "linkType", false, "LINK_TYPE");
        public final static Property Link_del_type = new Property(6, int.class, "link_del_type", false, "LINK_DEL_TYPE");
        public final static Property DoNotDisturb = new Property(7, int.class, "doNotDisturb", false, "DO_NOT_DISTURB");
        public final static Property Sex = new Property(8, int.class, "sex", false, "SEX");
        public final static Property PhotoStyle = new Property(9, int.class, "photoStyle", false, "PHOTO_STYLE");
        public final static Property PartnerRemark = new Property(10, String.class, "partnerRemark", false, "PARTNER_REMARK");
        public final static Property FriendTopTime = new Property(11, long.class, "friendTopTime", false, "FRIEND_TOP_TIME");
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Expand1 = new Property(13, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(14, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(15, int.class, "expand3", false, "EXPAND3");
    }

    /**
     * Null until the first call to _queryImUserInfoTable_Friends builds it; after that one
     * instance is shared by all threads.
     */
    private Query<ImFriendsTable> imUserInfoTable_FriendsQuery;

    public ImFriendsTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImFriendsTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is applied to both the table and its index, so with ifNotExists true a repeat
        // call does nothing, and with false it fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. The unique index allows
        // one row per USER_ID and PARTNER_USER_ID pair, so a plain insert of a pair that is
        // already present fails with a constraint error; SQLite treats NULLs as distinct here, so
        // rows with a null in either column never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_FRIENDS_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PHOTO\" TEXT," + // 3: photo
                "\"PARTNER_USER_ID\" TEXT," + // 4: partnerUserId
                "\"LINK_TYPE\" INTEGER NOT NULL ," + // 5: linkType
                "\"LINK_DEL_TYPE\" INTEGER NOT NULL ," + // 6: link_del_type
                "\"DO_NOT_DISTURB\" INTEGER NOT NULL ," + // 7: doNotDisturb
                "\"SEX\" INTEGER NOT NULL ," + // 8: sex
                "\"PHOTO_STYLE\" INTEGER NOT NULL ," + // 9: photoStyle
                "\"PARTNER_REMARK\" TEXT," + // 10: partnerRemark
                "\"FRIEND_TOP_TIME\" INTEGER NOT NULL ," + // 11: friendTopTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: createTime
                "\"EXPAND1\" TEXT," + // 13: expand1
                "\"EXPAND2\" TEXT," + // 14: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 15: expand3
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_FRIENDS_TABLE_USER_ID_PARTNER_USER_ID ON \"IM_FRIENDS_TABLE\"" +
                " (\"USER_ID\" ASC,\"PARTNER_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; dropping the table
        // also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_FRIENDS_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImFriendsTable entity) {
        // Statements are reused, and a null String field is simply left unbound, so without this
        // clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert stores NULL in the INTEGER PRIMARY KEY column
        // and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
 
        String partnerUserId = entity.getPartnerUserId();
        if (partnerUserId != null) {
            stmt.bindString(5, partnerUserId);
        }
        // Parameters are 1-based, one above the Property ordinal: linkType has ordinal 5 and binds
        // to 6. Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getLinkType());
        stmt.bindLong(7, entity.getLink_del_type());
        stmt.bindLong(8, entity.getDoNotDisturb());
        stmt.bindLong(9, entity.getSex());
        stmt.bindLong(10, entity.getPhotoStyle());
 
        String partnerRemark = entity.getPartnerRemark();
        if (partnerRemark != null) {
            stmt.bindString(11, partnerRemark);
        }
        stmt.bindLong(12, entity.getFriendTopTime());
        stmt.bindLong(13, entity.getCreateTime());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(14, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(15, expand2);
        }
        stmt.bindLong(16, entity.getExpand3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImFriendsTable entity) {
        // Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement;
        // any column change must be made in both methods the same way.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
 
        String partnerUserId = entity.getPartnerUserId();
        if (partnerUserId != null) {
            stmt.bindString(5, partnerUserId);
        }
        stmt.bindLong(6, entity.getLinkType());
        stmt.bindLong(7, entity.getLink_del_type());
        stmt.bindLong(8, entity.getDoNotDisturb());
        stmt.bindLong(9, entity.getSex());
        stmt.bindLong(10, entity.getPhotoStyle());
 
        String partnerRemark = entity.getPartnerRemark();
        if (partnerRemark != null) {
            stmt.bindString(11, partnerRemark);
        }
        stmt.bindLong(12, entity.getFriendTopTime());
        stmt.bindLong(13, entity.getCreateTime());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(14, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(15, expand2);
        }
        stmt.bindLong(16, entity.getExpand3());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; the result is null only when that column is NULL in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImFriendsTable readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order and are read at offset plus ordinal; with offset 4, for
        // example, userId comes from column 5 and expand3 from column 19. Text columns give null
        // when NULL, and integer columns are read directly.
        ImFriendsTable entity = new ImFriendsTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // partnerUserId
            cursor.getInt(offset + 5), // linkType
            cursor.getInt(offset + 6), // link_del_type
            cursor.getInt(offset + 7), // doNotDisturb
            cursor.getInt(offset + 8), // sex
            cursor.getInt(offset + 9), // photoStyle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // partnerRemark
            cursor.getLong(offset + 11), // friendTopTime
            cursor.getLong(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // expand1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // expand2
            cursor.getInt(offset + 15) // expand3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImFriendsTable entity, int offset) {
        // Refills an existing entity instead of creating one, overwriting every field including
        // the id, so the object ends up matching the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPartnerUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkType(cursor.getInt(offset + 5));
        entity.setLink_del_type(cursor.getInt(offset + 6));
        entity.setDoNotDisturb(cursor.getInt(offset + 7));
        entity.setSex(cursor.getInt(offset + 8));
        entity.setPhotoStyle(cursor.getInt(offset + 9));
        entity.setPartnerRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFriendTopTime(cursor.getLong(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setExpand1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExpand2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExpand3(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImFriendsTable entity, long rowId) {
        // Receives the row id SQLite assigned to the insert and stores it in the entity, so hasKey
        // becomes true and later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImFriendsTable entity) {
        // A null entity gives null instead of throwing; otherwise the id is returned, and it stays
        // null until the entity is inserted or loaded.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImFriendsTable entity) {
        // True only once an id has been set, either by updateKeyAfterInsert or by reading a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls against this table.
        return true;
    }
    
    /** Internal query to resolve the "friends" to-many relationship of ImUserInfoTable. */
    public List<ImFriendsTable> _queryImUserInfoTable_Friends(String userId) {
        // Locking on the DAO makes the lazy build happen once even when several threads arrive
        // together; after that the field is only read.
        synchronized (this) {
            if (imUserInfoTable_FriendsQuery == null) {
                QueryBuilder<ImFriendsTable> queryBuilder = queryBuilder();
                // The condition is on UserId, and the value compared is supplied on each call
                // through parameter 0 below.
                queryBuilder.where(Properties.UserId.eq(null));
                imUserInfoTable_FriendsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not disturb a list running on another thread. For example, calling
        // with "u1" returns every row whose USER_ID equals "u1".
        Query<ImFriendsTable> query = imUserInfoTable_FriendsQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
