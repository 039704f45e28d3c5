/*
 * Applies a server exit-group response to local state. Before the loop, updateGroupAvatar rebuilds
 * the avatar when the current user owns the group. Then, for each departed user id other than the
 * current user, the member is removed from the cache, a group tip is inserted where the local role
 * allows it, and the cached member count is lowered. If the current user is among the ids, the
 * group record is then deleted or quietly dropped, depending on who removed them. Tip message ids
 * are the response id plus an offset, so each tip from one response gets its own id.
 */
package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.talnoza.comm.R;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.ExitGroupRequest;
import com.talnoza.imkit.bean.protocol.ExitGroupResponse;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.util.IMTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出群聊协议
 */
public class ExitGroupTask extends AbstractTask<ExitGroupRequest, ExitGroupResponse> {

    public ExitGroupTask() {
    }

    public ExitGroupTask(String taskId, TaskCallback<ExitGroupRequest, ExitGroupResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(ExitGroupResponse response, boolean isResponse) {
        // A non-zero code is ignored here: nothing is removed and no callback is invoked.
        if (response.getCode() == 0) {
            List<Integer> userIds = response.getData().getUserIds();
            List<String> userNames = response.getData().getUserNames();
            // This is the logged-in user's id, not the group owner. It is compared with each
            // removed id and with the group creator.
            String ownerId = ImClient.getInstance().getUserId();
            final String groupId = response.getData().getGroupId();
            //更新群头像
            updateGroupAvatar(ownerId, response);
            boolean isLoginUser = false;
            for (int i = 0; i < userIds.size(); i++) {
                int userId = userIds.get(i);
                String userName;
                // Names are matched to ids by position and fall back to the numeric id. For
                // example, ids [5, 7] with names ["A"] give "A" and then "7".
                if (userNames == null) {
                    userName = String.valueOf(userId);
                } else if (userNames.size() - 1 < i) {
                    userName = String.valueOf(userId);
                } else {
                    userName = userNames.get(i);
                }
                // The current user is only flagged here. Its own cleanup runs after the loop, once
                // the other members' tips and counts are handled.
                if (ownerId.equals(String.valueOf(userId))) {
                    //当前用户
                    isLoginUser = true;
                } else {

                    // The removed member is kept so that it can also be taken out of the cached
                    // group's member list below.
                    final ImGroupMemberTable member = GroupMemberManager.getInstance().removeMember(ownerId, groupId, String.valueOf(userId));
                    String subMsg;
                    // An empty admin id or "0" picks the plain exit wording. Any other admin id
                    // picks the removed-by-admin wording.
                    if (TextUtils.isEmpty(response.getData().getAdminId()) || response.getData().getAdminId().equals("0")) {
                        subMsg = ImClient.getInstance().getContext().getString(R.string.chat_exit_group_msg, userName);
                    } else {
                        //被管理员移除群聊
                        subMsg = ImClient.getInstance().getContext().getString(R.string.chat_force_exit_group_msg, userName);
                    }
                    final String finalSubMsg = subMsg;
                    ImGroupTable groupTable = new ImGroupTable();
                    groupTable.setUserId(ownerId);
                    groupTable.setGroupId(groupId);
                    final ImGroupTable group = GroupManager.getInstance().findGroupOfUser(groupTable);
                    // With no local group record, the tip depends on the server's group info and
                    // is inserted only when the current user is the group creator.
                    if (group == null) {
                        //在本地没有找到的群聊，查询服务器
                        final int index = i;
                        ImClient.getInstance().getGroupManager().getGroupInfo(ownerId, groupId, true, new TaskCallback<GetGroupInfoRequest, GetGroupInfoResponse>() {

                            @Override
                            public void error(GetGroupInfoResponse groupInfo) {

                            }

                            @Override
                            public void success(GetGroupInfoResponse groupInfo) {
                                final GetGroupInfoResponse.Response data = groupInfo.getData();
                                // The creator check reads data.item directly, so the response must
                                // carry a group item.
                                if (ownerId.equals(data.item.groupCreator)) {
                                    //如果是群主，则生成 退群消息
                                    ImClient.getInstance().getMessageManager().insertGroupTip(groupId, finalSubMsg, response.getId() + index, IMTools.parseTimeMillis(response.getTime(), true));
                                }
                            }

                            @Override
                            public void timeOut(GetGroupInfoRequest request) {

                            }
                        });
                    } else {
                        //还在群聊中
                        if (group.getSelfRole() != 2) {
                            //更新群提醒消息 不是普通群成员时，显示提醒消息
                            ImClient.getInstance().getMessageManager().insertGroupTip(groupId, finalSubMsg, response.getId() + i, IMTools.parseTimeMillis(response.getTime(), true));
                        }

                        // The count drops by one per departed member, and the member object is
                        // removed from the group's list by equality before the group is saved and
                        // listeners are notified.
                        group.setGroupNumMember(group.getGroupNumMember() - 1);//群人数--
                        group.getGroupMembers().remove(member);
                        GroupManager.getInstance().insertOrReplaceAndNotify(group);
                    }
                }
            }
            if (isLoginUser) {//当前用户退出了群聊
                //删除群聊信息及人员信息
                ImGroupTable updateGroupTable = new ImGroupTable();
                updateGroupTable.setUserId(ownerId);
                updateGroupTable.setGroupId(groupId);

                // An empty admin id, "0" or the user's own id counts as leaving by choice, so the
                // group and its message records are deleted. Any other admin id means the user was
                // removed by someone else.
                if (TextUtils.isEmpty(response.getData().getAdminId()) || response.getData().getAdminId().equals("0") || response.getData().getAdminId().equals(ownerId)) {
                    //删除群聊及消息记录
                    GroupManager.getInstance().deleteMatching(updateGroupTable);
                    MsgHelper.deleteMsg(ImClient.getInstance().getUserId(), response.getData().getGroupId(), 3);
                    ChatRecordManager.getInstance().deleteChatMessages(ImClient.getInstance().getUserId(), groupId, 2);
                } else {
                    // Using the id count as the offset keeps this tip clear of the per-member
                    // tips. With 3 ids, member tips use response id + 0 to + 2 and this one uses +
                    // 3.
                    int msgId = userIds.size();
                    //用户强制移除群聊--你 被群主移除群聊
                    String subMsg = ImClient.getInstance().getContext().getString(R.string.chat_force_exit_group_self_msg);
                    ImClient.getInstance().getMessageManager().insertGroupTip(groupId, subMsg, response.getId() + msgId, IMTools.parseTimeMillis(response.getTime(), true));
                    // 群记录静默删除: 会话和提醒留下, 之后发消息会提示已不在群中
                    GroupManager.getInstance().deleteMatchingQuietly(updateGroupTable);
                    ImEventPoster.postExitGroup();
                }
                GroupMemberManager.getInstance().listGroupMembers(updateGroupTable);
            }
        }
    }

    //更新群组头像
    private void updateGroupAvatar(String ownerId, ExitGroupResponse response) {
        // The group is looked up for the current user. A missing group skips the avatar update.
        ImGroupTable group = GroupHelper.getGroup(ImClient.getInstance().getUserId(), response.getData().getGroupId());
        //修改群头像
        if (group != null && group.getGroupOwnerId().equals(ownerId)) {
            final String groupId = response.getData().getGroupId();
            ImClient.getInstance().getGroupManager().getMemberList(ImClient.getInstance().getUserId(), groupId, null, true, new TaskCallback<GetMemberListRequest, GetMemberListResponse>() {
                @Override
                public void error(GetMemberListResponse response) {

                }

                @Override
                public void success(GetMemberListResponse response) {
                    // Any exception, such as missing data or items, is only printed, and no upload
                    // happens.
                    try {
                        List<GroupMemberBean> headList = response.getData().items;
                        // At most the first nine photos are used. With 12 members it takes 9, and
                        // with 4 members it takes 4.
                        int maxSize = Math.min(9, headList.size());
                        List<String> avatars = new ArrayList<>(maxSize);
                        for (int i = 0; i < maxSize; i++) {
                            avatars.add(headList.get(i).photo);
                        }
                        ImClient.getInstance().getGroupManager().uploadGroupAvatar(ownerId, groupId,
                                avatars, ImClient.getInstance().getContext(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void timeOut(GetMemberListRequest request) {

                }
            });
        }
    }
}
