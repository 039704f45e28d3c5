/*
 * Stores an incoming friend request as a pending, unread apply row for its recipient and ignores
 * notices this user sent.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.cache.FriendApplyCache;
import com.talnoza.imkit.util.DateUtils;

public class AddFriendRequestEngine extends BaseEngineAdapter<AddFriendResponse> {
    private static final String TAG = "AddFriendEngine";

    public static class AddFriendRequestEngineHolder {
        private static final AddFriendRequestEngine INSTANCE = new AddFriendRequestEngine();
    }

    private AddFriendRequestEngine() {
    }

    public static AddFriendRequestEngine getInstance() {
        return AddFriendRequestEngineHolder.INSTANCE;
    }

    /**
     * Acts only when data is present and the sender is not uid, so echoes of this user's own
     * requests store nothing.
     */
    @Override
    public void onReceived(String uid, AddFriendResponse response) {
        // 添加好友申请

        // 保存好友申请记录
        AddFriendResponse.Response data = response.getData();

        if (data == null) return;

        // 不是自己发的通知自己
        if (!uid.equals(response.getFrom())) {
            // 新的好友申请 --> 收到通知
            ImFriendApplyTable entity = new ImFriendApplyTable();
            // The row is owned by data.friendId with data.userId as the applicant, audit status 0,
            // and the notice id kept as msgId so it can be tied back to that message.
            entity.setApplyTime(DateUtils.parseIsoMillis(response.getTime()));
            entity.setAuditStatus(0);
            entity.setApplyUserPhoto(data.photo);
            entity.setApplyUserName(data.userName);
            entity.setApplyUserId(data.userId);
            entity.setUserId(data.friendId);
            entity.setMsgId(response.getId());      // 关联消息的id
            entity.setIsRead(false);
            FriendApplyCache.getInstance().insertOrReplaceAndNotify(entity);
        }
    }

    @Override
    public void onSent(String uid, AddFriendResponse response, int errCode) {

    }
}
