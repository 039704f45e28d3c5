/*
 * Extends the generated greenDAO DaoMaster.OpenHelper so that a schema version change runs the
 * inherited upgrade step and then logs the old and new version numbers.
 */
package com.talnoza.kefang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talnoza.comm.log.Logger;
import com.talnoza.kefang.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbUpgradeHelper extends DaoMaster.OpenHelper {
    public DbUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs before the log call, so the message is written only after the inherited upgrade
        // returns without throwing.
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.verbose("DB", "数据库 更新 from ：" + oldVersion + " to :" + newVersion);
    }
}
