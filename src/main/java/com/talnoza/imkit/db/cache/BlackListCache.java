/*
 * Stores block-list rows per user, where the pair userId plus partnerUserId identifies one row for
 * upserts and single deletes. listBlocked narrows a user's rows for the related-row deletes, while
 * queryByUser returns all of them for deleteByUser.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImBlackTableDao;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImBlackTable;

import java.util.List;

public class BlackListCache extends BaseDaoCache<BlackListCache.BlackListListener,ImBlackTable,Long> {

    private BlackListCache() {
        super(ImClient.getInstance().getDaoSession().getImBlackTableDao());
    }

    private static class Holder{
        static BlackListCache instance = new BlackListCache();
    }

    public void initialize(Context context) {

    }

    public static BlackListCache getInstance(){
        return BlackListCache.Holder.instance;
    }

    public interface BlackListListener extends DaoListener<ImBlackTable>{

    }

    @Override
    public ImBlackTable findExisting(ImBlackTable entity) {
        return findByPartner(entity);
    }

    @Override
    public List<ImBlackTable> queryRelated(ImBlackTable entity){
        return listBlocked(entity);
    }


    @Override
    protected List<ImBlackTable> queryByUser(String userId) {
        return queryBuilder().where(ImBlackTableDao.Properties.UserId.eq(userId))
                .list();
    }

    /**
     * greenDAO ANDs the where clauses with the whereOr group, giving userId = u AND partnerUserId
     * <> u AND (linkType = 1 OR linkType = 3).
     */
    public List<ImBlackTable> listBlocked(ImBlackTable item){
        return queryBuilder().where(ImBlackTableDao.Properties.UserId.eq(item.getUserId()))
                .where(ImBlackTableDao.Properties.PartnerUserId.notEq(item.getUserId()))
                .whereOr(ImBlackTableDao.Properties.LinkType.eq(1), ImBlackTableDao.Properties.LinkType.eq(3))
                .list();
    }

    /**
     * Null on no match or, through the catch, on more than one match.
     */
    public ImBlackTable findByPartner(ImBlackTable item){
        ImBlackTable table=null;
        try{
                    table=queryBuilder().where(ImBlackTableDao.Properties.UserId.eq(item.getUserId()))
                            .where(ImBlackTableDao.Properties.PartnerUserId.eq(item.getPartnerUserId()))
                            .build().unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return table;
    }



}
