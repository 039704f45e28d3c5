/*
 * Stores friend-apply rows per user, one row per pair of userId and applyUserId, built from server
 * beans by buildFromBean. Lists are sorted with the newest apply time first, and countFor reports
 * how many of a user's rows are still unread.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImFriendApplyTableDao;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.util.DateUtils;

import java.util.List;

public class FriendApplyCache extends BaseDaoCache<FriendApplyCache.FriendApplyListener,ImFriendApplyTable,Long> {

    private FriendApplyCache() {
        super(ImClient.getInstance().getDaoSession().getImFriendApplyTableDao());
    }

    private static class Holder{
        static FriendApplyCache instance = new FriendApplyCache();
    }

    public void initialize(Context context) {

    }

    public static FriendApplyCache getInstance(){
        return FriendApplyCache.Holder.instance;
    }

    public interface FriendApplyListener extends DaoListener<ImFriendApplyTable>{

    }
    @Override
    public ImFriendApplyTable findExisting(ImFriendApplyTable entity) {
        return findByApplyUser(entity);
    }

    @Override
    public List<ImFriendApplyTable> queryRelated(ImFriendApplyTable entity) {
        return listForUser(entity);
    }

    /**
     * Replaces the base class's 0 with the real unread count.
     */
    @Override
    public long countFor(ImFriendApplyTable entity) {
        return countUnread(entity);
    }

    public List<ImFriendApplyTable> listForUser(ImFriendApplyTable entity){
        return queryBuilder().where(ImFriendApplyTableDao.Properties.UserId.eq(entity.getUserId()))
                .orderDesc(ImFriendApplyTableDao.Properties.ApplyTime)
                .list();
    }

    /**
     * Null when the pair has no row; several rows for the pair make unique() throw, which is
     * caught and also gives null.
     */
    public ImFriendApplyTable findByApplyUser(ImFriendApplyTable entity){
        ImFriendApplyTable table=null;
        try{
            table=queryBuilder().where(ImFriendApplyTableDao.Properties.UserId.eq(entity.getUserId()))
                    .where(ImFriendApplyTableDao.Properties.ApplyUserId.eq(entity.getApplyUserId()))
                    .build().unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return table;
    }
    /**
     * Same query as listForUser, but taken from a plain id for deleteByUser.
     */
    @Override
    protected List<ImFriendApplyTable> queryByUser(String userId) {
        return queryBuilder().where(ImFriendApplyTableDao.Properties.UserId.eq(userId))
                .orderDesc(ImFriendApplyTableDao.Properties.ApplyTime)
                .list();
    }

    /**
     * Loads every unread row and takes the list size; for example, 5 rows for the user with 2
     * marked read gives 3.
     */
    public long countUnread(ImFriendApplyTable entity){
        return queryBuilder().where(ImFriendApplyTableDao.Properties.UserId.eq(entity.getUserId()))
                .where(ImFriendApplyTableDao.Properties.IsRead.eq(false))
                .list().size();
    }

    /**
     * Unlike AttentionCache.buildFromBean there is no catch, so a null bean throws a
     * NullPointerException to the caller. msgId and isRead come from the caller, not from the
     * bean.
     */
    public ImFriendApplyTable buildFromBean(String msgId, String userId, GetFriendApplyResponse.FriendApplyBean friendApply, boolean isRead){
        ImFriendApplyTable table=new ImFriendApplyTable();
        table.setUserId(userId);
        table.setApplyUserId(friendApply.applyUserId);
        table.setApplyUserName(friendApply.applyUserName);
        table.setApplyUserPhoto(friendApply.applyUserPhoto);
        table.setAuditStatus(friendApply.auditStatus);
        table.setApplyTime(DateUtils.parseIsoMillis(friendApply.applyTime));
        table.setMsgId(msgId);
        table.setIsRead(isRead);
        return table;
    }



}
