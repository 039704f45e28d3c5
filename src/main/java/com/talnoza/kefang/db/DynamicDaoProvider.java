/*
 * Gives singleton access to the dynamic and dynamic-comment DAOs, fetching each from
 * MainApplication's DaoSession on every call instead of holding a reference, so callers get
 * whatever session the application currently exposes.
 */
package com.talnoza.kefang.db;

import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.dao.DynamicCommentTableDao;
import com.talnoza.kefang.dao.DynamicTableDao;

public class DynamicDaoProvider {
    private DynamicDaoProvider() {
    }

    public static DynamicDaoProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DynamicDaoProvider INSTANCE = new DynamicDaoProvider();
    }

    public DynamicTableDao getDynamicTableDao() {
        return MainApplication.getInstance().getDaoSession().getDynamicTableDao();
    }

    public DynamicCommentTableDao getDynamicCommentTableDao() {
        return MainApplication.getInstance().getDaoSession().getDynamicCommentTableDao();
    }
}
