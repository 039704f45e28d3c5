/*
 * Sends a group invitation after filtering the invitees, and applies invitation replies and
 * pushes. onRequest casts the raw protocol and calls handleRequest. handleRequest splits the ids
 * using local friend and block records, sends a receipt for the excluded ones, and forwards the
 * rest to the base task. onSuccess casts to the response type and calls handleResponse, which
 * routes by code and by isResponse.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.engine.InviteJoinGroupEngine;
import com.talnoza.imkit.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteJoinGroupTask extends AbstractTask {

    private static final String TAG = "InviteJoinGroupTask";

    @Override
    public void onRequest(IMBaseProtocol request) {
        handleRequest((InviteJoinGroupRequest) request);
    }

    @Override
    public void onSuccess(IMBaseProtocol response, boolean isResponse) {
        handleResponse((InviteJoinGroupResponse) response, isResponse);
    }

    public InviteJoinGroupTask() {
    }

    public InviteJoinGroupTask(String id, TaskCallback<InviteJoinGroupRequest, InviteJoinGroupResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    /**
     * 处理请求
     */
    public void handleRequest(InviteJoinGroupRequest request) {
        List<String> userIds = request.getData().userIds;
        List<String> newUserIds = new ArrayList<>();
        List<String> relationUserIds = new ArrayList<>();
        // Only a null id list is rejected here: error(null) is reported and nothing is sent.
        if (userIds == null) {
            if (callback != null) {
                callback.error(null);
            }
            return;
        }
        // A user flagged by FriendHelper.isFriendDeleted or RelationHelper.isBlockedByPartner goes to
        // relationUserIds. Everyone else is a new invitee.
        for (String userId : userIds) {
            if (!FriendHelper.isFriendDeleted(ImClient.getInstance().getUserId(), userId) &&
                !RelationHelper.isBlockedByPartner(ImClient.getInstance().getUserId(), userId)) {
                newUserIds.add(userId);
            } else {
                relationUserIds.add(userId);
            }

        }
        if (relationUserIds.size() > 0) {
            try {
                InviteJoinGroupRequest notityRequst;
                // A clone carries the receipt, stamped with the current time and listing only the
                // excluded ids. For invitees A, B and C with B blocked, the receipt lists B. The
                // original's id list is reassigned afterwards in any case.
                notityRequst = request.clone();
                notityRequst.setTime(DateUtils.formatSlashDateTime(System.currentTimeMillis()));
                notityRequst.getData().userIds = relationUserIds;
                ChatNotifier.getInstance().sendInviteJoinGroupReceipt(notityRequst);
            } catch (CloneNotSupportedException e) {
                // A failed clone only prints its trace; the receipt is skipped, but the invite
                // still goes ahead for the kept ids.
                e.printStackTrace();
            }
        }

        // If every invitee was excluded, the caller gets error(null). Otherwise the request is
        // narrowed to the kept ids and handed to the base task to send.
        if (newUserIds.size() == 0 && callback != null) {
            callback.error(null);
        } else {
            request.getData().userIds = newUserIds;
            super.onRequest(request);
        }
    }

    /**
     * 处理响应
     */
    public void handleResponse(InviteJoinGroupResponse response, boolean isResponse) {
        Logger.warn(TAG, "收到消息from:" + response.getFrom() + ",to:" + response.getTo());
        // Code 0 is success. When isResponse is set, the engine gets status 2 through
        // onSent; otherwise it gets onReceived.
        if (response.getCode() == 0) {
            if (isResponse) {
                InviteJoinGroupEngine.getInstance()
                    .onSent(ImClient.getInstance().getUserId(), response, 2);
            } else {
                InviteJoinGroupEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
            }
            ImEventPoster.postInviteGroupInfo(true, null, response);
        } else {
            ImEventPoster.postInviteGroupInfo(false, response.getError(), response);
        }
    }
}
