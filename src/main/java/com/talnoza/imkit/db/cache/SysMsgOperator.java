/*
 * Queries system-message rows through one shared operator built on BaseDaoCache, keyed by the
 * owning user's BelongId. findExisting identifies a row by BelongId plus MsgId. queryRelated lists
 * every row of the same owner, newest first by ReciveTime.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImSysMsgTableDao;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImSysMsgTable;

import java.util.List;

public class SysMsgOperator extends BaseDaoCache<SysMsgOperator.SysMsgCallback, ImSysMsgTable, Long> {

    /**
     * Needs ImClient's DAO session to exist before the first getInstance call.
     */
    private SysMsgOperator() { super(ImClient.getInstance().getDaoSession().getImSysMsgTableDao()); }

    public void onInit(Context context) {
    }

    private static class SysMsgInstanceHolder {
        static SysMsgOperator INSTANCE = new SysMsgOperator();
    }

    public static SysMsgOperator getInstance() {
        return SysMsgInstanceHolder.INSTANCE;
    }

    @Override
    protected List<ImSysMsgTable> queryByUser(String userId) {
        return queryBuilder().where(ImSysMsgTableDao.Properties.BelongId.eq(userId)).list();
    }

    public List<ImSysMsgTable> listByBelongIdOrderByTime(ImSysMsgTable sysMsgTable){
        return queryBuilder().where(ImSysMsgTableDao.Properties.BelongId.eq(sysMsgTable.getBelongId()))
                .orderDesc(ImSysMsgTableDao.Properties.ReciveTime).list();
    }

    public ImSysMsgTable findByBelongIdAndMsgId(ImSysMsgTable sysMsgTable){
        ImSysMsgTable findMsgTable = null;
        try {
            // Both BelongId and MsgId must match; an exception from the query is printed and null
            // returned, the same result as no match.
            findMsgTable = queryBuilder().where(ImSysMsgTableDao.Properties.BelongId.eq(sysMsgTable.getBelongId()))
                    .where(ImSysMsgTableDao.Properties.MsgId.eq(sysMsgTable.getMsgId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findMsgTable;
    }

    @Override
    public List<ImSysMsgTable> queryRelated(ImSysMsgTable table) {
        return listByBelongIdOrderByTime(table);
    }

    @Override
    public ImSysMsgTable findExisting(ImSysMsgTable table) {
        return findByBelongIdAndMsgId(table);
    }

    public interface SysMsgCallback extends DaoListener<ImSysMsgTable> {

    }
}
