/*
 * Stores ImUserCardTable entities in the IM_USER_CARD_TABLE SQLite table through greenDAO's
 * AbstractDao, which calls these methods for every insert, update and load. Most fields map
 * straight to TEXT or INTEGER columns. The partnerMsgSet, albums and dynamicImage fields are
 * objects or lists: the three converter fields turn them into JSON text in bindValues and parse
 * them back in readEntity. Properties ordinals, bind indexes and cursor offsets share one column
 * order, with each bind index being the ordinal plus one, so a change to one must be made in all
 * of them.
 */
package com.talnoza.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.db.bean.ImUserCardTable;
import com.talnoza.imkit.db.converter.AlbumListConverter;
import com.talnoza.imkit.db.converter.ImageBeanListConverter;
import com.talnoza.imkit.db.converter.PartnerMsgSetConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_USER_CARD_TABLE".
*/
public class ImUserCardTableDao extends AbstractDao<ImUserCardTable, Long> {

    /**
     * The DDL strings in createTable and dropTable repeat this name literally instead of reading
     * the constant.
     */
    public static final String TABLENAME = "IM_USER_CARD_TABLE";

    /**
     * Properties of entity ImUserCardTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity and one less than the bind index
         * used in bindValues. For example, Albums has ordinal 7, is bound at index 8 and is read
         * at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BelongId = new Property(1, String.class, "belongId", false, "BELONG_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserInfo = new Property(3, String.class, "userInfo", false, "USER_INFO");
        /**
         * HintCount, Type, StrangerLinkId and FansNum are int fields on NOT NULL columns, so they
         * are always bound and read without a null check.
         */
        public final static Property HintCount = new Property(4, int.class, "hintCount", false, "HINT_COUNT");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        /**
         * PartnerMsgSet, Albums and DynamicImage are typed String here because the column holds
         * the converted JSON text, not the entity's object type. A query condition on them
         * therefore compares against that text.
         */
        public final static Property PartnerMsgSet = new Property(6, String.class, "partnerMsgSet", false, "PARTNER_MSG_SET");
        public final static Property Albums = new Property(7, String.class, "albums", false, "ALBUMS");
        public final static Property DynamicImage = new Property(8, String.class, "dynamicImage", false, "DYNAMIC_IMAGE");
        public final static Property StrangerLinkId = new Property(9, int.class, "strangerLinkId", false, "STRANGER_LINK_ID");
        public final static Property DynamicBackground = new Property(10, String.class, "dynamicBackground", false, "DYNAMIC_BACKGROUND");
        public final static Property FansNum = new Property(11, int.class, "fansNum", false, "FANS_NUM");
        public final static Property SpaceImage = new Property(12, String.class, "spaceImage", false, "SPACE_IMAGE");
        public final static Property Expand = new Property(13, String.class, "expand", false, "EXPAND");
        public final static Property Expand1 = new Property(14, String.class, "expand1", false, "EXPAND1");
    }

    /**
     * Each DAO instance holds one converter per converted column. Both bindValues methods and both
     * readEntity methods use it, so a column is always written and parsed by the same converter
     * type.
     */
    private final PartnerMsgSetConverter partnerMsgSetConverter = new PartnerMsgSetConverter();
    private final AlbumListConverter albumsConverter = new AlbumListConverter();
    private final ImageBeanListConverter dynamicImageConverter = new ImageBeanListConverter();

    public ImUserCardTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImUserCardTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the table and its unique index both get IF NOT EXISTS, so
        // repeated calls are harmless. With false, a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted without a bound id gets a new row id. The unique
        // index on BELONG_ID plus USER_ID allows one card row per pair. A second insert of the
        // same pair fails the constraint, while NULLs in either column never collide, since SQLite
        // treats them as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_USER_CARD_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BELONG_ID\" TEXT," + // 1: belongId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_INFO\" TEXT," + // 3: userInfo
                "\"HINT_COUNT\" INTEGER NOT NULL ," + // 4: hintCount
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"PARTNER_MSG_SET\" TEXT," + // 6: partnerMsgSet
                "\"ALBUMS\" TEXT," + // 7: albums
                "\"DYNAMIC_IMAGE\" TEXT," + // 8: dynamicImage
                "\"STRANGER_LINK_ID\" INTEGER NOT NULL ," + // 9: strangerLinkId
                "\"DYNAMIC_BACKGROUND\" TEXT," + // 10: dynamicBackground
                "\"FANS_NUM\" INTEGER NOT NULL ," + // 11: fansNum
                "\"SPACE_IMAGE\" TEXT," + // 12: spaceImage
                "\"EXPAND\" TEXT," + // 13: expand
                "\"EXPAND1\" TEXT);"); // 14: expand1
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IM_USER_CARD_TABLE_BELONG_ID_USER_ID ON \"IM_USER_CARD_TABLE\"" +
                " (\"BELONG_ID\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop does not fail on a missing table. The unique index goes
        // away with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_USER_CARD_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImUserCardTable entity) {
        // Slots for null fields are skipped below. Clearing first makes them write NULL rather
        // than a value left over from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets the insert assign a fresh AUTOINCREMENT row id.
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
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(4, userInfo);
        }
        // Primitive fields cannot be null and are always bound.
        stmt.bindLong(5, entity.getHintCount());
        stmt.bindLong(6, entity.getType());
 
        // The object is serialised only when it is non-null. A null partnerMsgSet leaves slot 7
        // cleared, so the column is NULL and reads back as null without calling the converter.
        GetCardResponse.PartnerMsgSet partnerMsgSet = entity.getPartnerMsgSet();
        if (partnerMsgSet != null) {
            stmt.bindString(7, partnerMsgSetConverter.convertToJson(partnerMsgSet));
        }
 
        // Each list is stored as a single JSON string in one column, so any update rewrites the
        // whole list text rather than individual items.
        List<AddPhotoRequest.Album> albums = entity.getAlbums();
        if (albums != null) {
            stmt.bindString(8, albumsConverter.convertToJson(albums));
        }
 
        List<GetCardResponse.ImageBean> dynamicImage = entity.getDynamicImage();
        if (dynamicImage != null) {
            stmt.bindString(9, dynamicImageConverter.convertToJson(dynamicImage));
        }
        // strangerLinkId sits at slot 10 between text columns. The slot follows its ordinal 9, not
        // its type.
        stmt.bindLong(10, entity.getStrangerLinkId());
 
        String dynamicBackground = entity.getDynamicBackground();
        if (dynamicBackground != null) {
            stmt.bindString(11, dynamicBackground);
        }
        stmt.bindLong(12, entity.getFansNum());
 
        String spaceImage = entity.getSpaceImage();
        if (spaceImage != null) {
            stmt.bindString(13, spaceImage);
        }
 
        String expand = entity.getExpand();
        if (expand != null) {
            stmt.bindString(14, expand);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            // Slot 15 is the last one and must match the fifteen columns of the statement.
            stmt.bindString(15, expand1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImUserCardTable entity) {
        // Binds the same values as the DatabaseStatement overload, but for the raw Android
        // SQLiteStatement. The JSON conversion and slot numbers must stay identical in both.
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
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(4, userInfo);
        }
        stmt.bindLong(5, entity.getHintCount());
        stmt.bindLong(6, entity.getType());
 
        GetCardResponse.PartnerMsgSet partnerMsgSet = entity.getPartnerMsgSet();
        if (partnerMsgSet != null) {
            stmt.bindString(7, partnerMsgSetConverter.convertToJson(partnerMsgSet));
        }
 
        List<AddPhotoRequest.Album> albums = entity.getAlbums();
        if (albums != null) {
            stmt.bindString(8, albumsConverter.convertToJson(albums));
        }
 
        List<GetCardResponse.ImageBean> dynamicImage = entity.getDynamicImage();
        if (dynamicImage != null) {
            stmt.bindString(9, dynamicImageConverter.convertToJson(dynamicImage));
        }
        stmt.bindLong(10, entity.getStrangerLinkId());
 
        String dynamicBackground = entity.getDynamicBackground();
        if (dynamicBackground != null) {
            stmt.bindString(11, dynamicBackground);
        }
        stmt.bindLong(12, entity.getFansNum());
 
        String spaceImage = entity.getSpaceImage();
        if (spaceImage != null) {
            stmt.bindString(13, spaceImage);
        }
 
        String expand = entity.getExpand();
        if (expand != null) {
            stmt.bindString(14, expand);
        }
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(15, expand1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImUserCardTable readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 14 in constructor argument order. The converters
        // run only for non-NULL columns, so a stored NULL becomes a null field while stored JSON
        // text is parsed. Nothing here catches an exception thrown by convertFromJson, so it
        // propagates out of the load.
        ImUserCardTable entity = new ImUserCardTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // belongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userInfo
            cursor.getInt(offset + 4), // hintCount
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : partnerMsgSetConverter.convertFromJson(cursor.getString(offset + 6)), // partnerMsgSet
            cursor.isNull(offset + 7) ? null : albumsConverter.convertFromJson(cursor.getString(offset + 7)), // albums
            cursor.isNull(offset + 8) ? null : dynamicImageConverter.convertFromJson(cursor.getString(offset + 8)), // dynamicImage
            cursor.getInt(offset + 9), // strangerLinkId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dynamicBackground
            cursor.getInt(offset + 11), // fansNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // spaceImage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // expand
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // expand1
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImUserCardTable entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, with the same null
        // checks and converter calls as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHintCount(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        // The three converted fields receive whatever convertFromJson returns for the stored text,
        // or null when the column is NULL.
        entity.setPartnerMsgSet(cursor.isNull(offset + 6) ? null : partnerMsgSetConverter.convertFromJson(cursor.getString(offset + 6)));
        entity.setAlbums(cursor.isNull(offset + 7) ? null : albumsConverter.convertFromJson(cursor.getString(offset + 7)));
        entity.setDynamicImage(cursor.isNull(offset + 8) ? null : dynamicImageConverter.convertFromJson(cursor.getString(offset + 8)));
        entity.setStrangerLinkId(cursor.getInt(offset + 9));
        entity.setDynamicBackground(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFansNum(cursor.getInt(offset + 11));
        entity.setSpaceImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExpand(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExpand1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImUserCardTable entity, long rowId) {
        // Stores the row id SQLite assigned on insert in the entity. For example, a card inserted
        // with a null id that becomes row 12 now reports id 12, so later updates target row 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImUserCardTable entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImUserCardTable entity) {
        // No null check here, so a null entity throws NullPointerException. A null id marks an
        // entity with no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the superclass issue updates for these entities.
        return true;
    }

}
