/*
 * Reads and updates notice rows of DynamicNoticeTable through greenDAO, on top of BaseDaoCache,
 * for the owner given by BelongId. Rows with Type 0 are counted apart from all other types:
 * countUnreadSystem covers Type 0, while queryPage, countUnreadDynamic and latestDynamic cover the
 * rest. Read state lives in the Read column, which markAllRead sets and which queryByUser and
 * queryRelated filter on.
 */
package com.talnoza.imkit.db.dynamic;

import com.talnoza.im.dao.DynamicNoticeTableDao;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.BaseDaoCache;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DynamicNoticeHelper extends BaseDaoCache<DynamicNoticeHelper.DynamicNoticeListener, DynamicNoticeTable, Long> {

    private static class InstanceHolder {
        private static DynamicNoticeHelper instance = new DynamicNoticeHelper();
    }

    /**
     * 私有构造器
     */
    private DynamicNoticeHelper() {
        // The DAO comes from ImClient's session when the instance is first used, so that session
        // must exist by then.
        super(ImClient.getInstance().getDaoSession().getDynamicNoticeTableDao());
    }

    /**
     * 获得实例
     */
    public static DynamicNoticeHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @param ownUserId 所属用户账号
     */
    @Override
    protected List<DynamicNoticeTable> queryByUser(String ownUserId) {
        // Returns the owner's unread rows; successive where calls are joined with AND.
        return queryBuilder()
                .where(DynamicNoticeTableDao.Properties.BelongId.eq(ownUserId))
                .where(DynamicNoticeTableDao.Properties.Read.eq(false))
                .list();
    }

    @Override
    public List<DynamicNoticeTable> queryRelated(DynamicNoticeTable table) {
        // Returns the same rows as queryByUser, keyed by the given row's owner.
        return queryBuilder()
                .where(DynamicNoticeTableDao.Properties.BelongId.eq(table.getBelongId()))
                .where(DynamicNoticeTableDao.Properties.Read.eq(false))
                .list();
    }

    @Override
    public DynamicNoticeTable findExisting(DynamicNoticeTable table) {
        // Returns its argument unchanged instead of looking up a stored row.
        return table;
    }

    public List<DynamicNoticeTable> findDifferentSender(DynamicNoticeTable table) {
        // Finds the owner's rows from the same UserId whose stored UserName or UserPhoto differs
        // from the given row; the two inequalities are joined with OR.
        return queryBuilder()
                .where(DynamicNoticeTableDao.Properties.BelongId.eq(table.getBelongId()),
                        DynamicNoticeTableDao.Properties.UserId.eq(table.getUserId()))
                .whereOr(DynamicNoticeTableDao.Properties.UserName.notEq(table.getUserName()),
                        DynamicNoticeTableDao.Properties.UserPhoto.notEq(table.getUserPhoto()))
                .list();
    }

    public List<DynamicNoticeTable> queryPage(String ownUserId, boolean unreadOnly, int offset, int limit) {
        QueryBuilder<DynamicNoticeTable> builder = queryBuilder()
                .where(DynamicNoticeTableDao.Properties.BelongId.eq(ownUserId))
                .where(DynamicNoticeTableDao.Properties.Type.notEq(0));

        // Without unreadOnly, read rows are included too.
        if (unreadOnly) builder.where(DynamicNoticeTableDao.Properties.Read.eq(false));

        // Rows come with the newest Date first; e.g. offset 20 and limit 10 give the 21st to 30th
        // newest rows.
        return builder
                .offset(offset)
                .limit(limit)
                .orderDesc(DynamicNoticeTableDao.Properties.Date)
                .list();
    }

    public long countUnreadSystem(String ownUserId) {
        return queryBuilder()
                .where(DynamicNoticeTableDao.Properties.BelongId.eq(ownUserId))
                .where(DynamicNoticeTableDao.Properties.Read.eq(false))
                .where(DynamicNoticeTableDao.Properties.Type.eq(0))
                .buildCount()
                .forCurrentThread()
                .count();
    }

    public long countUnreadDynamic(String ownUserId) {
        return queryBuilder()
                .where(DynamicNoticeTableDao.Properties.BelongId.eq(ownUserId))
                .where(DynamicNoticeTableDao.Properties.Read.eq(false))
                .where(DynamicNoticeTableDao.Properties.Type.notEq(0))
                .buildCount()
                .forCurrentThread()
                .count();
    }

    public DynamicNoticeTable latestDynamic(String ownUserId) {
        DynamicNoticeTable dynamic = null;
        try {
            // limit 1 keeps unique from failing on several rows; a failed query is logged and
            // returns null, the same as when no row exists.
            dynamic = queryBuilder()
                    .where(DynamicNoticeTableDao.Properties.BelongId.eq(ownUserId))
                    .where(DynamicNoticeTableDao.Properties.Read.eq(false))
                    .where(DynamicNoticeTableDao.Properties.Type.notEq(0))
                    .orderDesc(DynamicNoticeTableDao.Properties.Date)
                    .offset(0)
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dynamic;
    }

    public void deleteByDynamicId(int dynamicId) {
        try {
            // Loads every row with that DynamicId and deletes them all; failures are only logged.
            deleteAll(queryBuilder().where(DynamicNoticeTableDao.Properties.DynamicId.eq(dynamicId)).list());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markAllRead(List<DynamicNoticeTable> noticeTables) {
        // A null list is ignored; otherwise each row is marked read in memory, and all rows are
        // written back in one insertOrReplaceAllAndNotify call.
        if (null == noticeTables) return;
        for (DynamicNoticeTable table : noticeTables) {
            table.setRead(true);
        }
        insertOrReplaceAllAndNotify(noticeTables);
    }

    public interface DynamicNoticeListener extends DaoListener<DynamicNoticeTable> {

    }
}
