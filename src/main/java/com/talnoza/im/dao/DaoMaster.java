/*
 * greenDAO entry point for the app's IM database at schema version 1. It registers the DAO classes
 * of all fifteen tables, hands their shared configuration to each DaoSession it creates, and
 * offers static helpers that create or drop every table. OpenHelper creates the tables when the
 * database file is first made. DevOpenHelper also handles a version increase by dropping and
 * recreating all tables, which discards the stored data. The table lists in createAllTables,
 * dropAllTables and the constructor must be kept in step when a table is added or removed.
 */
package com.talnoza.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the open helper run onUpgrade on existing databases, and with
     * DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each table is created with IF NOT EXISTS, so existing tables are
        // left untouched; with false, an existing table makes its statement fail.
        ImAttentionTableDao.createTable(db, ifNotExists);
        ImBlackTableDao.createTable(db, ifNotExists);
        ImCacheMsgTableDao.createTable(db, ifNotExists);
        ImChatRecordTableDao.createTable(db, ifNotExists);
        ImFriendApplyTableDao.createTable(db, ifNotExists);
        ImFriendsTableDao.createTable(db, ifNotExists);
        ImGroupMemberTableDao.createTable(db, ifNotExists);
        ImGroupTableDao.createTable(db, ifNotExists);
        ImMsgTableDao.createTable(db, ifNotExists);
        ImSysMsgTableDao.createTable(db, ifNotExists);
        ImTempFriendTableDao.createTable(db, ifNotExists);
        ImUserCardTableDao.createTable(db, ifNotExists);
        ImUserInfoTableDao.createTable(db, ifNotExists);
        SpaceTableDao.createTable(db, ifNotExists);
        DynamicNoticeTableDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ImAttentionTableDao.dropTable(db, ifExists);
        ImBlackTableDao.dropTable(db, ifExists);
        ImCacheMsgTableDao.dropTable(db, ifExists);
        ImChatRecordTableDao.dropTable(db, ifExists);
        ImFriendApplyTableDao.dropTable(db, ifExists);
        ImFriendsTableDao.dropTable(db, ifExists);
        ImGroupMemberTableDao.dropTable(db, ifExists);
        ImGroupTableDao.dropTable(db, ifExists);
        ImMsgTableDao.dropTable(db, ifExists);
        ImSysMsgTableDao.dropTable(db, ifExists);
        ImTempFriendTableDao.dropTable(db, ifExists);
        ImUserCardTableDao.dropTable(db, ifExists);
        ImUserInfoTableDao.dropTable(db, ifExists);
        SpaceTableDao.dropTable(db, ifExists);
        DynamicNoticeTableDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the database file called name and returns a session with the default
        // Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface, so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ImAttentionTableDao.class);
        registerDaoClass(ImBlackTableDao.class);
        registerDaoClass(ImCacheMsgTableDao.class);
        registerDaoClass(ImChatRecordTableDao.class);
        registerDaoClass(ImFriendApplyTableDao.class);
        registerDaoClass(ImFriendsTableDao.class);
        registerDaoClass(ImGroupMemberTableDao.class);
        registerDaoClass(ImGroupTableDao.class);
        registerDaoClass(ImMsgTableDao.class);
        registerDaoClass(ImSysMsgTableDao.class);
        registerDaoClass(ImTempFriendTableDao.class);
        registerDaoClass(ImUserCardTableDao.class);
        registerDaoClass(ImUserInfoTableDao.class);
        registerDaoClass(SpaceTableDao.class);
        registerDaoClass(DynamicNoticeTableDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Every session gets the same config map. A Session scope caches loaded entities per
        // session, so loading one row twice in a session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Tables are created without IF NOT EXISTS because onCreate runs only when the
            // database file is new and has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables that the old schema lacked, and
            // onCreate then builds the current set at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
