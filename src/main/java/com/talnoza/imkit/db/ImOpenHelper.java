/*
 * Database open helper for the IM store, built on greenDAO's generated DaoMaster.OpenHelper. An
 * upgrade is left entirely to the superclass and then logged with both version numbers.
 */
package com.talnoza.imkit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 创建升级类
 *
 */
public  class ImOpenHelper extends DaoMaster.OpenHelper {
    public ImOpenHelper(Context context, String name) {
        super(context, name);
    }

    public ImOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The superclass handles the upgrade first, so the log line appears only if that call
        // returns without throwing.
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.verbose("version", "IM DB 更新版本 ：from" + oldVersion + " to :" + newVersion);
    }
}
