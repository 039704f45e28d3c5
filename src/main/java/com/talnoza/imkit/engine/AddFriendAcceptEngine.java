/*
 * Applies a pushed friend-accept notice to local state for the signed-in user uid. onReceived
 * first works out the other party's id (targetId) and marks the matching friend-apply rows as
 * accepted and read. It then drops the temp-friend and attention rows for that party. If a friend
 * row is stored, it updates that row; if not, it fetches the friend from the server and inserts a
 * tip saying the two are now friends. Both paths end with updateBlacklist, which mirrors
 * data.linkType into the blacklist, and clearApplyLater, which refreshes the stranger summary a
 * second later on a background runner.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.AddFriendAcceptedResponse;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImBlackTable;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.cache.BlackListCache;
import com.talnoza.imkit.db.cache.FriendApplyCache;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.AsyncTaskRunner;
import com.talnoza.imkit.util.DateUtils;

import java.util.List;

public class AddFriendAcceptEngine extends BaseEngineAdapter<AddFriendAcceptedResponse> {
    private static final String TAG = "AddFriendEngine";

    /**
     * Holds the single instance, which the JVM creates the first time getInstance touches this
     * class.
     */
    public static class AddFriendAcceptEngineHolder {
        private static final AddFriendAcceptEngine INSTANCE = new AddFriendAcceptEngine();
    }

    private AddFriendAcceptEngine() {
    }

    public static AddFriendAcceptEngine getInstance() {
        return AddFriendAcceptEngineHolder.INSTANCE;
    }

    @Override
    public void onReceived(final String uid, final AddFriendAcceptedResponse response) {
        final AddFriendAcceptedResponse.Response data = response.getData();
        if (data == null) return;

        String targetId;
        // The sender is the current user, so this account made the accept, and data.auditStatus is
        // copied onto the apply row from data.friendId.
        if (uid.equals(response.getFrom())) {
            // 自己接受
            // 更新该接受的申请
            ImFriendApplyTable entity = new ImFriendApplyTable();
            entity.setUserId(uid);
            entity.setApplyUserId(data.friendId);
            ImFriendApplyTable found = FriendApplyCache.getInstance().findByApplyUser(entity);
            if (found != null) {
                found.setAuditStatus(data.auditStatus);
                FriendApplyCache.getInstance().insertOrReplaceAndNotify(found);
            }

            // Picks whichever of the two ids is not the current user. With uid A, data.userId B
            // and data.friendId A, targetId is B; in every other case it is data.friendId.
            targetId = uid.equals(data.friendId) ? data.userId : data.friendId;
        } else {
            // 被接受 --> 他人接受
            targetId = response.getFrom();
        }

        // 更新被接受的申请
        ImFriendApplyTable entity = new ImFriendApplyTable();
        entity.setUserId(uid);
        entity.setApplyUserId(targetId);
        // This runs in both branches, so every accept leaves the apply row from targetId at status
        // 1 and read. When targetId equals data.friendId, this finds the same row updated above
        // and sets it to 1 after the copied value.
        ImFriendApplyTable found = FriendApplyCache.getInstance().findByApplyUser(entity);
        if (found != null) {
            found.setAuditStatus(1);
            found.setIsRead(true);
            FriendApplyCache.getInstance().insertOrReplaceAndNotify(found);
        }

        // 删除临时好友
        TempFriendHelper.removeTempFriend(uid, targetId);
        // 删除关注 (你接受别人的好友申请)
        ImAttentionTable attentionTable = new ImAttentionTable();
        attentionTable.setUserId(uid);
        attentionTable.setStrangerId(targetId);
        // Every attention row this user holds for targetId is deleted one by one; a null or empty
        // list skips the loop.
        List<ImAttentionTable> list = AttentionCache.getInstance().listByStranger(attentionTable);
        if (null != list && list.size() > 0) {
            for (ImAttentionTable row : list) {
                AttentionCache.getInstance().deleteMatching(row);
            }
        }
        // 获取好友信息
        ImFriendsTable table = FriendHelper.getFriend(uid, targetId);
        // A stored friend row is reused: both link fields are reset to 0 so it counts as a normal
        // friend again before it is saved.
        if (table != null) {
            // 上面表示好友关系已经建立
            table.setLink_del_type(0);
            table.setLinkType(0);
            FriendsManager.getInstance().insertOrReplaceAndNotify(table);
            updateBlacklist(response, data, table);
            clearApplyLater(uid);
        } else {
            // 本地不存在 好友关系
            ImClient.getInstance().getFriendManager().getFriend(uid, targetId, true, new ResponseCallback() {
                @Override
                public void success(Object o) {
                    GetFriendResponse friendResp = (GetFriendResponse) o;
                    handleFriendResponse(friendResp);
                }

                // Runs in the callback after the server fetch; missing data or a missing item ends
                // it with no tip and no summary refresh.
                public void handleFriendResponse(GetFriendResponse friendResp) {
                    GetFriendResponse.Response friendData = friendResp.getData();
                    if (friendData == null) return;

                    GetContactsResponse.FriendBean item = friendData.item;
                    if (item == null) return;

                    // The row is read again by partnerUserId. If it is still absent,
                    // updateBlacklist does nothing, but the tip is still inserted.
                    ImFriendsTable table = FriendHelper.getFriend(uid, item.partnerUserId);
                    updateBlacklist(response, data, table);
                    String tip = "已经和" + item.userName + "成为好友,赶紧去聊天吧";
                    ChatNotifier.getInstance().insertTipMessage(uid, item.partnerUserId, tip, response.getId(), DateUtils.parseIsoMillis(response.getTime()));
                    clearApplyLater(uid);
                }
            });
        }
    }

    /**
     * Schedules MsgHelper.refreshStrangerSummary on AsyncTaskRunner after a 1000 ms sleep, so the
     * caller returns at once. An interrupt only prints the stack trace, and the refresh still
     * runs.
     */
    void clearApplyLater(final String uid) {
        AsyncTaskRunner.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MsgHelper.refreshStrangerSummary(uid);
            }
        });
    }

    /**
     * Keeps the blacklist in line with data.linkType for the pair in table. Any non-zero value
     * writes a row with that link type, the friend's name and photo, and the notice time; 0
     * deletes the row matching user and partner. A null table changes nothing.
     */
    void updateBlacklist(AddFriendAcceptedResponse response, AddFriendAcceptedResponse.Response data, ImFriendsTable table) {
        if (table != null) {
            if (data.linkType != 0) {
                ImBlackTable blackTable = new ImBlackTable();
                blackTable.setUserId(table.getUserId());
                blackTable.setPartnerUserId(table.getPartnerUserId());
                blackTable.setCreateTime(DateUtils.parseIsoMillis(response.getTime()));
                blackTable.setUserName(table.getUserName());
                blackTable.setPhoto(table.getPhoto());
                blackTable.setLinkType(data.linkType);
                BlackListCache.getInstance().insertOrReplaceAndNotify(blackTable);
            } else {
                ImBlackTable blackTable = new ImBlackTable();
                blackTable.setUserId(table.getUserId());
                blackTable.setPartnerUserId(table.getPartnerUserId());
                BlackListCache.getInstance().deleteMatching(blackTable);
            }
        }
    }

    @Override
    public void onSent(String uid, AddFriendAcceptedResponse response, int errCode) {

    }
}
