/*
 * Holds one database session over the four tables. It copies each DAO's config from the map that
 * DaoMaster filled, gives each copy an identity scope of the requested type, builds the DAOs on
 * those copies and registers them by entity class. The getters hand out those DAOs, and clear
 * empties every scope so that later reads go back to the database.
 */
package com.talnoza.kefang.dao;

import com.talnoza.kefang.db.bean.DecorateInfoTable;
import com.talnoza.kefang.db.bean.DynamicCommentTable;
import com.talnoza.kefang.db.bean.DynamicTable;
import com.talnoza.kefang.db.bean.SpaceLabInfoTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Database主要操作类
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs; their identity scopes are what clear empties.
     */
    private final DaoConfig decorateInfoTableDaoConfig;
    private final DaoConfig dynamicCommentTableDaoConfig;
    private final DaoConfig dynamicTableDaoConfig;
    private final DaoConfig spaceLabInfoTableDaoConfig;

    private final DecorateInfoTableDao decorateInfoTableDao;
    private final DynamicCommentTableDao dynamicCommentTableDao;
    private final DynamicTableDao dynamicTableDao;
    private final SpaceLabInfoTableDao spaceLabInfoTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so sessions created from one
        // DaoMaster don't share cached entities. The class must have been registered in
        // DaoMaster's constructor to be found in the map.
        decorateInfoTableDaoConfig = daoConfigMap.get(DecorateInfoTableDao.class).clone();
        decorateInfoTableDaoConfig.initIdentityScope(type);

        dynamicCommentTableDaoConfig = daoConfigMap.get(DynamicCommentTableDao.class).clone();
        dynamicCommentTableDaoConfig.initIdentityScope(type);

        dynamicTableDaoConfig = daoConfigMap.get(DynamicTableDao.class).clone();
        dynamicTableDaoConfig.initIdentityScope(type);

        spaceLabInfoTableDaoConfig = daoConfigMap.get(SpaceLabInfoTableDao.class).clone();
        spaceLabInfoTableDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every scope is initialised, because each DAO receives its
        // config at construction.
        decorateInfoTableDao = new DecorateInfoTableDao(decorateInfoTableDaoConfig, this);
        dynamicCommentTableDao = new DynamicCommentTableDao(dynamicCommentTableDaoConfig, this);
        dynamicTableDao = new DynamicTableDao(dynamicTableDaoConfig, this);
        spaceLabInfoTableDao = new SpaceLabInfoTableDao(spaceLabInfoTableDaoConfig, this);

        // Maps each entity class to its DAO so that the base class's generic insert, load and
        // delete calls can find the DAO from an entity's type.
        registerDao(DecorateInfoTable.class, decorateInfoTableDao);
        registerDao(DynamicCommentTable.class, dynamicCommentTableDao);
        registerDao(DynamicTable.class, dynamicTableDao);
        registerDao(SpaceLabInfoTable.class, spaceLabInfoTableDao);
    }

    /**
     * Only the caches are emptied. Entity objects already handed out keep their current field
     * values.
     */
    public void clear() {
        decorateInfoTableDaoConfig.clearIdentityScope();
        dynamicCommentTableDaoConfig.clearIdentityScope();
        dynamicTableDaoConfig.clearIdentityScope();
        spaceLabInfoTableDaoConfig.clearIdentityScope();
    }

    public DecorateInfoTableDao getDecorateInfoTableDao() {
        return decorateInfoTableDao;
    }

    public DynamicCommentTableDao getDynamicCommentTableDao() {
        return dynamicCommentTableDao;
    }

    public DynamicTableDao getDynamicTableDao() {
        return dynamicTableDao;
    }

    public SpaceLabInfoTableDao getSpaceLabInfoTableDao() {
        return spaceLabInfoTableDao;
    }

}
