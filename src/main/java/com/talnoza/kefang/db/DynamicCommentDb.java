/*
 * Stores comment replies to dynamics in the greenDAO DynamicCommentTable, tagging each row with
 * the current IM user's id as its owner (BelongId). fromReply and toReply convert between the
 * server DynamicReply bean and the table row. listReplies and listFriendReplies page through one
 * owner's replies to one dynamic, oldest first. One lazily created instance is reached through
 * getInstance.
 */
package com.talnoza.kefang.db;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.BaseDaoCache;
import com.talnoza.imkit.db.cache.BaseDaoCache.DaoListener;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.dao.DynamicCommentTableDao;
import com.talnoza.kefang.db.bean.DynamicCommentTable;

import java.util.List;

public class DynamicCommentDb extends BaseDaoCache<DynamicCommentDb.DynamicCommentCallback, DynamicCommentTable, Long> {

    private DynamicCommentDb() {
        super(MainApplication.getInstance().getDaoSession().getDynamicCommentTableDao());
    }

    public static DynamicCommentDb getInstance() {
        return SingletonHolder.INSTANCE;
    }


    @Override
    protected List<DynamicCommentTable> queryByUser(String userId) {
        // Matches rows by BelongId, the owner id that fromReply fills in from ImClient.
        return queryBuilder().where(DynamicCommentTableDao.Properties.BelongId.eq(userId)).list();
    }

    @Override
    public List<DynamicCommentTable> queryRelated(DynamicCommentTable dataTo) {
        return listByTable(dataTo);
    }

    @Override
    public DynamicCommentTable findExisting(DynamicCommentTable dataTo) {
        return findUnique(dataTo);
    }

    public List<DynamicCommentTable> listByTable(DynamicCommentTable table){
        return null;
    }

    public DynamicCommentTable findUnique(DynamicCommentTable table) {
        return null;
    }


    public List<DynamicCommentTable> listFriendReplies(String belongId, String dymanicId, int offset, int length){
        // Adds IsFriend = true to the listReplies filter. Rows come oldest first by ReplyTime and
        // offset/limit page them, so offset 20 with length 10 gives the 21st to 30th matching
        // reply.
        return queryBuilder().where(DynamicCommentTableDao.Properties.BelongId.eq(belongId))
                .where(DynamicCommentTableDao.Properties.DynamicId.eq(dymanicId))
                .where(DynamicCommentTableDao.Properties.IsFriend.eq(true))
                .orderAsc(DynamicCommentTableDao.Properties.ReplyTime)
                .offset(offset).limit(length).list();
    }

    public List<DynamicCommentTable> listReplies(String belongId, String dynamicId, int offset, int length){
        return queryBuilder().where(DynamicCommentTableDao.Properties.BelongId.eq(belongId))
                .where(DynamicCommentTableDao.Properties.DynamicId.eq(dynamicId))
                .orderAsc(DynamicCommentTableDao.Properties.ReplyTime)
                .offset(offset).limit(length).list();
    }


    public static DynamicCommentTable fromReply(DynamicReply reply){
        DynamicCommentTable table = null;
        if(reply!=null){
            table = new DynamicCommentTable();
            // The owner is the signed-in IM user rather than a value from the reply, so stored
            // rows are split per local account.
            table.setBelongId(ImClient.getInstance().getUserId());
            table.setContent(reply.getReplyContent());
            // Numeric ids are stored as strings by concatenation; toReply parses them back.
            table.setDynamicId(reply.getDynamicId()+"");
            table.setDynamicReplyId(reply.getDynamicReplyId()+"");
            // isFriend is the negation of isStranger: a stranger's reply is stored with isFriend
            // false and so is left out of listFriendReplies.
            table.setIsFriend(!reply.isStranger());
            table.setName(reply.getReplyUserName());
            table.setUserPhoto(reply.getReplyPhoto());
            table.setReplyAtUserId(reply.getReplyAtUserId());
            table.setReplyTime(reply.getReplyTime());
            table.setReplyUserId(reply.getReplyUserId());
        }
        return table;
    }

    public static DynamicReply toReply(DynamicCommentTable table){
        DynamicReply reply = null;
        if(table!=null){
            reply = new DynamicReply();
            try {
                // A non-numeric or null id makes parseInt throw NumberFormatException; it is
                // printed and the id keeps DynamicReply's default, while the remaining fields are
                // still copied.
                reply.setDynamicId(Integer.parseInt(table.getDynamicId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                reply.setDynamicReplyId(Integer.parseInt(table.getDynamicReplyId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // isFriend and BelongId are not copied back onto the reply.
            reply.setReplyAtUserId(table.getReplyAtUserId());
            reply.setReplyContent(table.getContent());
            reply.setReplyPhoto(table.getUserPhoto());
            reply.setReplyUserId(table.getReplyUserId());
            reply.setReplyTime(table.getReplyTime());
            reply.setReplyUserName(table.getName());
        }
        return reply;
    }



    public interface DynamicCommentCallback extends DaoListener<DynamicCommentTable> {
    }

    private static class SingletonHolder {
        private static DynamicCommentDb INSTANCE = new DynamicCommentDb();
    }
}
