/*
 * Maps DecorateInfoTable objects to rows of DECORATE_INFO_TABLE for greenDAO. Properties names
 * each field together with its column, createTable and dropTable hold the DDL, the two bindValues
 * methods write an entity into a statement for insert or update, and the readEntity methods
 * rebuild an entity from a cursor. All of them keep one column order, so a field's Property
 * ordinal, its cursor offset and its bind index minus one are the same number. The DecorateSize
 * field goes through a DecorateTable converter that turns it into text for the DECORATE_SIZE_INFO
 * column and back, and the row id is copied into the entity after each insert.
 */
package com.talnoza.kefang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talnoza.kefang.db.bean.DecorateInfoTable;
import com.talnoza.kefang.db.decorate.DecorateTable;
import com.talnoza.kefang.db.decorate.size.DecorateSize;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DecorateInfoTable 表Dao类
 */
public class DecorateInfoTableDao extends AbstractDao<DecorateInfoTable, Long> {
    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "DECORATE_INFO_TABLE";
    /**
     * A single converter instance is shared by both bindValues methods and both readEntity
     * methods. The object that convertFromJson returns is cast to DecorateSize on read.
     */
    private final DecorateTable decorateInfoSizeConverter = new DecorateTable();

    /**
     * Properties of entity DecorateInfoTable.<br/>
     */
    public static class Properties {
        /**
         * The Property arguments are the ordinal, the Java type, the field name, the primary-key
         * flag and the column name. The ordinal must equal the column's position in createTable
         * and its offset in readEntity. The id field, stored in _id, is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SpaceId = new Property(2, String.class, "spaceId", false, "SPACE_ID");
        public final static Property DecorateId = new Property(3, int.class, "decorateId", false, "DECORATE_ID");
        public final static Property DecorateUserId = new Property(4, int.class, "decorateUserId", false, "DECORATE_USER_ID");
        public final static Property DecorateName = new Property(5, String.class, "decorateName", false, "DECORATE_NAME");
        public final static Property DecorateTypeId = new Property(6, int.class, "decorateTypeId", false, "DECORATE_TYPE_ID");
        /**
         * Several column names differ from their field names: editstate is stored in CAN_EDIT,
         * decorateInfoSize in DECORATE_SIZE_INFO and sourceMd5 in SOURCE_IMAGE, and the thumb
         * fields sit in the *_IMAGE columns. Raw SQL therefore has to use the column names given
         * here.
         */
        public final static Property Editstate = new Property(7, boolean.class, "editstate", false, "CAN_EDIT");
        public final static Property DecorateInfoSize = new Property(8, String.class, "decorateInfoSize", false, "DECORATE_SIZE_INFO");
        public final static Property DecorateLevel = new Property(9, int.class, "decorateLevel", false, "DECORATE_LEVEL");
        public final static Property SourceMd5 = new Property(10, String.class, "sourceMd5", false, "SOURCE_IMAGE");
        public final static Property ThumbMd5 = new Property(11, String.class, "thumbMd5", false, "THUMB_IMAGE");
        public final static Property ThumbMd5Highlight = new Property(12, String.class, "thumbMd5Highlight", false, "HIGHLIGHT_IMAGE");
        public final static Property ThumbMd5Entrance = new Property(13, String.class, "thumbMd5Entrance", false, "CARD_IMAGE");
        public final static Property ThumbMd5Share = new Property(14, String.class, "thumbMd5Share", false, "SHARE_IMAGE");
        public final static Property DecorateAttr = new Property(15, String.class, "decorateAttr", false, "DECORATE_JSON");
        public final static Property Expand2 = new Property(16, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(17, int.class, "expand3", false, "EXPAND3");
        public final static Property Expand4 = new Property(18, boolean.class, "expand4", false, "EXPAND4");
    }

    public DecorateInfoTableDao(DaoConfig config) {
        super(config);
    }

