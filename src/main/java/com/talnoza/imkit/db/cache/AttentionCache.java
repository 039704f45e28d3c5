/*
 * Maps server attention items to ImAttentionTable rows and runs the lookups that the shared
 * BaseDaoCache insert and delete operations rely on. findExisting matches one row by
 * strangerLinkId and userId, and queryRelated lists all of a user's rows, so the base-class
 * deletes act on those keys. One instance is created lazily through the holder class, using the
 * DAO from ImClient's session.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImAttentionTableDao;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.util.DateUtils;

import java.util.List;

public class AttentionCache extends BaseDaoCache<AttentionCache.AttentionListener,ImAttentionTable,Long> {

    private AttentionCache() {
        // The DAO is fetched when the instance is first built, so ImClient's session must exist
        // before the first getInstance call.
        super(ImClient.getInstance().getDaoSession().getImAttentionTableDao());
    }

    /**
     * The JVM initializes this holder once, and thread-safely, the first time getInstance reads
     * the instance.
     */
    private static class Holder{
        static AttentionCache instance = new AttentionCache();
    }

    public void initialize(Context context) {

    }

    public static AttentionCache getInstance(){
        return AttentionCache.Holder.instance;
    }

    public interface AttentionListener extends DaoListener<ImAttentionTable>{

    }

    /**
     * Copies each bean field onto a new row owned by userId, with the four time strings turned
     * into numbers by DateUtils.parseIsoMillis. If any step throws, the stack trace is printed and
     * the row comes back filled only up to that field. For example, a null attention bean gives an
     * empty row with userId unset, not null.
     */
    public ImAttentionTable buildFromBean(String userId, GetAttentionListResponse.AttentionBean attention){

        ImAttentionTable table=null;

        try {
            table= new ImAttentionTable();
            table.setAttentionStatus(attention.attentionStatus);
            table.setHaveChat(attention.haveChat);
            table.setPastStatus(attention.pastStatus);
            table.setStrangerName(attention.strangerName);
            table.setStrangerPhoto(attention.strangerPhoto);
            table.setUserId(userId);
            table.setEndChat(attention.endChat);
            table.setAttentionTopTime(DateUtils.parseIsoMillis(attention.attentionTopTime));
            table.setCreateTime(DateUtils.parseIsoMillis(attention.createTime));
            table.setPastTopTime(DateUtils.parseIsoMillis(attention.pastTopTime));
            table.setRecoverChatTime(DateUtils.parseIsoMillis(attention.recoverChatTime));
            table.setStrangerId(attention.strangerId);
            table.setSex(attention.sex);
            table.setStrangerLinkId(attention.strangerLinkId);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return table;
    }

    @Override
    public ImAttentionTable findExisting(ImAttentionTable entity) {
        // Identity for upserts and single deletes is the pair strangerLinkId plus userId, not the
        // primary key.
        return findByStrangerLink(entity);
    }

    @Override
    public List<ImAttentionTable> queryRelated(ImAttentionTable entity) {
        return listForUser(entity);

    }
    /**
     * Newest first: sorted by attentionTopTime descending, with ties broken by createTime
     * descending; deleteByUser uses this list.
     */
    @Override
    protected List<ImAttentionTable> queryByUser(String userId){
        return queryBuilder().where(ImAttentionTableDao.Properties.UserId.eq(userId))
                .orderDesc(ImAttentionTableDao.Properties.AttentionTopTime)
                .orderDesc(ImAttentionTableDao.Properties.CreateTime)
                .list();
    }

    /**
     * Same query as queryByUser but keyed by the entity's userId; it backs queryRelated, so
     * deleteRelated removes every attention row of that user.
     */
    public List<ImAttentionTable> listForUser(ImAttentionTable entity){
        return queryBuilder().where(ImAttentionTableDao.Properties.UserId.eq(entity.getUserId()))
                .orderDesc(ImAttentionTableDao.Properties.AttentionTopTime)
                .orderDesc(ImAttentionTableDao.Properties.CreateTime)
                .list();
    }

    public ImAttentionTable findByStrangerLink(ImAttentionTable entity){
        ImAttentionTable table=null;
        try{
            // greenDAO's unique() gives null for no match and throws for several matches; the
            // catch turns that throw into null as well.
            table=queryBuilder().where(ImAttentionTableDao.Properties.StrangerLinkId.eq(entity.getStrangerLinkId()))
                    .where(ImAttentionTableDao.Properties.UserId.eq(entity.getUserId()))
                    .build().unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return table;
    }
    /**
     * Like findByStrangerLink but matches strangerId and takes plain ids instead of an entity;
     * null on no match or on several matches.
     */
    public ImAttentionTable findByStranger(String userId, String strangerId){
        ImAttentionTable table=null;
        try{
            table=queryBuilder().where(ImAttentionTableDao.Properties.StrangerId.eq(strangerId))
                    .where(ImAttentionTableDao.Properties.UserId.eq(userId))
                    .build().unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return table;
    }

    /**
     * List form of the strangerId lookup, for when several rows share it; returns null, not an
     * empty list, if the query throws.
     */
    public List<ImAttentionTable> listByStranger(ImAttentionTable entity){
        List<ImAttentionTable> tables=null;
        try{
            tables=queryBuilder().where(ImAttentionTableDao.Properties.StrangerId.eq(entity.getStrangerId()))
                    .where(ImAttentionTableDao.Properties.UserId.eq(entity.getUserId()))
                    .build().list();
        }catch (Exception e){
            e.printStackTrace();
        }
        return tables;
    }

}
