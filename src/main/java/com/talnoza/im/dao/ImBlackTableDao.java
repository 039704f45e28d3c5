/*
 * Maps ImBlackTable objects to rows of IM_BLACK_TABLE for greenDAO's AbstractDao. bindValues
 * copies an entity into an insert or update statement, the readEntity methods rebuild one from a
 * cursor row, and updateKeyAfterInsert records the assigned row id. All of them rely on the same
 * seven-column order, from _id at position 0 to CREATE_TIME at 6. A unique index on USER_ID and
 * PARTNER_USER_ID allows one row per pair of those values.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.db.bean.ImBlackTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_BLACK_TABLE".
*/
public class ImBlackTableDao extends AbstractDao<ImBlackTable, Long> {

    /**
     * Mirrors the quoted table name written out in createTable and dropTable; change them
     * together.
     */
    public static final String TABLENAME = "IM_BLACK_TABLE";

    /**
     * Properties of entity ImBlackTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n here is cursor index offset + n in readEntity and statement parameter n + 1 in
         * bindValues; Id is the primary key and is bound as parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PartnerUserId = new Property(2, String.class, "partnerUserId", false, "PARTNER_USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        /**
         * LINK_TYPE and CREATE_TIME are primitives and therefore NOT NULL columns; the four text
         * columns may be NULL.
         */
        public final static Property LinkType = new Property(5, int.class, "linkType", false, "LINK_TYPE");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * Config-only constructor; the next one also hands a DaoSession to the base class.
     */
    public ImBlackTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImBlackTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index are left alone if they already
        // exist; with false, an existing one makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index statement after this one runs only once the table exists. An insert whose
        // USER_ID and PARTNER_USER_ID match an existing row fails on that index, while a NULL in
        // either column never counts as a match.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_BLACK_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PARTNER_USER_ID\" TEXT," + // 2: partnerUserId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"PHOTO\" TEXT," + // 4: photo
                "\"LINK_TYPE\" INTEGER NOT NULL ," + // 5: linkType
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 6: createTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_BLACK_TABLE_USER_ID_PARTNER_USER_ID ON \"IM_BLACK_TABLE\"" +
                " (\"USER_ID\" ASC,\"PARTNER_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_BLACK_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImBlackTable entity) {
        // Clearing first matters because a null text field is skipped rather than bound, and the
        // statement may still hold a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // No id means no binding, which leaves NULL so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String partnerUserId = entity.getPartnerUserId();
        if (partnerUserId != null) {
            stmt.bindString(3, partnerUserId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        // Bound without a null check because these are primitives stored in NOT NULL columns.
        stmt.bindLong(6, entity.getLinkType());
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImBlackTable entity) {
        // Duplicate of the DatabaseStatement version for Android's SQLiteStatement; parameters 1
        // to 7 must stay in the same order in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String partnerUserId = entity.getPartnerUserId();
        if (partnerUserId != null) {
            stmt.bindString(3, partnerUserId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        stmt.bindLong(6, entity.getLinkType());
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first, so a NULL _id comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImBlackTable readEntity(Cursor cursor, int offset) {
        // Reads the seven columns at offset + 0 through offset + 6; with offset 0, CREATE_TIME is
        // cursor index 6, and with offset 4 it is index 10.
        ImBlackTable entity = new ImBlackTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partnerUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.getInt(offset + 5), // linkType
            cursor.getLong(offset + 6) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImBlackTable entity, int offset) {
        // Overwrites every field of the passed entity, reading the same positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartnerUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkType(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImBlackTable entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImBlackTable entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImBlackTable entity) {
        // A non-null id marks the entity as already stored, which decides between update and
        // insert in save.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entities mutable, which the in-place readEntity and updateKeyAfterInsert depend
        // on.
        return true;
    }

}