    public DecorateInfoTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int and boolean fields get NOT NULL INTEGER columns, and reference fields get
        // nullable columns. Booleans are stored as 0 or 1. Because _id is declared INTEGER PRIMARY
        // KEY, it is SQLite's rowid alias, so a row inserted without an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"DECORATE_INFO_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"SPACE_ID\" TEXT," + // 2: spaceId
                "\"DECORATE_ID\" INTEGER NOT NULL ," + // 3: decorateId
                "\"DECORATE_USER_ID\" INTEGER NOT NULL ," + // 4: decorateUserId
                "\"DECORATE_NAME\" TEXT," + // 5: decorateName
                "\"DECORATE_TYPE_ID\" INTEGER NOT NULL ," + // 6: decorateTypeId
                "\"CAN_EDIT\" INTEGER NOT NULL ," + // 7: editstate
                "\"DECORATE_SIZE_INFO\" TEXT," + // 8: decorateInfoSize
                "\"DECORATE_LEVEL\" INTEGER NOT NULL ," + // 9: decorateLevel
                "\"SOURCE_IMAGE\" TEXT," + // 10: sourceMd5
                "\"THUMB_IMAGE\" TEXT," + // 11: thumbMd5
                "\"HIGHLIGHT_IMAGE\" TEXT," + // 12: thumbMd5Highlight
                "\"CARD_IMAGE\" TEXT," + // 13: thumbMd5Entrance
                "\"SHARE_IMAGE\" TEXT," + // 14: thumbMd5Share
                "\"DECORATE_JSON\" TEXT," + // 15: decorateAttr
                "\"EXPAND2\" TEXT," + // 16: expand2
                "\"EXPAND3\" INTEGER NOT NULL ," + // 17: expand3
                "\"EXPAND4\" INTEGER NOT NULL );"); // 18: expand4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, a missing table causes no error; DevOpenHelper's upgrade relies
        // on this.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DECORATE_INFO_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DecorateInfoTable entity) {
        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // Bind indexes are 1-based, one above the Property ordinal. For example, id (ordinal 0)
        // goes to index 1 and expand4 (ordinal 18) goes to index 19. A null id leaves _id unbound,
        // so SQLite assigns the rowid.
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
        // int fields are widened to long and always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getDecorateId());
        stmt.bindLong(5, entity.getDecorateUserId());

        String decorateName = entity.getDecorateName();
        if (decorateName != null) {
            stmt.bindString(6, decorateName);
        }
        stmt.bindLong(7, entity.getDecorateTypeId());
        // A boolean is written as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getEditstate() ? 1L: 0L);

        DecorateSize decorateInfoSize = entity.getDecorateInfoSize();
        if (decorateInfoSize != null) {
            // The column stores the string returned by the converter. A null DecorateSize leaves
            // the column NULL, and it reads back as null.
            stmt.bindString(9, decorateInfoSizeConverter.convertToJson(decorateInfoSize));
        }
        stmt.bindLong(10, entity.getDecorateLevel());

        String sourceMd5 = entity.getSourceMd5();
        if (sourceMd5 != null) {
            stmt.bindString(11, sourceMd5);
        }

        String thumbMd5 = entity.getThumbMd5();
        if (thumbMd5 != null) {
            stmt.bindString(12, thumbMd5);
        }

        String thumbMd5Highlight = entity.getThumbMd5Highlight();
        if (thumbMd5Highlight != null) {
            stmt.bindString(13, thumbMd5Highlight);
        }

        String thumbMd5Entrance = entity.getThumbMd5Entrance();
        if (thumbMd5Entrance != null) {
            stmt.bindString(14, thumbMd5Entrance);
        }

        String thumbMd5Share = entity.getThumbMd5Share();
        if (thumbMd5Share != null) {
            stmt.bindString(15, thumbMd5Share);
        }

