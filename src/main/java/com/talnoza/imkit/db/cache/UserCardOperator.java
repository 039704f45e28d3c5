/*
 * Looks up user-card rows by BelongId plus UserId through one shared operator built on
 * BaseDaoCache. Unlike the other operators, these lookups read a list and take its first element,
 * and they let query exceptions propagate. queryByUser and listByCard return null, so queryRelated
 * returns null too.
 */
package com.talnoza.imkit.db.cache;

import com.talnoza.im.dao.ImUserCardTableDao;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserCardTable;

import java.util.List;

public class UserCardOperator extends BaseDaoCache<UserCardOperator.UserCardCallback, ImUserCardTable, Long> {

    /**
     * Needs ImClient's DAO session to exist before the first getInstance call.
     */
    private UserCardOperator() { super(ImClient.getInstance().getDaoSession().getImUserCardTableDao()); }

    private static class UserCardInstanceHolder {
        static UserCardOperator INSTANCE = new UserCardOperator();
    }

    public static UserCardOperator getInstance() {
        return UserCardInstanceHolder.INSTANCE;
    }

    @Override
    protected List<ImUserCardTable> queryByUser(String userId) {
        return null;
    }

    public List<ImUserCardTable> listByCard(ImUserCardTable userCard){
        return null;
    }

    public ImUserCardTable findByBelongAndUser(ImUserCardTable imUserCardTable){
        List<ImUserCardTable> list = queryBuilder().where(ImUserCardTableDao.Properties.BelongId.eq(imUserCardTable.getBelongId()))
                .where(ImUserCardTableDao.Properties.UserId.eq(imUserCardTable.getUserId()))
                .list();
        // When several rows match, the first in query order is returned instead of failing; no
        // match gives null.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Same lookup as findByBelongAndUser, but from bare ids, so no probe row has to be built.
     */
    public ImUserCardTable findByBelongAndUserId(String belongId, String userId){
        List<ImUserCardTable> list = queryBuilder().where(ImUserCardTableDao.Properties.BelongId.eq(belongId))
                .where(ImUserCardTableDao.Properties.UserId.eq(userId))
                .list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public List<ImUserCardTable> queryRelated(ImUserCardTable table) {
        return listByCard(table);
    }

    @Override
    public ImUserCardTable findExisting(ImUserCardTable table) {
        return findByBelongAndUser(table);
    }

    public interface UserCardCallback extends DaoListener<ImUserCardTable> {

    }
}
