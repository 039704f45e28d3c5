/*
 * Caches and queries the friend-relation rows of the local greenDAO store, one row per owner
 * userId and partnerUserId. A single, lazily built instance wraps the ImFriendsTable DAO from the
 * client's DaoSession. It plugs into BaseDaoCache through queryByUser, findExisting and
 * queryRelated. Rows are built from a contacts response with createFriend and later refreshed in
 * place with updateFriend. FriendsListener subscribers, MessageManager among them, react to friend
 * changes.
 */
package com.talnoza.imkit.db.cache;

import android.content.Context;

import com.talnoza.im.dao.ImFriendsTableDao;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.util.IMTools;

import java.util.List;

/**
 *
 * @Desc 好友
 */
public class FriendsManager extends BaseDaoCache<FriendsManager.FriendsListener, ImFriendsTable, Long>{

    /**
     * The DAO is read from ImClient's DaoSession here, so that session must exist before the first
     * getInstance call, which is when the holder class runs this constructor.
     */
    private FriendsManager() {
        super(ImClient.getInstance().getDaoSession().getImFriendsTableDao());

    }

    public void init(Context context){
    }

    private static class InstanceHolder {
        static FriendsManager instance = new FriendsManager();
    }

    public static FriendsManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected List<ImFriendsTable> queryByUser(String userBelongId) {
        return queryBuilder()
                .where(ImFriendsTableDao.Properties.UserId.eq(userBelongId))
                .list();
    }

    /**
     * 该用户的全部好友关系
     */
    public List<ImFriendsTable> listByUser(String userBelongId) {
        return queryByUser(userBelongId);
    }

    /**
     * Returns the owner's friends without the owner's own row and without link types 1 and 3,
     * which listFriendsByLinkType returns instead. Only the argument's userId is read.
     */
    public List<ImFriendsTable> listVisibleFriends(ImFriendsTable friend) {

        List<ImFriendsTable> rows = queryBuilder()
                .where(ImFriendsTableDao.Properties.UserId.eq(friend.getUserId()))
                .where(ImFriendsTableDao.Properties.PartnerUserId.notEq(friend.getUserId())) // 好友列表不包含自己
                .where(ImFriendsTableDao.Properties.LinkType.notEq(1))
                .where(ImFriendsTableDao.Properties.LinkType.notEq(3))
                .list();

        return rows;
    }

    /**
     * Rows are keyed by owner and partner id. greenDAO's unique throws when two rows match, and
     * the catch turns that, like any other failure, into null, the same result as no match.
     */
    public ImFriendsTable findFriendByPartner(ImFriendsTable friend) {
        ImFriendsTable row = null;
        try {
            row = queryBuilder()
                    .where(ImFriendsTableDao.Properties.UserId.eq(friend.getUserId()))
                    .where(ImFriendsTableDao.Properties.PartnerUserId.eq(friend.getPartnerUserId()))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Unlike findFriendByPartner, duplicates do not fail here. It returns the first matching row
     * whose userName is set, or null when no row has a name.
     */
    public ImFriendsTable findNamedFriend(ImFriendsTable friend) {
        ImFriendsTable row = null;
        List<ImFriendsTable> rows = queryBuilder()
                .where(ImFriendsTableDao.Properties.UserId.eq(friend.getUserId()))
                .where(ImFriendsTableDao.Properties.PartnerUserId.eq(friend.getPartnerUserId()))
                .where(ImFriendsTableDao.Properties.UserName.isNotNull())
                .list();
        if (rows != null && rows.size() > 0) {
            row = rows.get(0);
        }
        return row;
    }

    /**
     * 按关系类型(1 或 3)过滤出联系人的列表
     */
    public List<ImFriendsTable> listFriendsByLinkType(ImFriendsTable friend) {
        // The or-condition is built from a second query builder, so the result is this owner's
        // rows whose link type is 1 or 3.
        List<ImFriendsTable> amigos = queryBuilder()
                .where(ImFriendsTableDao.Properties.UserId.eq(friend.getUserId()))
                .where(queryBuilder()
                        .or(ImFriendsTableDao.Properties.LinkType.eq(1)
                                , ImFriendsTableDao.Properties.LinkType.eq(3))
                )
                .list();
        return amigos;
    }

    public ImFriendsTable createFriend(String userId, GetContactsResponse.FriendBean amigo) {
        ImFriendsTable table = new ImFriendsTable();
        // New rows start with createTime 0. doNotDisturb, friendTopTime and photoStyle are set
        // only here, because updateFriend leaves them as stored.
        table.setCreateTime(0L);
        table.setDoNotDisturb(amigo.doNotDisturb);
        table.setFriendTopTime(IMTools.parseTimeMillis(amigo.friendTopTime,false));
        table.setLink_del_type(amigo.linkDelType);
        table.setLinkType(amigo.linkType);
        table.setPartnerRemark(amigo.partnerRemark);
        table.setPartnerUserId(amigo.partnerUserId);
        table.setPhoto(amigo.photo);
        table.setPhotoStyle(amigo.photoStyle);
        table.setSex(amigo.sex);
        table.setUserId(userId);
        table.setUserName(amigo.userName);
        return table;
    }

    /**
     * Overwrites only the link types, remark, photo, sex and user name, and returns the same
     * object. The ids, top time, mute flag and photo style keep their stored values.
     */
    public ImFriendsTable updateFriend(GetContactsResponse.FriendBean amigo,ImFriendsTable friend) {
        friend.setLink_del_type(amigo.linkDelType);
        friend.setLinkType(amigo.linkType);
        friend.setPartnerRemark(amigo.partnerRemark);
        friend.setPhoto(amigo.photo);
        friend.setSex(amigo.sex);
        friend.setUserName(amigo.userName);
        return friend;
    }

    @Override
    public ImFriendsTable findExisting(ImFriendsTable param) {
        return findFriendByPartner(param);
    }

    @Override
    public List<ImFriendsTable> queryRelated(ImFriendsTable param) {
        return listVisibleFriends(param);
    }

    public interface FriendsListener extends DaoListener<ImFriendsTable> {

    }

}
