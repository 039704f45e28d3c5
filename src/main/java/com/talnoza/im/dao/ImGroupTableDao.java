/*
 * Maps ImGroupTable entities to and from rows of the IM_GROUP_TABLE SQLite table for greenDAO's
 * AbstractDao, keyed by the nullable Long _id. createTable builds the 23 columns and a unique
 * index on USER_ID and GROUP_ID. The bindValues pair writes an entity's fields into insert and
 * update statements in column order, and readKey and the readEntity pair read them back from a
 * cursor starting at a given offset. After an insert, updateKeyAfterInsert writes the new row id
 * into the entity, and attachEntity hands the entity the session kept from the two-argument
 * constructor. The column order in Properties, createTable, bindValues and readEntity must match
 * in all four places.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImGroupTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_GROUP_TABLE".
*/
public class ImGroupTableDao extends AbstractDao<ImGroupTable, Long> {

    /**
     * The SQL in createTable and dropTable hard-codes the same name, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "IM_GROUP_TABLE";

    /**
     * Properties of entity ImGroupTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, 0 to 22. That position is the
         * cursor offset readEntity uses and one less than the parameter index bindValues uses. The
         * boolean argument marks the primary key, which is true only for _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupOwnerId = new Property(3, String.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property GroupCreator = new Property(4, String.class, "groupCreator", false, "GROUP_CREATOR");
        public final static Property GroupType = new Property(5, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property GroupName = new Property(6, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupPhoto = new Property(7, String.class, "groupPhoto", false, "GROUP_PHOTO");
        public final static Property GroupIntroduction = new Property(8, String.class, "groupIntroduction", false, "GROUP_INTRODUCTION");
        public final static Property GroupLabel = new Property(9, String.class, "groupLabel", false, "GROUP_LABEL");
        /**
         * Fields typed int or long map to NOT NULL columns and are bound and read without a null
         * check, while String and Long fields may be null.
         */
        public final static Property GroupNumMember = new Property(10, int.class, "groupNumMember", false, "GROUP_NUM_MEMBER");
        public final static Property GroupFrozenStatus = new Property(11, String.class, "groupFrozenStatus", false, "GROUP_FROZEN_STATUS");
        public final static Property GroupUnfrozenTime = new Property(12, long.class, "groupUnfrozenTime", false, "GROUP_UNFROZEN_TIME");
        public final static Property GroupSecurityKey = new Property(13, String.class, "groupSecurityKey", false, "GROUP_SECURITY_KEY");
        public final static Property GroupCreateTime = new Property(14, long.class, "groupCreateTime", false, "GROUP_CREATE_TIME");
        public final static Property SelfRole = new Property(15, int.class, "selfRole", false, "SELF_ROLE");
        public final static Property GroupTopTime = new Property(16, long.class, "groupTopTime", false, "GROUP_TOP_TIME");
        public final static Property GroupDoNotDisturb = new Property(17, int.class, "groupDoNotDisturb", false, "GROUP_DO_NOT_DISTURB");
        public final static Property GroupCode = new Property(18, int.class, "groupCode", false, "GROUP_CODE");
        public final static Property JoinAuthType = new Property(19, int.class, "joinAuthType", false, "JOIN_AUTH_TYPE");
        public final static Property Expand1 = new Property(20, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(21, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(22, int.class, "expand3", false, "EXPAND3");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO without a session, so attachEntity later gives entities a null session.
     */
    public ImGroupTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session as well as passing it to AbstractDao, so that attachEntity can give it to
     * each entity.
     */
    public ImGroupTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement. With ifNotExists true, a
        // repeat call does nothing for either. With false, a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert with no id bound lets SQLite
        // choose the row id. The unique index created next allows one row per USER_ID and GROUP_ID
        // pair, so a second row for the same pair makes a plain insert fail unless a replacing
        // insert is used. SQLite treats NULLs as distinct in unique indexes, so rows with a null
        // USER_ID or GROUP_ID never clash.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"GROUP_OWNER_ID\" TEXT," + // 3: groupOwnerId
                "\"GROUP_CREATOR\" TEXT," + // 4: groupCreator
                "\"GROUP_TYPE\" TEXT," + // 5: groupType
                "\"GROUP_NAME\" TEXT," + // 6: groupName
                "\"GROUP_PHOTO\" TEXT," + // 7: groupPhoto
                "\"GROUP_INTRODUCTION\" TEXT," + // 8: groupIntroduction
                "\"GROUP_LABEL\" TEXT," + // 9: groupLabel
                "\"GROUP_NUM_MEMBER\" INTEGER NOT NULL ," + // 10: groupNumMember
                "\"GROUP_FROZEN_STATUS\" TEXT," + // 11: groupFrozenStatus
                "\"GROUP_UNFROZEN_TIME\" INTEGER NOT NULL ," + // 12: groupUnfrozenTime
                "\"GROUP_SECURITY_KEY\" TEXT," + // 13: groupSecurityKey
                "\"GROUP_CREATE_TIME\" INTEGER NOT NULL ," + // 14: groupCreateTime
                "\"SELF_ROLE\" INTEGER NOT NULL ," + // 15: selfRole
                "\"GROUP_TOP_TIME\" INTEGER NOT NULL ," + // 16: groupTopTime
                "\"GROUP_DO_NOT_DISTURB\" INTEGER NOT NULL ," + // 17: groupDoNotDisturb
                "\"GROUP_CODE\" INTEGER NOT NULL ," + // 18: groupCode
                "\"JOIN_AUTH_TYPE\" INTEGER NOT NULL ," + // 19: joinAuthType
                "\"EXPAND1\" TEXT," + // 20: expand1
                "\"EXPAND2\" TEXT," + // 21: expand2
                "\"EXPAND3\" INTEGER NOT NULL );"); // 22: expand3
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_GROUP_TABLE_USER_ID_GROUP_ID ON \"IM_GROUP_TABLE\"" +
                " (\"USER_ID\" ASC,\"GROUP_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's unique index along with it. With ifExists false, a missing
        // table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement from the entity. Bind indices are 1-based, so
     * Property ordinal 10, groupNumMember, goes to parameter 11. A null id or String leaves its
     * parameter unbound, which SQLite stores as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImGroupTable entity) {
        // Clearing first matters because the statement is reused: without it, a field that is null
        // on this entity would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so SQLite assigns the next row id on insert, and
        // updateKeyAfterInsert later copies that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String groupOwnerId = entity.getGroupOwnerId();
        if (groupOwnerId != null) {
            stmt.bindString(4, groupOwnerId);
        }
 
        String groupCreator = entity.getGroupCreator();
        if (groupCreator != null) {
            stmt.bindString(5, groupCreator);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(6, groupType);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
 
        String groupPhoto = entity.getGroupPhoto();
        if (groupPhoto != null) {
            stmt.bindString(8, groupPhoto);
        }
 
        String groupIntroduction = entity.getGroupIntroduction();
        if (groupIntroduction != null) {
            stmt.bindString(9, groupIntroduction);
        }
 
        String groupLabel = entity.getGroupLabel();
        if (groupLabel != null) {
            stmt.bindString(10, groupLabel);
        }
        // Primitive getters are bound unconditionally, matching the NOT NULL columns; int values
        // such as groupNumMember are widened to long for bindLong.
        stmt.bindLong(11, entity.getGroupNumMember());
 
        String groupFrozenStatus = entity.getGroupFrozenStatus();
        if (groupFrozenStatus != null) {
            stmt.bindString(12, groupFrozenStatus);
        }
        stmt.bindLong(13, entity.getGroupUnfrozenTime());
 
        String groupSecurityKey = entity.getGroupSecurityKey();
        if (groupSecurityKey != null) {
            stmt.bindString(14, groupSecurityKey);
        }
        // Parameters 15 to 20 all feed NOT NULL integer columns, so they are bound without checks,
        // in the same order as createTable declares them.
        stmt.bindLong(15, entity.getGroupCreateTime());
        stmt.bindLong(16, entity.getSelfRole());
        stmt.bindLong(17, entity.getGroupTopTime());
        stmt.bindLong(18, entity.getGroupDoNotDisturb());
        stmt.bindLong(19, entity.getGroupCode());
        stmt.bindLong(20, entity.getJoinAuthType());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(21, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(22, expand2);
        }
        // expand3 is last at parameter 23, which matches cursor column offset + 22 in readEntity.
        stmt.bindLong(23, entity.getExpand3());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The two must stay identical in index order and null handling, or stored
     * rows would differ depending on which statement type AbstractDao uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImGroupTable entity) {
        // Cleared for the same reason as in the other overload, so stale values cannot fill this
        // entity's null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String groupOwnerId = entity.getGroupOwnerId();
        if (groupOwnerId != null) {
            stmt.bindString(4, groupOwnerId);
        }
 
        String groupCreator = entity.getGroupCreator();
        if (groupCreator != null) {
            stmt.bindString(5, groupCreator);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(6, groupType);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
 
        String groupPhoto = entity.getGroupPhoto();
        if (groupPhoto != null) {
            stmt.bindString(8, groupPhoto);
        }
 
        String groupIntroduction = entity.getGroupIntroduction();
        if (groupIntroduction != null) {
            stmt.bindString(9, groupIntroduction);
        }
 
        String groupLabel = entity.getGroupLabel();
        if (groupLabel != null) {
            stmt.bindString(10, groupLabel);
        }
        stmt.bindLong(11, entity.getGroupNumMember());
 
        String groupFrozenStatus = entity.getGroupFrozenStatus();
        if (groupFrozenStatus != null) {
            stmt.bindString(12, groupFrozenStatus);
        }
        stmt.bindLong(13, entity.getGroupUnfrozenTime());
 
        String groupSecurityKey = entity.getGroupSecurityKey();
        if (groupSecurityKey != null) {
            stmt.bindString(14, groupSecurityKey);
        }
        stmt.bindLong(15, entity.getGroupCreateTime());
        stmt.bindLong(16, entity.getSelfRole());
        stmt.bindLong(17, entity.getGroupTopTime());
        stmt.bindLong(18, entity.getGroupDoNotDisturb());
        stmt.bindLong(19, entity.getGroupCode());
        stmt.bindLong(20, entity.getJoinAuthType());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(21, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(22, expand2);
        }
        stmt.bindLong(23, entity.getExpand3());
    }

    /**
     * Registers the entity through AbstractDao first, then hands it the stored session. The
     * session is null if this DAO was built with the one-argument constructor.
     */
    @Override
    protected final void attachEntity(ImGroupTable entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the _id column at the given offset; a NULL there yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row, reading Property ordinal i from column offset + i.
     * The offset is nonzero when this table's columns start later in the cursor. For example, with
     * offset 5, _id comes from column 5 and expand3 from column 27.
     */
    @Override
    public ImGroupTable readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, so NULL becomes null. The NOT
        // NULL integer columns are read directly with getInt or getLong into primitive constructor
        // arguments.
        ImGroupTable entity = new ImGroupTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupOwnerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupCreator
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupPhoto
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupIntroduction
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupLabel
            cursor.getInt(offset + 10), // groupNumMember
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupFrozenStatus
            cursor.getLong(offset + 12), // groupUnfrozenTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groupSecurityKey
            cursor.getLong(offset + 14), // groupCreateTime
            cursor.getInt(offset + 15), // selfRole
            cursor.getLong(offset + 16), // groupTopTime
            cursor.getInt(offset + 17), // groupDoNotDisturb
            cursor.getInt(offset + 18), // groupCode
            cursor.getInt(offset + 19), // joinAuthType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // expand1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // expand2
            cursor.getInt(offset + 22) // expand3
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same column mapping as
     * the constructor form. This lets an entity already held in memory be refreshed without
     * creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, ImGroupTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupOwnerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupCreator(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupPhoto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupIntroduction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupLabel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // groupNumMember and the later primitive fields are set without null checks, because
        // createTable declares their columns NOT NULL.
        entity.setGroupNumMember(cursor.getInt(offset + 10));
        entity.setGroupFrozenStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGroupUnfrozenTime(cursor.getLong(offset + 12));
        entity.setGroupSecurityKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGroupCreateTime(cursor.getLong(offset + 14));
        entity.setSelfRole(cursor.getInt(offset + 15));
        entity.setGroupTopTime(cursor.getLong(offset + 16));
        entity.setGroupDoNotDisturb(cursor.getInt(offset + 17));
        entity.setGroupCode(cursor.getInt(offset + 18));
        entity.setJoinAuthType(cursor.getInt(offset + 19));
        entity.setExpand1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExpand2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExpand3(cursor.getInt(offset + 22));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned. Storing that id in the entity lets
     * later getKey, hasKey and updates find the row. For example, the first entity inserted with a
     * null id into a newly created table gets id 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImGroupTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, since an unsaved entity's
     * id is null.
     */
    @Override
    public Long getKey(ImGroupTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads the id directly, so the entity must not be null. A false result
     * means the entity has no row id yet.
     */
    @Override
    public boolean hasKey(ImGroupTable entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that existing rows of this table may be updated from
     * entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
