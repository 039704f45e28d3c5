/*
 * Queries temporary-friend rows, each linking a user to a stranger, through one shared operator
 * built on BaseDaoCache. findExisting and the existence check identify a row by UserId plus
 * StrangerId. Both user-wide lists sort by StrangerId and then CreateTime, each descending. Lookup
 * failures are printed and reported as null or false rather than thrown.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImTempFriendTableDao;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImTempFriendTable;

import java.util.List;

public class TempFriendOperator extends BaseDaoCache<TempFriendOperator.TempFriendCallback, ImTempFriendTable, Long> {

    /**
     * Needs ImClient's DAO session to exist before the first getInstance call.
     */
    private TempFriendOperator() { super(ImClient.getInstance().getDaoSession().getImTempFriendTableDao()); }

    public void onInit(Context context) {
    }

    private static class TempFriendInstanceHolder {
        static TempFriendOperator INSTANCE = new TempFriendOperator();
    }

    public static TempFriendOperator getInstance() {
        return TempFriendInstanceHolder.INSTANCE;
    }

    @Override
    protected List<ImTempFriendTable> queryByUser(String userId) {
        return queryBuilder().where(ImTempFriendTableDao.Properties.UserId.eq(userId))
                .orderDesc(ImTempFriendTableDao.Properties.StrangerId)
                .orderDesc(ImTempFriendTableDao.Properties.CreateTime).list();
    }

    public List<ImTempFriendTable> listByUser(ImTempFriendTable imTempFriendTable){
        // Same filter and order as queryByUser, with the user id taken from the given row.
        return queryBuilder().where(ImTempFriendTableDao.Properties.UserId.eq(imTempFriendTable.getUserId()))
                .orderDesc(ImTempFriendTableDao.Properties.StrangerId)
                .orderDesc(ImTempFriendTableDao.Properties.CreateTime).list();
    }

    public ImTempFriendTable findByUserAndStranger(ImTempFriendTable imTempFriendTable){
        ImTempFriendTable findTempFriendTable = null;
        try {
            // Both ids must match; on an exception the trace is printed and null returned.
            findTempFriendTable = queryBuilder().where(ImTempFriendTableDao.Properties.UserId.eq(imTempFriendTable.getUserId()))
                    .where(ImTempFriendTableDao.Properties.StrangerId.eq(imTempFriendTable.getStrangerId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findTempFriendTable;
    }

    public boolean existsByUserAndStranger(ImTempFriendTable imTempFriendTable){
        boolean isExists = false;
        try {
            // Counts rows instead of loading them; any positive count gives true, and an exception
            // leaves the result false.
            long count = queryBuilder().where(ImTempFriendTableDao.Properties.UserId.eq(imTempFriendTable.getUserId()))
                    .where(ImTempFriendTableDao.Properties.StrangerId.eq(imTempFriendTable.getStrangerId()))
                    .buildCount().count();
            if(count > 0)
                isExists = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }

    @Override
    public List<ImTempFriendTable> queryRelated(ImTempFriendTable table) {
        return listByUser(table);
    }

    @Override
    public ImTempFriendTable findExisting(ImTempFriendTable table) {
        return findByUserAndStranger(table);
    }

    public interface TempFriendCallback extends DaoListener<ImTempFriendTable> {

    }
}
