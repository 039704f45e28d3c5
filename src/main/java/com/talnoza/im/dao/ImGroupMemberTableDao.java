/*
 * Maps ImGroupMemberTable objects to rows of the IM_GROUP_MEMBER_TABLE SQLite table for greenDAO's
 * AbstractDao, which invokes the overrides below to write entities into statements and to build or
 * refresh entities from cursor rows. Twenty columns share one positional order across Properties,
 * createTable, the binders and the readers, so ordinal n means cursor column offset+n and
 * statement parameter n+1. After an insert, the row id SQLite assigned is written back into the
 * entity. A lazily built, cached query returns the member rows stored for one BELONG_ID and
 * GROUP_ID pair.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImGroupMemberTable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "IM_GROUP_MEMBER_TABLE".
*/
public class ImGroupMemberTableDao extends AbstractDao<ImGroupMemberTable, Long> {

    /**
     * The same name is spelled out in the SQL strings of createTable and dropTable and in the
     * index name, none of which read this constant.
     */
    public static final String TABLENAME = "IM_GROUP_MEMBER_TABLE";

    /**
     * Properties of entity ImGroupMemberTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the Long primary key in "_id"; ordinals 1 to 19 must match the column order
         * in createTable, because the readers fetch by position and not by name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property AuditUserId = new Property(6, String.class, "auditUserId", false, "AUDIT_USER_ID");
        public final static Property RecommendByUser = new Property(7, String.class, "recommendByUser", false, "RECOMMEND_BY_USER");
        public final static Property MemoInGroup = new Property(8, String.class, "memoInGroup", false, "MEMO_IN_GROUP");
        /**
         * UserPower is the first primitive property; it and the later int properties map to NOT
         * NULL INTEGER columns and are never null in the entity.
         */
        public final static Property UserPower = new Property(9, int.class, "userPower", false, "USER_POWER");
        /**
         * GroupTopTime and, below, CreateTime are Strings stored as TEXT, so sorting or comparing
         * them in SQL works on text, where "9" orders after "10".
         */
        public final static Property GroupTopTime = new Property(10, String.class, "groupTopTime", false, "GROUP_TOP_TIME");
        public final static Property DoNotDisturb = new Property(11, int.class, "doNotDisturb", false, "DO_NOT_DISTURB");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        public final static Property PhotoStyle = new Property(13, int.class, "photoStyle", false, "PHOTO_STYLE");
        public final static Property Sex = new Property(14, int.class, "sex", false, "SEX");
        public final static Property FristLetters = new Property(15, String.class, "fristLetters", false, "FRIST_LETTERS");
        public final static Property FullLetters = new Property(16, String.class, "fullLetters", false, "FULL_LETTERS");
        public final static Property Expand1 = new Property(17, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(18, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(19, int.class, "expand3", false, "EXPAND3");
    }

    /**
     * Null until _queryImGroupTable_GroupMembers first builds it; from then on every thread shares
     * this one instance.
     */
    private Query<ImGroupMemberTable> imGroupTable_GroupMembersQuery;

    public ImGroupMemberTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImGroupMemberTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is used for both the table and its index, so with ifNotExists false a second
        // call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The unique index allows
        // at most one row per BELONG_ID, GROUP_ID and USER_ID triple, so a plain insert of a
        // triple that is already present fails with a constraint error, while a NULL in any of the
        // three keeps rows from colliding. Because BELONG_ID and GROUP_ID lead the index, lookups
        // on those two columns, as in the relationship query, can use it.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP_MEMBER_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belongId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"PHOTO\" TEXT," + // 4: photo
                "\"GROUP_ID\" TEXT," + // 5: groupId
                "\"AUDIT_USER_ID\" TEXT," + // 6: auditUserId
                "\"RECOMMEND_BY_USER\" TEXT," + // 7: recommendByUser
                "\"MEMO_IN_GROUP\" TEXT," + // 8: memoInGroup
                "\"USER_POWER\" INTEGER NOT NULL ," + // 9: userPower
                "\"GROUP_TOP_TIME\" TEXT," + // 10: groupTopTime
                "\"DO_NOT_DISTURB\" INTEGER NOT NULL ," + // 11: doNotDisturb
                "\"CREATE_TIME\" TEXT," + // 12: createTime
                "\"PHOTO_STYLE\" INTEGER NOT NULL ," + // 13: photoStyle
                "\"SEX\" INTEGER NOT NULL ," + // 14: sex
                "\"FRIST_LETTERS\" TEXT," + // 15: fristLetters
                "\"FULL_LETTERS\" TEXT," + // 16: fullLetters
                "\"EXPAND1\" TEXT," + // 17: expand1
                "\"EXPAND2\" TEXT," + // 18: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 19: expand3
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_GROUP_MEMBER_TABLE_BELONG_ID_GROUP_ID_USER_ID ON \"IM_GROUP_MEMBER_TABLE\"" +
                " (\"BELONG_ID\" ASC,\"GROUP_ID\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL fail; dropping the table also removes
        // its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP_MEMBER_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImGroupMemberTable entity) {
        // Statements are reused between entities, and a null String field is skipped rather than
        // bound, so this clear is what turns it into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so an insert stores NULL in the INTEGER PRIMARY KEY column and
        // SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String is bound only when it is non-null; belongId, with ordinal 1, goes to
        // parameter 2, and a null leaves that parameter NULL.
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
 
        String auditUserId = entity.getAuditUserId();
        if (auditUserId != null) {
            stmt.bindString(7, auditUserId);
        }
 
        String recommendByUser = entity.getRecommendByUser();
        if (recommendByUser != null) {
            stmt.bindString(8, recommendByUser);
        }
 
        String memoInGroup = entity.getMemoInGroup();
        if (memoInGroup != null) {
            stmt.bindString(9, memoInGroup);
        }
        // Primitive fields are always bound: userPower, with ordinal 9, goes to parameter 10,
        // matching its NOT NULL column.
        stmt.bindLong(10, entity.getUserPower());
 
        // groupTopTime is bound as text to parameter 11 and is skipped when null, unlike the
        // numeric fields around it.
        String groupTopTime = entity.getGroupTopTime();
        if (groupTopTime != null) {
            stmt.bindString(11, groupTopTime);
        }
        stmt.bindLong(12, entity.getDoNotDisturb());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
        stmt.bindLong(14, entity.getPhotoStyle());
        stmt.bindLong(15, entity.getSex());
 
        String fristLetters = entity.getFristLetters();
        if (fristLetters != null) {
            stmt.bindString(16, fristLetters);
        }
 
        String fullLetters = entity.getFullLetters();
        if (fullLetters != null) {
            stmt.bindString(17, fullLetters);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(18, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(19, expand2);
        }
        stmt.bindLong(20, entity.getExpand3());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImGroupMemberTable entity) {
        // Repeats the DatabaseStatement overload on Android's SQLiteStatement; both must bind the
        // same columns to the same parameters, or rows written through the two paths will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(2, belongId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
 
        String auditUserId = entity.getAuditUserId();
        if (auditUserId != null) {
            stmt.bindString(7, auditUserId);
        }
 
        String recommendByUser = entity.getRecommendByUser();
        if (recommendByUser != null) {
            stmt.bindString(8, recommendByUser);
        }
 
        String memoInGroup = entity.getMemoInGroup();
        if (memoInGroup != null) {
            stmt.bindString(9, memoInGroup);
        }
        stmt.bindLong(10, entity.getUserPower());
 
        String groupTopTime = entity.getGroupTopTime();
        if (groupTopTime != null) {
            stmt.bindString(11, groupTopTime);
        }
        stmt.bindLong(12, entity.getDoNotDisturb());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
        stmt.bindLong(14, entity.getPhotoStyle());
        stmt.bindLong(15, entity.getSex());
 
        String fristLetters = entity.getFristLetters();
        if (fristLetters != null) {
            stmt.bindString(16, fristLetters);
        }
 
        String fullLetters = entity.getFullLetters();
        if (fullLetters != null) {
            stmt.bindString(17, fullLetters);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(18, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(19, expand2);
        }
        stmt.bindLong(20, entity.getExpand3());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; null is returned only when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImGroupMemberTable readEntity(Cursor cursor, int offset) {
        // Arguments go in ordinal order, each read from offset plus ordinal; with offset 3, for
        // example, belongId comes from column 4, groupId from column 8 and expand3 from column 22.
        // Text columns give null for NULL, and integer columns are read as-is.
        ImGroupMemberTable entity = new ImGroupMemberTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // auditUserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // recommendByUser
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // memoInGroup
            cursor.getInt(offset + 9), // userPower
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // groupTopTime
            cursor.getInt(offset + 11), // doNotDisturb
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
            cursor.getInt(offset + 13), // photoStyle
            cursor.getInt(offset + 14), // sex
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fristLetters
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fullLetters
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // expand1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // expand2
            cursor.getInt(offset + 19) // expand3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImGroupMemberTable entity, int offset) {
        // Overwrites every field of the given entity, id included, instead of allocating a new
        // one, so an object already held elsewhere is brought in line with the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuditUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecommendByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemoInGroup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserPower(cursor.getInt(offset + 9));
        entity.setGroupTopTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDoNotDisturb(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhotoStyle(cursor.getInt(offset + 13));
        entity.setSex(cursor.getInt(offset + 14));
        entity.setFristLetters(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFullLetters(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExpand1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExpand2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExpand3(cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImGroupMemberTable entity, long rowId) {
        // Called with the row id the insert produced; storing it in the entity makes hasKey true,
        // so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImGroupMemberTable entity) {
        // A null entity gives null rather than an exception; otherwise the id is returned, which
        // is null before the first insert or load.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImGroupMemberTable entity) {
        // True only once an id is present, set either by updateKeyAfterInsert or by readEntity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update calls on these entities.
        return true;
    }
    
    /** Internal query to resolve the "groupMembers" to-many relationship of ImGroupTable. */
    public List<ImGroupMemberTable> _queryImGroupTable_GroupMembers(String belongId, String groupId) {
        // Locking on the DAO ensures the query is built only once even when threads call
        // concurrently; afterwards the field is only read.
        synchronized (this) {
            if (imGroupTable_GroupMembersQuery == null) {
                QueryBuilder<ImGroupMemberTable> queryBuilder = queryBuilder();
                // The two where calls are combined with AND, and their parameters are numbered in
                // call order: BelongId is parameter 0 and GroupId is parameter 1.
                queryBuilder.where(Properties.BelongId.eq(null));
                queryBuilder.where(Properties.GroupId.eq(null));
                imGroupTable_GroupMembersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the shared query for the calling thread, so the two
        // setParameter calls cannot interleave with another thread's. With belongId "b1" and
        // groupId "g7", the list holds every row whose BELONG_ID is "b1" and GROUP_ID is "g7";
        // rows with NULL in either column never match, because SQL equality with NULL is never
        // true.
        Query<ImGroupMemberTable> query = imGroupTable_GroupMembersQuery.forCurrentThread();
        query.setParameter(0, belongId);
        query.setParameter(1, groupId);
        return query.list();
    }

}
