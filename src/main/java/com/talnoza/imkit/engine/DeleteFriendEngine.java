/*
 * Applies a friend deletion for user uid through handleDelete; onSent and onReceived do nothing.
 * When the other party removed uid, only the friend row is flagged with link_del_type 2, which
 * ChatMessageEngine acts on at the next incoming message. When uid removed the friend, a pushed
 * delete turns the chats into stranger chats and adds a temp-friend row, and every other case just
 * confirms the packet to the server. FriendHelper.updateFriendStatus then runs for the removed
 * friend.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.DeleteFriendResponse;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.bean.ImTempFriendTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.MessageManager;
import com.talnoza.imkit.db.cache.TempFriendOperator;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;

/**
 * 删除好友
 */
public class DeleteFriendEngine extends BaseEngineAdapter<DeleteFriendResponse> {

    private static final String TAG = "DeleteFriendEngine";

    public static class DeleteFriendEngineHolder {
        private static final DeleteFriendEngine INSTANCE = new DeleteFriendEngine();
    }

    private DeleteFriendEngine() {
    }

    public static DeleteFriendEngine getInstance() {
        return DeleteFriendEngineHolder.INSTANCE;
    }


    @Override
    public void onSent(String userId, DeleteFriendResponse response, int errCode) {

    }

    @Override
    public void onReceived(String userId, DeleteFriendResponse response) {
    }


    /**
     * Applies a friend deletion. When onlySendNotification is true, the chat and temp-friend
     * changes are skipped and the push is only confirmed to the server. isResponse (the answer to
     * this app's own request) announces the removed friend row, as a local delete does.
     */
    public void handleDelete(boolean onlySendNotification, boolean isResponse, String uid, DeleteFriendResponse response) {
        DeleteFriendResponse.Response data = response.getData();
        if (null == data) return;
        // data.friendId equal to uid means the other side did the deletion, so the partner to look
        // up is data.userId.
        if (uid.equals(data.friendId)) {
            //对方删除了自己
            ImFriendsTable friendsTable = FriendHelper.getFriend(uid, data.userId);
            if (null != friendsTable) {
                friendsTable.setLink_del_type(2);
                FriendsManager.getInstance().insertOrReplaceAndNotify(friendsTable);
            }
        } else {
            // 自己删除了好友
            ImFriendsTable friendsTable = FriendHelper.getFriend(uid, data.friendId);
            // For example, with onlySendNotification false, type 0 and syncMsg 1 give true; type 1
            // gives false.
            boolean local = onlySendNotification || (data.type == 0 && response.getSyncMsg() == 1);
            // A non-local delete with no stored friend row also falls to the confirm branch.
            if (!local && friendsTable != null) {
                ChatNotifier.getInstance().notifyNotFriend(data.friendId);

                // 修改聊天记录为删除状态
                ChatRecordManager.getInstance().updateChatType(uid, data.friendId, 1, 2);
                // The conversation row of type 4 with this friend, if there is one, is switched to
                // type 5.
                ImMsgTable msgTable = MsgHelper.findMsg(uid, data.friendId, 4);
                // 修改消息类型
                if (msgTable != null) {
                    msgTable.setMsgType(5);
                    MessageManager.getInstance().insertOrReplaceAndNotify(msgTable);
                }

                // 添加为临时好友
                ImTempFriendTable tempFriendTable = new ImTempFriendTable();
                // The temp-friend row copies the partner's id, photo and name from the friend row
                // and takes the raw packet time as its creation time.
                tempFriendTable.setUserId(uid);
                tempFriendTable.setStrangerId(friendsTable.getPartnerUserId());
                tempFriendTable.setStrangerPhoto(friendsTable.getPhoto());
                tempFriendTable.setStrangerName(friendsTable.getUserName());
                tempFriendTable.setCreateTime(response.getTime());
                TempFriendOperator.getInstance().insertOrReplaceAndNotify(tempFriendTable);
            } else {
                // 响应服务器
                sendConfirm(uid, response, 0);
            }
            // Runs in both branches; a pushed non-local delete stays quiet.
            FriendHelper.updateFriendStatus(local || isResponse, uid, data.friendId);
        }

    }
}
