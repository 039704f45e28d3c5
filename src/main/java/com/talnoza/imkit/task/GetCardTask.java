/*
 * Fetches a contact card and stores what it returns in local tables. onSuccess reads the response
 * item by its type: types 2 and 3 carry a friend record, which refreshes the local friend row if
 * one exists, and type 1 carries a group member, which refreshes an existing group member row. Any
 * other type stops processing. For the handled types it then writes a dynamic notice for the
 * partner, using the userName and photo fields that onSuccess fills just before. Exceptions thrown
 * while storing are caught and printed rather than passed on.
 */
package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.GetCardRequest;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.dynamic.DynamicNoticeManager;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;

/**
 * 获取名片
 */
@SuppressWarnings("unused")
public class GetCardTask extends AbstractTask<GetCardRequest, GetCardResponse<?>> {

    private static final String TASK_NAME = "getCard";

    /**
     * Filled by onSuccess from the current card before saveDynamicNotice runs; userName and photo
     * are read from here by that method, so they must be set first.
     */
    private String userName, photo, remark;

    public GetCardTask() {
    }

    public GetCardTask(String tag, TaskCallback<GetCardRequest, GetCardResponse<?>> callback) {
        super(tag, TYPE_UPDATE, callback);
    }

    @Override
    public boolean isSendBlocked() {
        // As in AbstractTask: true (refuse to send) while the device is offline.
        return NetworkUtils.isOffline(ImClient.getInstance().getContext());
    }

    @Override
    protected void onSuccess(GetCardResponse<?> response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        try {
            GetCardResponse.Response resp = response.getData();
            if (null != resp) {
                String userId = ImClient.getInstance().getUserId();
                String partnerId = resp.getPartnerId();
                // Looked up for both branches: for friend types it decides whether a local row is
                // updated, and for the group type it supplies the remark.
                ImFriendsTable friendsTable = FriendHelper.getFriend(userId, partnerId);
                if (resp.getType() == 2 || resp.getType() == 3) {
                    GetContactsResponse.FriendBean friend = (GetContactsResponse.FriendBean) resp.getItem();
                    // A missing friend item ends processing without writing a dynamic notice.
                    if (null == friend) return;

                    userName = friend.userName;
                    remark = friend.partnerRemark;
                    photo = friend.photo;

                    // 如果是好友，更新数据库
                    if (null != friendsTable) {
                        // A partner who is not yet a friend gets no row; only an existing row is
                        // merged with the new data and written back.
                        ImFriendsTable imFriendsTable = FriendsManager.getInstance().updateFriend(friend, friendsTable);
                        FriendsManager.getInstance().insertOrReplaceAndNotify(imFriendsTable);
                    }
                } else if (resp.getType() == 1) { // 群
                    GroupMemberBean member = (GroupMemberBean) resp.getItem();

                    userName = member.userName;
                    // The remark comes from the local friend row, not the group member item, so a
                    // partner who is not a friend gets an empty remark.
                    remark = (null == friendsTable) ? "" : friendsTable.getPartnerRemark();
                    photo = member.photo;
                    //在群组成员表中更新用户信息
                    saveGroupMember(userId, member);
                } else {
                    // Unknown card types skip the dynamic notice as well.
                    return;
                }
                // 保存到动态通知表
                saveDynamicNotice(userId, partnerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only a group member row that already exists for this account, user and group; an
     * unknown member is not inserted. The probe row carries just the three key fields passed to
     * findMember.
     */
    private void saveGroupMember(String userId, GroupMemberBean member) {
        //查询群成员
        ImGroupMemberTable imGroupMemberTable = new ImGroupMemberTable();
        imGroupMemberTable.setBelongId(userId);
        imGroupMemberTable.setUserId(member.userId);
        imGroupMemberTable.setGroupId(member.groupId);
        GroupMemberManager memberManager = GroupMemberManager.getInstance();
        ImGroupMemberTable dbMember = memberManager.findMember(imGroupMemberTable);
        if (dbMember != null) {
            //如果群成员存在，则用最新的信息覆盖
            memberManager.fillMember(dbMember, member);
            memberManager.insertOrReplaceEntity(dbMember);
            // Runs only after a row was written, so a member missing locally causes no reset.
            ImClient.getInstance().getChatManager().reset();
        }
    }

    /**
     * Builds a notice row for the partner under the current account. An empty userName or photo is
     * left unset on the row, but the raw values are still passed to saveNotice along with it.
     */
    private void saveDynamicNotice(String userId, String partnerId) {
        DynamicNoticeTable dynamicNotice = new DynamicNoticeTable();
        dynamicNotice.setBelongId(userId);
        dynamicNotice.setUserId(partnerId);
        if (!TextUtils.isEmpty(userName)) {
            dynamicNotice.setUserName(userName);
        }
        if (!TextUtils.isEmpty(photo)) {
            dynamicNotice.setUserPhoto(photo);
        }
        DynamicNoticeManager.saveNotice(userName, photo, dynamicNotice);
    }

}
