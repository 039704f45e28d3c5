/*
 * Builds and holds one DAO for each of fifteen entity tables over a single database connection, so
 * callers reach every table from one place. The constructor takes a map of base DaoConfig objects
 * keyed by DAO class. For each table it clones the config, gives the clone an identity scope of
 * the requested type, wraps it in a DAO bound to this session, and registers that DAO under its
 * entity class. The configs and DAOs are final and created once. clear() empties the entity caches
 * held by the configs while the DAOs keep working, and the getters hand out the same DAO instances
 * for the session's whole life.
 */
package com.talnoza.im.dao;

import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImBlackTable;
import com.talnoza.imkit.db.bean.ImCacheMsgTable;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.bean.ImSysMsgTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.bean.ImUserCardTable;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.bean.SpaceTable;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs. Each carries the identity scope that caches loaded
     * entities for its table, so clear() reaches those caches through these fields rather than
     * through the DAOs.
     */
    private final DaoConfig imAttentionTableDaoConfig;
    private final DaoConfig imBlackTableDaoConfig;
    private final DaoConfig imCacheMsgTableDaoConfig;
    private final DaoConfig imChatRecordTableDaoConfig;
    private final DaoConfig imFriendApplyTableDaoConfig;
    private final DaoConfig imFriendsTableDaoConfig;
    private final DaoConfig imGroupMemberTableDaoConfig;
    private final DaoConfig imGroupTableDaoConfig;
    private final DaoConfig imMsgTableDaoConfig;
    private final DaoConfig imSysMsgTableDaoConfig;
    private final DaoConfig imTempFriendTableDaoConfig;
    private final DaoConfig imUserCardTableDaoConfig;
    private final DaoConfig imUserInfoTableDaoConfig;
    private final DaoConfig spaceTableDaoConfig;
    private final DaoConfig dynamicNoticeTableDaoConfig;

    /**
     * One DAO per table, each built from the matching config above and bound to this session;
     * being final, they stay the same instances for as long as the session exists.
     */
    private final ImAttentionTableDao imAttentionTableDao;
    private final ImBlackTableDao imBlackTableDao;
    private final ImCacheMsgTableDao imCacheMsgTableDao;
    private final ImChatRecordTableDao imChatRecordTableDao;
    private final ImFriendApplyTableDao imFriendApplyTableDao;
    private final ImFriendsTableDao imFriendsTableDao;
    private final ImGroupMemberTableDao imGroupMemberTableDao;
    private final ImGroupTableDao imGroupTableDao;
    private final ImMsgTableDao imMsgTableDao;
    private final ImSysMsgTableDao imSysMsgTableDao;
    private final ImTempFriendTableDao imTempFriendTableDao;
    private final ImUserCardTableDao imUserCardTableDao;
    private final ImUserInfoTableDao imUserInfoTableDao;
    private final SpaceTableDao spaceTableDao;
    private final DynamicNoticeTableDao dynamicNoticeTableDao;

    /**
     * Every one of the fifteen DAO classes must be a key in daoConfigMap: a missing entry makes
     * get return null and the clone call throw NullPointerException, so no session is built. The
     * type argument decides for all tables at once how entities are cached by key.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map's config is cloned before the identity scope is set, so the scope belongs to
        // this session alone; another session built from the same map gets its own scope and does
        // not see entities cached here.
        imAttentionTableDaoConfig = daoConfigMap.get(ImAttentionTableDao.class).clone();
        imAttentionTableDaoConfig.initIdentityScope(type);

        imBlackTableDaoConfig = daoConfigMap.get(ImBlackTableDao.class).clone();
        imBlackTableDaoConfig.initIdentityScope(type);

        imCacheMsgTableDaoConfig = daoConfigMap.get(ImCacheMsgTableDao.class).clone();
        imCacheMsgTableDaoConfig.initIdentityScope(type);

        imChatRecordTableDaoConfig = daoConfigMap.get(ImChatRecordTableDao.class).clone();
        imChatRecordTableDaoConfig.initIdentityScope(type);

        imFriendApplyTableDaoConfig = daoConfigMap.get(ImFriendApplyTableDao.class).clone();
        imFriendApplyTableDaoConfig.initIdentityScope(type);

        imFriendsTableDaoConfig = daoConfigMap.get(ImFriendsTableDao.class).clone();
        imFriendsTableDaoConfig.initIdentityScope(type);

        imGroupMemberTableDaoConfig = daoConfigMap.get(ImGroupMemberTableDao.class).clone();
        imGroupMemberTableDaoConfig.initIdentityScope(type);

        imGroupTableDaoConfig = daoConfigMap.get(ImGroupTableDao.class).clone();
        imGroupTableDaoConfig.initIdentityScope(type);

        imMsgTableDaoConfig = daoConfigMap.get(ImMsgTableDao.class).clone();
        imMsgTableDaoConfig.initIdentityScope(type);

        imSysMsgTableDaoConfig = daoConfigMap.get(ImSysMsgTableDao.class).clone();
        imSysMsgTableDaoConfig.initIdentityScope(type);

        imTempFriendTableDaoConfig = daoConfigMap.get(ImTempFriendTableDao.class).clone();
        imTempFriendTableDaoConfig.initIdentityScope(type);

        imUserCardTableDaoConfig = daoConfigMap.get(ImUserCardTableDao.class).clone();
        imUserCardTableDaoConfig.initIdentityScope(type);

        imUserInfoTableDaoConfig = daoConfigMap.get(ImUserInfoTableDao.class).clone();
        imUserInfoTableDaoConfig.initIdentityScope(type);

        spaceTableDaoConfig = daoConfigMap.get(SpaceTableDao.class).clone();
        spaceTableDaoConfig.initIdentityScope(type);

        dynamicNoticeTableDaoConfig = daoConfigMap.get(DynamicNoticeTableDao.class).clone();
        dynamicNoticeTableDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its config at construction; passing this links each DAO back to the session.
        imAttentionTableDao = new ImAttentionTableDao(imAttentionTableDaoConfig, this);
        imBlackTableDao = new ImBlackTableDao(imBlackTableDaoConfig, this);
        imCacheMsgTableDao = new ImCacheMsgTableDao(imCacheMsgTableDaoConfig, this);
        imChatRecordTableDao = new ImChatRecordTableDao(imChatRecordTableDaoConfig, this);
        imFriendApplyTableDao = new ImFriendApplyTableDao(imFriendApplyTableDaoConfig, this);
        imFriendsTableDao = new ImFriendsTableDao(imFriendsTableDaoConfig, this);
        imGroupMemberTableDao = new ImGroupMemberTableDao(imGroupMemberTableDaoConfig, this);
        imGroupTableDao = new ImGroupTableDao(imGroupTableDaoConfig, this);
        imMsgTableDao = new ImMsgTableDao(imMsgTableDaoConfig, this);
        imSysMsgTableDao = new ImSysMsgTableDao(imSysMsgTableDaoConfig, this);
        imTempFriendTableDao = new ImTempFriendTableDao(imTempFriendTableDaoConfig, this);
        imUserCardTableDao = new ImUserCardTableDao(imUserCardTableDaoConfig, this);
        imUserInfoTableDao = new ImUserInfoTableDao(imUserInfoTableDaoConfig, this);
        spaceTableDao = new SpaceTableDao(spaceTableDaoConfig, this);
        dynamicNoticeTableDao = new DynamicNoticeTableDao(dynamicNoticeTableDaoConfig, this);

        // Registering by entity class lets the session's generic entity calls find the right DAO
        // from an object's class; an entity class not registered here has no DAO in this session.
        registerDao(ImAttentionTable.class, imAttentionTableDao);
        registerDao(ImBlackTable.class, imBlackTableDao);
        registerDao(ImCacheMsgTable.class, imCacheMsgTableDao);
        registerDao(ImChatRecordTable.class, imChatRecordTableDao);
        registerDao(ImFriendApplyTable.class, imFriendApplyTableDao);
        registerDao(ImFriendsTable.class, imFriendsTableDao);
        registerDao(ImGroupMemberTable.class, imGroupMemberTableDao);
        registerDao(ImGroupTable.class, imGroupTableDao);
        registerDao(ImMsgTable.class, imMsgTableDao);
        registerDao(ImSysMsgTable.class, imSysMsgTableDao);
        registerDao(ImTempFriendTable.class, imTempFriendTableDao);
        registerDao(ImUserCardTable.class, imUserCardTableDao);
        registerDao(ImUserInfoTable.class, imUserInfoTableDao);
        registerDao(SpaceTable.class, spaceTableDao);
        registerDao(DynamicNoticeTable.class, dynamicNoticeTableDao);
    }
    
    /**
     * Drops the cached entities in all fifteen identity scopes without touching stored rows, so
     * later loads build fresh objects from the database. Entity objects handed out before the call
     * are no longer the cached ones, and newly loaded copies are separate objects from them.
     */
    public void clear() {
        imAttentionTableDaoConfig.clearIdentityScope();
        imBlackTableDaoConfig.clearIdentityScope();
        imCacheMsgTableDaoConfig.clearIdentityScope();
        imChatRecordTableDaoConfig.clearIdentityScope();
        imFriendApplyTableDaoConfig.clearIdentityScope();
        imFriendsTableDaoConfig.clearIdentityScope();
        imGroupMemberTableDaoConfig.clearIdentityScope();
        imGroupTableDaoConfig.clearIdentityScope();
        imMsgTableDaoConfig.clearIdentityScope();
        imSysMsgTableDaoConfig.clearIdentityScope();
        imTempFriendTableDaoConfig.clearIdentityScope();
        imUserCardTableDaoConfig.clearIdentityScope();
        imUserInfoTableDaoConfig.clearIdentityScope();
        spaceTableDaoConfig.clearIdentityScope();
        dynamicNoticeTableDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the final DAO created in the constructor, so repeated calls give the
     * same instance and never null.
     */
    public ImAttentionTableDao getImAttentionTableDao() {
        return imAttentionTableDao;
    }

    public ImBlackTableDao getImBlackTableDao() {
        return imBlackTableDao;
    }

    public ImCacheMsgTableDao getImCacheMsgTableDao() {
        return imCacheMsgTableDao;
    }

    public ImChatRecordTableDao getImChatRecordTableDao() {
        return imChatRecordTableDao;
    }

    public ImFriendApplyTableDao getImFriendApplyTableDao() {
        return imFriendApplyTableDao;
    }

    public ImFriendsTableDao getImFriendsTableDao() {
        return imFriendsTableDao;
    }

    public ImGroupMemberTableDao getImGroupMemberTableDao() {
        return imGroupMemberTableDao;
    }

    public ImGroupTableDao getImGroupTableDao() {
        return imGroupTableDao;
    }

    public ImMsgTableDao getImMsgTableDao() {
        return imMsgTableDao;
    }

    public ImSysMsgTableDao getImSysMsgTableDao() {
        return imSysMsgTableDao;
    }

    public ImTempFriendTableDao getImTempFriendTableDao() {
        return imTempFriendTableDao;
    }

    public ImUserCardTableDao getImUserCardTableDao() {
        return imUserCardTableDao;
    }

    public ImUserInfoTableDao getImUserInfoTableDao() {
        return imUserInfoTableDao;
    }

    public SpaceTableDao getSpaceTableDao() {
        return spaceTableDao;
    }

    /**
     * Returns the DAO whose column layout and row mapping are defined in DynamicNoticeTableDao.
     */
    public DynamicNoticeTableDao getDynamicNoticeTableDao() {
        return dynamicNoticeTableDao;
    }

}
