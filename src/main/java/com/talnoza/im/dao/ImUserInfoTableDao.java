/*
 * Persists ImUserInfoTable entities in the IM_USER_INFO_TABLE SQLite table through greenDAO's
 * AbstractDao, with one row per USER_ID enforced by a unique index. bindValues writes the 29
 * fields into statement slots 1 to 29, and readEntity reads them back from cursor offsets 0 to 28;
 * both follow the Properties ordinals. The skipStrangerMsg boolean is stored as an integer 1 or 0
 * and read back as nonzero-is-true. This DAO also keeps the DaoSession it was built with and
 * passes it to every entity in attachEntity, so loaded and inserted entities hold a reference to
 * that session.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImUserInfoTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_USER_INFO_TABLE".
*/
public class ImUserInfoTableDao extends AbstractDao<ImUserInfoTable, Long> {

    /**
     * createTable and dropTable spell out this name in their SQL rather than using the constant,
     * so all three must change together.
     */
    public static final String TABLENAME = "IM_USER_INFO_TABLE";

    /**
     * Properties of entity ImUserInfoTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset read in readEntity and one less than the bind index in
         * bindValues. For example, AreaAName has ordinal 24, is bound at slot 25 and is read at
         * offset + 24. Column names follow the field names as spelled, such as GAG_GLAG for
         * gagGlag and AREA_ANAME for areaAName.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property MjdUserId = new Property(2, String.class, "mjdUserId", false, "MJD_USER_ID");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        /**
         * Sex is an int on a NOT NULL column, so it is always bound and read without a null check.
         */
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property PhotoStyle = new Property(6, String.class, "photoStyle", false, "PHOTO_STYLE");
        public final static Property Label = new Property(7, String.class, "label", false, "LABEL");
        public final static Property Photo = new Property(8, String.class, "photo", false, "PHOTO");
        public final static Property PrePhoto = new Property(9, String.class, "prePhoto", false, "PRE_PHOTO");
        public final static Property Trade = new Property(10, String.class, "trade", false, "TRADE");
        public final static Property LocationAreaId = new Property(11, String.class, "locationAreaId", false, "LOCATION_AREA_ID");
        public final static Property Birthday = new Property(12, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Zodiac = new Property(13, String.class, "zodiac", false, "ZODIAC");
        public final static Property Constellation = new Property(14, String.class, "constellation", false, "CONSTELLATION");
        public final static Property UserGrade = new Property(15, String.class, "userGrade", false, "USER_GRADE");
        public final static Property GagGlag = new Property(16, String.class, "gagGlag", false, "GAG_GLAG");
        /**
         * RemoveGagTime and CreateTime are primitive longs on NOT NULL INTEGER columns. They are
         * always bound and read with getLong.
         */
        public final static Property RemoveGagTime = new Property(17, long.class, "removeGagTime", false, "REMOVE_GAG_TIME");
        public final static Property RegistSource = new Property(18, String.class, "registSource", false, "REGIST_SOURCE");
        public final static Property UserComeFrom = new Property(19, String.class, "userComeFrom", false, "USER_COME_FROM");
        public final static Property CreateTime = new Property(20, long.class, "createTime", false, "CREATE_TIME");
        public final static Property QrCode = new Property(21, String.class, "qrCode", false, "QR_CODE");
        public final static Property AreaAID = new Property(22, String.class, "areaAID", false, "AREA_AID");
        public final static Property AreaBID = new Property(23, String.class, "areaBID", false, "AREA_BID");
        public final static Property AreaAName = new Property(24, String.class, "areaAName", false, "AREA_ANAME");
        public final static Property AreaBName = new Property(25, String.class, "areaBName", false, "AREA_BNAME");
        /**
         * SkipStrangerMsg is a boolean stored in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property SkipStrangerMsg = new Property(26, boolean.class, "skipStrangerMsg", false, "SKIP_STRANGER_MSG");
        public final static Property Expand1 = new Property(27, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(28, String.class, "expand2", false, "EXPAND2");
    }

    /**
     * Only the two-argument constructor sets this field. When the config-only constructor builds
     * the DAO, it stays null and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public ImUserInfoTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImUserInfoTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the table and its index both get IF NOT EXISTS, so the call can
        // be repeated safely on an existing schema. With false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so rows inserted without an id get a new row id. The unique index
        // on USER_ID alone means a second insert with the same userId fails the constraint. An
        // INSERT OR REPLACE instead deletes the conflicting row and inserts the new one, so an
        // entity with a null id ends up under a new _id. Rows with NULL USER_ID never collide,
        // since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_USER_INFO_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MJD_USER_ID\" TEXT," + // 2: mjdUserId
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"PHOTO_STYLE\" TEXT," + // 6: photoStyle
                "\"LABEL\" TEXT," + // 7: label
                "\"PHOTO\" TEXT," + // 8: photo
                "\"PRE_PHOTO\" TEXT," + // 9: prePhoto
                "\"TRADE\" TEXT," + // 10: trade
                "\"LOCATION_AREA_ID\" TEXT," + // 11: locationAreaId
                "\"BIRTHDAY\" TEXT," + // 12: birthday
                "\"ZODIAC\" TEXT," + // 13: zodiac
                "\"CONSTELLATION\" TEXT," + // 14: constellation
                "\"USER_GRADE\" TEXT," + // 15: userGrade
                "\"GAG_GLAG\" TEXT," + // 16: gagGlag
                "\"REMOVE_GAG_TIME\" INTEGER NOT NULL ," + // 17: removeGagTime
                "\"REGIST_SOURCE\" TEXT," + // 18: registSource
                "\"USER_COME_FROM\" TEXT," + // 19: userComeFrom
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 20: createTime
                "\"QR_CODE\" TEXT," + // 21: qrCode
                "\"AREA_AID\" TEXT," + // 22: areaAID
                "\"AREA_BID\" TEXT," + // 23: areaBID
                "\"AREA_ANAME\" TEXT," + // 24: areaAName
                "\"AREA_BNAME\" TEXT," + // 25: areaBName
                "\"SKIP_STRANGER_MSG\" INTEGER NOT NULL ," + // 26: skipStrangerMsg
                "\"EXPAND1\" TEXT," + // 27: expand1
                "\"EXPAND2\" TEXT);"); // 28: expand2
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_USER_INFO_TABLE_USER_ID ON \"IM_USER_INFO_TABLE\"" +
                " (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error. The USER_ID index is removed
        // together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_USER_INFO_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImUserInfoTable entity) {
        // Null fields below are skipped rather than bound. Clearing first makes their slots write
        // NULL instead of a stale value from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets the insert take a fresh AUTOINCREMENT row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // userId is the uniquely indexed column. A null here is stored as NULL and does not clash
        // with other rows whose userId is null.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mjdUserId = entity.getMjdUserId();
        if (mjdUserId != null) {
            stmt.bindString(3, mjdUserId);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        // Sex is primitive and always bound, so a never-set value is stored as 0, not NULL.
        stmt.bindLong(5, entity.getSex());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String photoStyle = entity.getPhotoStyle();
        if (photoStyle != null) {
            stmt.bindString(7, photoStyle);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(8, label);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(9, photo);
        }
 
        String prePhoto = entity.getPrePhoto();
        if (prePhoto != null) {
            stmt.bindString(10, prePhoto);
        }
 
        String trade = entity.getTrade();
        if (trade != null) {
            stmt.bindString(11, trade);
        }
 
        String locationAreaId = entity.getLocationAreaId();
        if (locationAreaId != null) {
            stmt.bindString(12, locationAreaId);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String zodiac = entity.getZodiac();
        if (zodiac != null) {
            stmt.bindString(14, zodiac);
        }
 
        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(15, constellation);
        }
 
        String userGrade = entity.getUserGrade();
        if (userGrade != null) {
            stmt.bindString(16, userGrade);
        }
 
        String gagGlag = entity.getGagGlag();
        if (gagGlag != null) {
            stmt.bindString(17, gagGlag);
        }
        // removeGagTime is a primitive long bound as is at slot 18, following its ordinal 17.
        stmt.bindLong(18, entity.getRemoveGagTime());
 
        String registSource = entity.getRegistSource();
        if (registSource != null) {
            stmt.bindString(19, registSource);
        }
 
        String userComeFrom = entity.getUserComeFrom();
        if (userComeFrom != null) {
            stmt.bindString(20, userComeFrom);
        }
        // createTime here is a long bound at slot 21, not a string.
        stmt.bindLong(21, entity.getCreateTime());
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(22, qrCode);
        }
 
        String areaAID = entity.getAreaAID();
        if (areaAID != null) {
            stmt.bindString(23, areaAID);
        }
 
        String areaBID = entity.getAreaBID();
        if (areaBID != null) {
            stmt.bindString(24, areaBID);
        }
 
        String areaAName = entity.getAreaAName();
        if (areaAName != null) {
            stmt.bindString(25, areaAName);
        }
 
        String areaBName = entity.getAreaBName();
        if (areaBName != null) {
            stmt.bindString(26, areaBName);
        }
        // SQLite has no boolean type, so true is bound as 1 and false as 0.
        stmt.bindLong(27, entity.getSkipStrangerMsg() ? 1L: 0L);
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(28, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            // expand2 fills slot 29, the last one. A new column needs a bind here, in the
            // SQLiteStatement overload, and in both readEntity methods.
            stmt.bindString(29, expand2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImUserInfoTable entity) {
        // Binds the same values as the DatabaseStatement overload, but for the raw Android
        // SQLiteStatement. The two bodies must stay in step, including the 1/0 mapping of
        // skipStrangerMsg.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mjdUserId = entity.getMjdUserId();
        if (mjdUserId != null) {
            stmt.bindString(3, mjdUserId);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getSex());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String photoStyle = entity.getPhotoStyle();
        if (photoStyle != null) {
            stmt.bindString(7, photoStyle);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(8, label);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(9, photo);
        }
 
        String prePhoto = entity.getPrePhoto();
        if (prePhoto != null) {
            stmt.bindString(10, prePhoto);
        }
 
        String trade = entity.getTrade();
        if (trade != null) {
            stmt.bindString(11, trade);
        }
 
        String locationAreaId = entity.getLocationAreaId();
        if (locationAreaId != null) {
            stmt.bindString(12, locationAreaId);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String zodiac = entity.getZodiac();
        if (zodiac != null) {
            stmt.bindString(14, zodiac);
        }
 
        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(15, constellation);
        }
 
        String userGrade = entity.getUserGrade();
        if (userGrade != null) {
            stmt.bindString(16, userGrade);
        }
 
        String gagGlag = entity.getGagGlag();
        if (gagGlag != null) {
            stmt.bindString(17, gagGlag);
        }
        stmt.bindLong(18, entity.getRemoveGagTime());
 
        String registSource = entity.getRegistSource();
        if (registSource != null) {
            stmt.bindString(19, registSource);
        }
 
        String userComeFrom = entity.getUserComeFrom();
        if (userComeFrom != null) {
            stmt.bindString(20, userComeFrom);
        }
        stmt.bindLong(21, entity.getCreateTime());
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(22, qrCode);
        }
 
        String areaAID = entity.getAreaAID();
        if (areaAID != null) {
            stmt.bindString(23, areaAID);
        }
 
        String areaBID = entity.getAreaBID();
        if (areaBID != null) {
            stmt.bindString(24, areaBID);
        }
 
        String areaAName = entity.getAreaAName();
        if (areaAName != null) {
            stmt.bindString(25, areaAName);
        }
 
        String areaBName = entity.getAreaBName();
        if (areaBName != null) {
            stmt.bindString(26, areaBName);
        }
        // Same 1 or 0 encoding as in the other overload, which keeps rows written by either path
        // identical.
        stmt.bindLong(27, entity.getSkipStrangerMsg() ? 1L: 0L);
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(28, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(29, expand2);
        }
    }

    @Override
    protected final void attachEntity(ImUserInfoTable entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the first of this entity's columns. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImUserInfoTable readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 28 in constructor argument order. The id and text
        // columns become null when NULL, while the NOT NULL numeric columns are read directly.
        // skipStrangerMsg compares getShort with 0, so a stored 1 or 2 both give true and only 0
        // gives false.
        ImUserInfoTable entity = new ImUserInfoTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mjdUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // photoStyle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // label
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // photo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // prePhoto
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // trade
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // locationAreaId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // birthday
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // zodiac
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // constellation
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userGrade
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // gagGlag
            cursor.getLong(offset + 17), // removeGagTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // registSource
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userComeFrom
            cursor.getLong(offset + 20), // createTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // qrCode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // areaAID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // areaBID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // areaAName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // areaBName
            cursor.getShort(offset + 26) != 0, // skipStrangerMsg
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // expand1
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // expand2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImUserInfoTable entity, int offset) {
        // Overwrites every field of an existing entity from the same columns and with the same
        // null handling as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMjdUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read without a null check because the SEX column is NOT NULL.
        entity.setSex(cursor.getInt(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhotoStyle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoto(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrePhoto(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTrade(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocationAreaId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setZodiac(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setConstellation(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserGrade(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGagGlag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // REMOVE_GAG_TIME and, below, CREATE_TIME are NOT NULL, so getLong reads them with no null
        // check.
        entity.setRemoveGagTime(cursor.getLong(offset + 17));
        entity.setRegistSource(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserComeFrom(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateTime(cursor.getLong(offset + 20));
        entity.setQrCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAreaAID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAreaBID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAreaAName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAreaBName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Any nonzero stored value becomes true, matching the constructing readEntity.
        entity.setSkipStrangerMsg(cursor.getShort(offset + 26) != 0);
        entity.setExpand1(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExpand2(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImUserInfoTable entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity. For example, a user
        // inserted with a null id that becomes row 3 now has id 3, so later updates and deletes
        // target row 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImUserInfoTable entity) {
        // A null entity gives null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImUserInfoTable entity) {
        // There is no null check here, so a null entity throws NullPointerException. A null id
        // marks an entity not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the superclass to run update statements for these entities.
        return true;
    }

}
