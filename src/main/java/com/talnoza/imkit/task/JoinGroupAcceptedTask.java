/*
 * Reacts to a join-group acceptance notice after the base class has handled it. An approved audit
 * status triggers a group-info refresh. If this user also owns the group and it has fewer than 9
 * members, a member-list fetch follows, and its first photos are used to upload a new group
 * avatar. The two fetches run independently through the group manager. The message manager learns
 * of the acceptance only in the group-info callback's onCompleted.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedRequest;
import com.talnoza.imkit.bean.protocol.JoinGroupAcceptedResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户加入时，群通知群成员
 */
//群通知请求同意
public class JoinGroupAcceptedTask extends AbstractTask<JoinGroupAcceptedRequest, JoinGroupAcceptedResponse> {

    public static final String TAG = JoinGroupAcceptedTask.class.getSimpleName();

    public JoinGroupAcceptedTask() {
    }

    public JoinGroupAcceptedTask(String id, TaskCallback<JoinGroupAcceptedRequest, JoinGroupAcceptedResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(final JoinGroupAcceptedResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TAG,
            "收到" + " from:" + response.getFrom() + " " + "to:" + response.getTo());
        JoinGroupAcceptedResponse.Request data = response.getData();
        // Only auditStatus 1 is acted on. Any other value, or a missing payload, stops after the
        // base handling.
        if (data != null && data.auditStatus ==
            1) {
            // The group is read from the local store. If it is absent, the avatar step is skipped,
            // but the group-info refresh below still runs.
            ImGroupTable group = GroupHelper.getGroup(ImClient.getInstance().getUserId(),
                response.getData().groupId);
            //是群主才可以
            if (group != null && group.getGroupOwnerId().equals(ImClient.getInstance().getUserId())) {
                // The avatar is rebuilt only for groups recorded locally with fewer than 9
                // members. A group recorded with 9 or more keeps its avatar.
                if (group.getGroupNumMember() < 9) {
                    final String groupId = response.getData().groupId;
                    ImClient.getInstance().getGroupManager().getMemberList(
                        ImClient.getInstance().getUserId(),
                        groupId, null, true,
                        new TaskCallback<GetMemberListRequest, GetMemberListResponse>() {

                            @Override
                            public void success(GetMemberListResponse response) {
                                handleMemberList(response);
                            }

                            @Override
                            public void error(GetMemberListResponse response) {
                                onMemberListError(response);
                            }

                            @Override
                            public void timeOut(GetMemberListRequest request) {
                                onMemberListTimeout(request);
                            }

                            // Errors and timeouts of the member-list fetch are ignored, so the
                            // avatar is left as it was.
                            private void onMemberListError(GetMemberListResponse response) {

                            }

                            private void handleMemberList(GetMemberListResponse response) {
                                // Any exception here, such as a missing payload or item list, is
                                // swallowed after its trace is printed, and no upload happens.
                                try {
                                    List<GroupMemberBean> items = response.getData().items;
                                    // At most nine photos are taken, in list order: 5 members give
                                    // 5 URLs, and 12 give the first 9.
                                    int limit = Math.min(9, items.size());
                                    List<String> urls = new ArrayList<>(limit);
                                    for (int i = 0; i < limit; i++) {
                                        urls.add(items.get(i).photo);
                                    }
                                    ImClient.getInstance().getGroupManager()
                                            .uploadGroupAvatar(ImClient.getInstance().getUserId(), groupId, urls, ImClient.getInstance().getContext(), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            private void onMemberListTimeout(GetMemberListRequest request) {

                            }
                        }
                    );
                }
            }
            // Runs for every approved notice, whether or not this user owns the group or the
            // avatar step ran.
            ImClient.getInstance().getGroupManager().getGroupInfo(
                ImClient.getInstance().getUserId(),
                response.getData().groupId,
                true,
                new CompletionCallback<GetGroupInfoRequest, GetGroupInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        ImClient.getInstance().getMessageManager().onJoinGroupAccepted(response);
                    }

                }

            );
        }
    }

}
