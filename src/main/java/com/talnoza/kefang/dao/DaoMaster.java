/*
 * Builds the greenDAO entry point for the four entity tables. The static helpers create or drop
 * every table in one place. The constructor registers each DAO class so that its config lands in
 * daoConfigMap, and newSession hands that map to a DaoSession. The open helpers pass
 * SCHEMA_VERSION to the platform, so onCreate builds the schema on a new database, and
 * DevOpenHelper rebuilds it from scratch when the stored version differs.
 */
package com.talnoza.kefang.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 创建 GreenDao
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this as the database version. Raising it makes
     * DevOpenHelper.onUpgrade drop and recreate every table, which loses all rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO call emits its own CREATE TABLE statement. A table added to the schema needs a
        // line here, in dropAllTables and in the constructor's registration list.
        DecorateInfoTableDao.createTable(db, ifNotExists);
        DynamicCommentTableDao.createTable(db, ifNotExists);
        DynamicTableDao.createTable(db, ifNotExists);
        SpaceLabInfoTableDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DecorateInfoTableDao.dropTable(db, ifExists);
        DynamicCommentTableDao.dropTable(db, ifExists);
        DynamicTableDao.dropTable(db, ifExists);
        SpaceLabInfoTableDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the file through DevOpenHelper, so a version change wipes the stored
        // data before the session is returned.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database type so that both constructors share
        // the same registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering a DAO class builds its DaoConfig into daoConfigMap. DaoSession later looks
        // each class up in that map, so every DAO it creates has to be listed here.
        registerDaoClass(DecorateInfoTableDao.class);
        registerDaoClass(DynamicCommentTableDao.class);
        registerDaoClass(DynamicTableDao.class);
        registerDaoClass(SpaceLabInfoTableDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so entities loaded through one session are cached in
        // that session.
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
            // Passes false because onCreate runs on a database that has no tables yet.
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
            // Passing ifExists as true lets the drop go through even for a table that was never
            // created. onCreate then rebuilds the empty schema at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
