/*
 * Caches feed dynamics in the greenDAO DynamicTable, with each row owned by the current IM user
 * through BelongId. Static converters turn server UserDynamic and HotDynamic beans into rows and
 * back. The content is kept as raw text in the row and is parsed with Gson into DynamicContent
 * when read back. Paged readers filter by owner plus type or author and return newest first;
 * findExisting and findByDynamicId match on owner and dynamic id. Deletions remove one author's
 * rows, or every row with a given dynamic id. One shared instance is created lazily through the
 * holder class.
 */
package com.talnoza.kefang.db;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.BaseDaoCache;
import com.talnoza.imkit.db.cache.BaseDaoCache.DaoListener;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.dao.DynamicTableDao;
import com.talnoza.kefang.db.bean.DynamicTable;

import java.util.List;

public class DynamicDb extends BaseDaoCache<DynamicDb.DynamicCallback, DynamicTable, Long> {
    private static final String TAG = "DynamicDb";


    private DynamicDb() {
        super(MainApplication.getInstance().getDaoSession().getDynamicTableDao());
    }

    public static DynamicDb getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected List<DynamicTable> queryByUser(String userId) {
        // Filters on BelongId, the owner set from ImClient in fillTable and toTable.
        return queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(userId)).list();
    }

    @Override
    public List<DynamicTable> queryRelated(DynamicTable dataTo) {
        return listByBelong(dataTo);
    }

    public DynamicTable queryUnique(DynamicTable dataTo) {
        // Public alias of findExisting: the first row with the given row's owner and dynamic id,
        // or null.
        return findExisting(dataTo);
    }

    public List<DynamicTable> listByBelong(DynamicTable table) {
        return queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(table.getBelongId()))
                .list();
    }

    public List<DynamicTable> listTypedPage(String belongId, int type, int offset, int length) {
        // Rows without a DynamicId are skipped. The rest come newest first by CreateTime and
        // offset/limit page them, so offset 0 with length 20 gives the twenty latest of that type.
        return queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(belongId))
                .where(DynamicTableDao.Properties.DynamicId.isNotNull())
                .where(DynamicTableDao.Properties.Type.eq(type))
                .orderDesc(DynamicTableDao.Properties.CreateTime)
                .offset(offset).limit(length).list();
    }

    public List<DynamicTable> listUserPage(String belongId, String userId, int offset, int length) {
        // Same paging as listTypedPage, narrowed to one author's UserId instead of a type.
        return queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(belongId))
                .where(DynamicTableDao.Properties.UserId.eq(userId))
                .where(DynamicTableDao.Properties.DynamicId.isNotNull())
                .orderDesc(DynamicTableDao.Properties.CreateTime)
                .offset(offset).limit(length).list();
    }



    public DynamicTable findByDynamicId(String belongId,String dynamicId) {
        // If several rows share the owner and dynamic id, the first one the query returns is used;
        // no match gives null.
        List<DynamicTable> tables = queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(belongId))
                .where(DynamicTableDao.Properties.DynamicId.eq(dynamicId)).list();
        return (tables != null && tables.size() > 0) ? tables.get(0) : null;
    }


    /**
     * 删除一个好友的所有动态记录
     * @param userId
     */
    public void deleteUserDynamics(String belongId, String userId){
        // Only the given owner's rows for that author are removed; other owners' copies stay.
        List<DynamicTable> dynamicTables = queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(belongId))
                .where(DynamicTableDao.Properties.UserId.eq(userId)).list();
        if(dynamicTables!=null){
            Logger.verbose(TAG,"--delete user :"+userId+" dynamic size :"+dynamicTables.size());
            deleteAll(dynamicTables);
        }
    }

    /**
     * Matches on owner plus dynamic id rather than the primary key; the first match wins and no
     * match gives null.
     */
    public DynamicTable findExisting(DynamicTable table) {
        List<DynamicTable> tables = queryBuilder().where(DynamicTableDao.Properties.BelongId.eq(table.getBelongId()))
                .where(DynamicTableDao.Properties.DynamicId.eq(table.getDynamicId())).list();
        return (tables != null && tables.size() > 0) ? tables.get(0) : null;
    }

    public void deleteByDynamicId(String dynamicId){
        try {
            // There is no owner filter here, so rows with this dynamic id are removed for every
            // BelongId; any exception is printed and swallowed.
            List<DynamicTable> dynamicTables = queryBuilder().where(DynamicTableDao.Properties.DynamicId.eq(dynamicId))
                    .list();
            Logger.verbose(TAG,"----已有动态 ："+dynamicId+", "+dynamicTables.size()+",,准备删除");
            deleteAll(dynamicTables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static DynamicTable toTable(UserDynamic dynamic) {
        // Allocates a new row each time and leaves the mapping to fillTable.
        DynamicTable table = new DynamicTable();
        return fillTable(dynamic, table);
    }

    public static DynamicTable fillTable(UserDynamic dynamic, DynamicTable table) {
        // A null source gives null even when a table was passed in, and a null table is replaced
        // by a new one, so the result is non-null whenever the dynamic is.
        if (dynamic == null) {
            return null;
        }
        if(table==null){
            table = new DynamicTable();
        }
        table.setType(dynamic.getDynamicType());
        // The owner is overwritten with the current IM user, even on a reused table.
        String belongId = ImClient.getInstance().getUserId();
        table.setBelongId(belongId);
        table.setDynamicId(dynamic.getDynamicId() + "");
        table.setUserId(dynamic.getUserId() + "");
        table.setUserName(dynamic.getUserName());
        table.setCreateTime(dynamic.getCreateTime());
        table.setUserPhoto(dynamic.getPhoto());
        table.setReplyNum(dynamic.getReplyNum());
        table.setPraiseNum(dynamic.getPraiseNum());
        table.setShareNum(dynamic.getShareNum());
        // Only the value 1 counts as praised; 0 or any other value, such as 2, stores false.
        table.setIsPraise(dynamic.getPraised() == 1);
        table.setContent(dynamic.getContent());
        table.setDynamicReplies(dynamic.getDynamicReplies());
        table.setFriendType(dynamic.getFriendType());
        return table;
    }



    public static DynamicTable toTable(HotDynamic dynamic) {
        DynamicTable table = null;
        if(dynamic!=null){
            table = new DynamicTable();
            String belongId = ImClient.getInstance().getUserId();
            table.setBelongId(belongId);
            table.setDynamicId(dynamic.getDynamicId() + "");
            table.setUserId(dynamic.getUserId() + "");
            table.setUserName(dynamic.getUserName());
            table.setCreateTime(dynamic.getCreateTime());
            table.setUserPhoto(dynamic.getPhoto());
            table.setReplyNum(dynamic.getReplyNum());
            table.setPraiseNum(dynamic.getPraiseNum());
            table.setShareNum(dynamic.getShareNum());
            table.setIsPraise(dynamic.getPraised() == 1);
            // Hot dynamics are stored with type 0, and their follow type goes into the friendType
            // column.
            table.setType(0);
            table.setContent(dynamic.getContent());
            table.setDynamicReplies(dynamic.getDynamicReplies());
            table.setFriendType(dynamic.getFollowType());
        }
        return table;
    }


    public static UserDynamic toUserDynamic(DynamicTable table) {
        UserDynamic dynamic = new UserDynamic();
        // Any failure in this block, such as a null or non-numeric id or content Gson can't parse,
        // makes the whole conversion return null instead of a partly filled object.
        try {
            dynamic.setUserId(Integer.parseInt(table.getUserId()));
            dynamic.setDynamicId(Integer.parseInt(table.getDynamicId()));
            //是否会反序列化出错?
            Gson gson = new Gson();
            // Gson returns null for null content, in which case no DynamicContent is set; the raw
            // text is still copied below.
            DynamicContent content = gson.fromJson(table.getContent(), DynamicContent.class);
            if(content!=null){
                dynamic.setDynamicContent(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        dynamic.setDynamicType(table.getType());
        dynamic.setUserName(table.getUserName());
        dynamic.setPhoto(table.getUserPhoto());
        dynamic.setCreateTime(table.getCreateTime());
        // Maps the stored boolean back to the 1/0 form, the inverse of fillTable.
        dynamic.setPraised(table.getIsPraise() ? 1 : 0);
        dynamic.setPraiseNum(table.getPraiseNum());
        dynamic.setReplyNum(table.getReplyNum());
        dynamic.setShareNum(table.getShareNum());
        dynamic.setContent(table.getContent());
        dynamic.setDynamicReplies(table.getDynamicReplies());
        dynamic.setFriendType(table.getFriendType());
        return dynamic;
    }


    public static HotDynamic toHotDynamic(DynamicTable table) {
        HotDynamic dynamic = new HotDynamic();
        try {
            dynamic.setUserId(Integer.parseInt(table.getUserId()));
            dynamic.setDynamicId(Integer.parseInt(table.getDynamicId()));
            //TODO content是否会反序列化出错?
            Gson gson = new Gson();
            DynamicContent content = gson.fromJson(table.getContent(), DynamicContent.class);
            if(content!=null){
                dynamic.setDynamicContent(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Type is fixed at 0 to match toTable(HotDynamic), friendType comes back as the follow
        // type, and moreDynamicReply is set true on every result.
        dynamic.setDynamicType(0);
        dynamic.setUserName(table.getUserName());
        dynamic.setPhoto(table.getUserPhoto());
        dynamic.setCreateTime(table.getCreateTime());
        dynamic.setPraised(table.getIsPraise() ? 1 : 0);
        dynamic.setPraiseNum(table.getPraiseNum());
        dynamic.setReplyNum(table.getReplyNum());
        dynamic.setShareNum(table.getShareNum());
        dynamic.setContent(table.getContent());
        dynamic.setDynamicReplies(table.getDynamicReplies());
        dynamic.setFollowType(table.getFriendType());
        dynamic.setMoreDynamicReply(true);
        return dynamic;
    }



    public interface DynamicCallback extends DaoListener<DynamicTable> {
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded.
         */
        private static DynamicDb INSTANCE = new DynamicDb();
    }
}
