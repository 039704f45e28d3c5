/*
 * Maps SpaceTable entities to and from the SPACE_TABLE SQLite table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity's fields into a statement by
 * position. readKey and the readEntity methods rebuild entities from a cursor row, starting at a
 * given column offset. Column order 0–9 must match across Properties, the CREATE TABLE text, the
 * bind indexes (one higher, because statement parameters start at 1) and the cursor offsets.
 * SpaceSet is stored as JSON text through one shared SpaceSetConverter, which serializes it on
 * bind and parses it on read.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.bean.SpaceSet;
import com.talnoza.imkit.db.bean.SpaceTable;
import com.talnoza.imkit.db.converter.SpaceSetConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SPACE_TABLE".
*/
public class SpaceTableDao extends AbstractDao<SpaceTable, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so changing it
     * here alone does not rename the table those methods touch.
     */
    public static final String TABLENAME = "SPACE_TABLE";

    /**
     * Properties of entity SpaceTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor offset used in readEntity and is one less than the bind
         * position. Id is the only primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SpaceId = new Property(2, String.class, "spaceId", false, "SPACE_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        /**
         * Primitive int properties map to NOT NULL columns, so bindValues always binds them and
         * readEntity reads them without a null check.
         */
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property FansNum = new Property(6, int.class, "fansNum", false, "FANS_NUM");
        public final static Property AttentionNum = new Property(7, int.class, "attentionNum", false, "ATTENTION_NUM");
        public final static Property PraiseNum = new Property(8, int.class, "praiseNum", false, "PRAISE_NUM");
        /**
         * Declared as String because the column holds the JSON text from spaceSetConverter, not
         * the SpaceSet object itself.
         */
        public final static Property SpaceSet = new Property(9, String.class, "spaceSet", false, "SPACE_SET");
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * overloads.
     */
    private final SpaceSetConverter spaceSetConverter = new SpaceSetConverter();

    public SpaceTableDao(DaoConfig config) {
        super(config);
    }
    
    public SpaceTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix goes into both the table and the index statements, so with ifNotExists true,
        // running this against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on (USER_ID, SPACE_ID) makes a plain insert of a second row with the
        // same pair fail. SQLite treats NULLs in a unique index as distinct, so rows with a null
        // userId or spaceId are not constrained by it.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"SPACE_ID\" TEXT," + // 2: spaceId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"PHOTO\" TEXT," + // 4: photo
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"FANS_NUM\" INTEGER NOT NULL ," + // 6: fansNum
                "\"ATTENTION_NUM\" INTEGER NOT NULL ," + // 7: attentionNum
                "\"PRAISE_NUM\" INTEGER NOT NULL ," + // 8: praiseNum
                "\"SPACE_SET\" TEXT);"); // 9: spaceSet
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SPACE_TABLE_USER_ID_SPACE_ID ON \"SPACE_TABLE\"" +
                " (\"USER_ID\" ASC,\"SPACE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpaceTable entity) {
        // Clearing comes first because null fields are skipped rather than bound, so a value left
        // from an earlier use of the statement would otherwise stay in that position. After
        // clearing, skipped fields become SQL NULL. A null id leaves parameter 1 NULL, and
        // AUTOINCREMENT then assigns the row id that updateKeyAfterInsert copies back.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindString(3, spaceId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getFansNum());
        stmt.bindLong(8, entity.getAttentionNum());
        stmt.bindLong(9, entity.getPraiseNum());
 
        SpaceSet spaceSet = entity.getSpaceSet();
        if (spaceSet != null) {
            // A non-null SpaceSet is written as its JSON string. A null one stays SQL NULL, which
            // readEntity turns back into null.
            stmt.bindString(10, spaceSetConverter.convertToJson(spaceSet));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpaceTable entity) {
        // Does the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement; the two bodies must stay identical in index and order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindString(3, spaceId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getFansNum());
        stmt.bindLong(8, entity.getAttentionNum());
        stmt.bindLong(9, entity.getPraiseNum());
 
        SpaceSet spaceSet = entity.getSpaceSet();
        if (spaceSet != null) {
            stmt.bindString(10, spaceSetConverter.convertToJson(spaceSet));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: offset 0 reads _id from column
        // 0, and offset 10 reads it from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpaceTable readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, in column order. Nullable
        // columns become null, int columns are read directly, and SPACE_SET is parsed from JSON
        // only when it is not NULL.
        SpaceTable entity = new SpaceTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spaceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.getInt(offset + 5), // sex
            cursor.getInt(offset + 6), // fansNum
            cursor.getInt(offset + 7), // attentionNum
            cursor.getInt(offset + 8), // praiseNum
            cursor.isNull(offset + 9) ? null : spaceSetConverter.convertFromJson(cursor.getString(offset + 9)) // spaceSet
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpaceTable entity, int offset) {
        // Refills an existing entity in place with the same column mapping, so no new instance is
        // created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setFansNum(cursor.getInt(offset + 6));
        entity.setAttentionNum(cursor.getInt(offset + 7));
        entity.setPraiseNum(cursor.getInt(offset + 8));
        entity.setSpaceSet(cursor.isNull(offset + 9) ? null : spaceSetConverter.convertFromJson(cursor.getString(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpaceTable entity, long rowId) {
        // Writes the new SQLite row id back into the entity, so a later update or delete of the
        // same object targets its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpaceTable entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpaceTable entity) {
        // The entity must be non-null here. A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows entities of this DAO to be updated in place.
        return true;
    }

}
