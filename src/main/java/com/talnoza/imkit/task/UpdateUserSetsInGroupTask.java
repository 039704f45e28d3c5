/*
 * Applies the current user's settings inside a group, with a reply type equal to the request type,
 * so the echoed body carries setType, groupId, userId and content. As a TYPE_CHAT task it is
 * resent every RETRY_INTERVAL ticks until answered. setType 1 updates a member's in-group memo for
 * both replies and pushes. Types 2 (top) and 3 (do not disturb) act only on replies.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.UpdateUserSetsInGroupRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.util.IMTools;

/**
 * 修改某些群属性,如置顶和群备注
 */

public class UpdateUserSetsInGroupTask extends AbstractTask<UpdateUserSetsInGroupRequest, UpdateUserSetsInGroupRequest> {

    public UpdateUserSetsInGroupTask() {
    }

    public UpdateUserSetsInGroupTask(String taskId, TaskCallback<UpdateUserSetsInGroupRequest, UpdateUserSetsInGroupRequest> callback) {
        super(taskId, TYPE_CHAT, callback);
    }

    @Override
    protected void onSuccess(final UpdateUserSetsInGroupRequest response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        // There is no code check here; both callers in AbstractTask reach onSuccess only for code
        // 0.
        UpdateUserSetsInGroupRequest.Request body = response.getData();
        switch (body.getSetType()) {
            case 1: // 修改群中昵称
                ImGroupMemberTable table = new ImGroupMemberTable();
                table.setBelongId(ImClient.getInstance().getUserId());
                table.setGroupId(body.getGroupId());
                table.setUserId(body.getUserId());
                // The member is looked up by owner (the current user), group and member user; if
                // none is found, nothing changes.
                ImGroupMemberTable groupMemberTable = GroupMemberManager.getInstance().findMember(table);
                if (groupMemberTable != null) {
                    groupMemberTable.setMemoInGroup(body.getContent());
                    // The letters are computed after the memo is set, so they match the name as it
                    // stands after the change.
                    groupMemberTable.setFristLetters(IMTools.getPinyinInitials(groupMemberTable.getUsefulMemberName()));
                    groupMemberTable.setFullLetters(IMTools.getPinyinString(groupMemberTable.getUsefulMemberName()));
                    GroupMemberManager.getInstance().insertOrReplaceEntity(groupMemberTable);
                }
                break;
            case 2: // 置顶
                if (isResponse) {
                    // "1" stores the reply's server time (the current time if it has none); any
                    // other content stores 0.
                    long topTime = 0;
                    if (body.getContent().equals("1")) {
                        topTime = IMTools.parseTimeMillis(response.getTime(), true);
                    } else if (body.getContent().equals("0")) {
                    }
                    GroupHelper.setGroupTopTime(ImClient.getInstance().getUserId(), body.getGroupId(), topTime);
                }
                break;
            case 3: // 免打扰
                if (isResponse) {
                    // The default is 1, so any content other than "0" turns do-not-disturb on; for
                    // example, "2" stores 1.
                    int doNotDisturb = 1;
                    if (body.getContent().equals("1")) {
                        doNotDisturb = 1;
                    } else if (body.getContent().equals("0")) {
                        doNotDisturb = 0;
                    }
                    GroupHelper.setGroupDoNotDisturb(ImClient.getInstance().getUserId(), body.getGroupId(), doNotDisturb);
                }
                break;
        }

    }
}