        String decorateAttr = entity.getDecorateAttr();
        if (decorateAttr != null) {
            stmt.bindString(16, decorateAttr);
        }

        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(17, expand2);
        }
        // expand3 and expand4 are primitives, so they are bound with no null check, like the other
        // NOT NULL columns.
        stmt.bindLong(18, entity.getExpand3());
        stmt.bindLong(19, entity.getExpand4() ? 1L: 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but onto the platform's own
     * statement type. The two methods have to stay identical, field for field and index for index,
     * so that either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DecorateInfoTable entity) {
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
        stmt.bindLong(4, entity.getDecorateId());
        stmt.bindLong(5, entity.getDecorateUserId());

        String decorateName = entity.getDecorateName();
        if (decorateName != null) {
            stmt.bindString(6, decorateName);
        }
        stmt.bindLong(7, entity.getDecorateTypeId());
        stmt.bindLong(8, entity.getEditstate() ? 1L: 0L);

        DecorateSize decorateInfoSize = entity.getDecorateInfoSize();
        if (decorateInfoSize != null) {
            stmt.bindString(9, decorateInfoSizeConverter.convertToJson(decorateInfoSize));
        }
        stmt.bindLong(10, entity.getDecorateLevel());

        String sourceMd5 = entity.getSourceMd5();
        if (sourceMd5 != null) {
            stmt.bindString(11, sourceMd5);
        }

        String thumbMd5 = entity.getThumbMd5();
        if (thumbMd5 != null) {
            stmt.bindString(12, thumbMd5);
        }

        String thumbMd5Highlight = entity.getThumbMd5Highlight();
        if (thumbMd5Highlight != null) {
            stmt.bindString(13, thumbMd5Highlight);
        }

        String thumbMd5Entrance = entity.getThumbMd5Entrance();
        if (thumbMd5Entrance != null) {
            stmt.bindString(14, thumbMd5Entrance);
        }

        String thumbMd5Share = entity.getThumbMd5Share();
        if (thumbMd5Share != null) {
            stmt.bindString(15, thumbMd5Share);
        }

        String decorateAttr = entity.getDecorateAttr();
        if (decorateAttr != null) {
            stmt.bindString(16, decorateAttr);
        }

        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(17, expand2);
        }
        stmt.bindLong(18, entity.getExpand3());
        stmt.bindLong(19, entity.getExpand4() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, hence offset + 0. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }

    @Override
    public DecorateInfoTable readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and it is 0 for a plain
        // query. With offset 5, for example, the DecorateSize text would be read from column 13.
        // The arguments follow the constructor's order, which matches the column order. int and
        // boolean columns are read without a null check because the table declares them NOT NULL,
        // and getShort(...) != 0 turns the stored 0 or 1 back into false or true.
        DecorateInfoTable entity = new DecorateInfoTable( //
                cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null: cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2), // spaceId
                cursor.getInt(offset + 3), // decorateId
                cursor.getInt(offset + 4), // decorateUserId
                cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5), // decorateName
                cursor.getInt(offset + 6), // decorateTypeId
                cursor.getShort(offset + 7) != 0, // editstate
                cursor.isNull(offset + 8) ? null: (DecorateSize) decorateInfoSizeConverter.convertFromJson(cursor.getString(offset + 8)), // decorateInfoSize
                cursor.getInt(offset + 9), // decorateLevel
                cursor.isNull(offset + 10) ? null: cursor.getString(offset + 10), // sourceMd5
                cursor.isNull(offset + 11) ? null: cursor.getString(offset + 11), // thumbMd5
                cursor.isNull(offset + 12) ? null: cursor.getString(offset + 12), // thumbMd5Highlight
                cursor.isNull(offset + 13) ? null: cursor.getString(offset + 13), // thumbMd5Entrance
                cursor.isNull(offset + 14) ? null: cursor.getString(offset + 14), // thumbMd5Share
                cursor.isNull(offset + 15) ? null: cursor.getString(offset + 15), // decorateAttr
                cursor.isNull(offset + 16) ? null: cursor.getString(offset + 16), // expand2
                cursor.getInt(offset + 17), // expand3
                cursor.getShort(offset + 18) != 0 // expand4
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DecorateInfoTable entity, int offset) {
        // Fills an existing object in place, using the same offsets and conversions as the
        // constructor path above. A NULL text column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null: cursor.getString(offset + 1));
        entity.setSpaceId(cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2));
        entity.setDecorateId(cursor.getInt(offset + 3));
        entity.setDecorateUserId(cursor.getInt(offset + 4));
        entity.setDecorateName(cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5));
        entity.setDecorateTypeId(cursor.getInt(offset + 6));
        entity.setEditstate(cursor.getShort(offset + 7) != 0);
        // A non-null text value is passed to the converter, and the result is cast to
        // DecorateSize. A NULL column sets the field to null without calling the converter.
        entity.setDecorateInfoSize(cursor.isNull(offset + 8) ? null: (DecorateSize) decorateInfoSizeConverter.convertFromJson(cursor.getString(offset + 8)));
        entity.setDecorateLevel(cursor.getInt(offset + 9));
        entity.setSourceMd5(cursor.isNull(offset + 10) ? null: cursor.getString(offset + 10));
        entity.setThumbMd5(cursor.isNull(offset + 11) ? null: cursor.getString(offset + 11));
        entity.setThumbMd5Highlight(cursor.isNull(offset + 12) ? null: cursor.getString(offset + 12));
        entity.setThumbMd5Entrance(cursor.isNull(offset + 13) ? null: cursor.getString(offset + 13));
        entity.setThumbMd5Share(cursor.isNull(offset + 14) ? null: cursor.getString(offset + 14));
        entity.setDecorateAttr(cursor.isNull(offset + 15) ? null: cursor.getString(offset + 15));
        entity.setExpand2(cursor.isNull(offset + 16) ? null: cursor.getString(offset + 16));
        entity.setExpand3(cursor.getInt(offset + 17));
        entity.setExpand4(cursor.getShort(offset + 18) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DecorateInfoTable entity, long rowId) {
        // Copies the rowid that SQLite gave the new row into the entity, so a later update or
        // delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DecorateInfoTable entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DecorateInfoTable entity) {
        // Checks only that id is non-null, so an id set by the caller counts the same as one
        // filled in after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
