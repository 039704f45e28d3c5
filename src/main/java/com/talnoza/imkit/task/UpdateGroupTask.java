/*
 * Applies a group setting change from a reply or a push to the local group row, resending the
 * request every RETRY_INTERVAL ticks as a TYPE_UPDATE task. If the group is not stored locally, it
 * first fetches the group info. It applies the change only when the server reports that the user
 * is in the group and the row exists afterwards. applyGroupUpdate maps setType to a field, then
 * saves the row with notification.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.bean.protocol.UpdateGroupRequest;
import com.talnoza.imkit.bean.protocol.UpdateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.util.IMTools;

public class UpdateGroupTask extends AbstractTask<UpdateGroupRequest, UpdateGroupResponse> {

    public UpdateGroupTask() {
    }

    public UpdateGroupTask(String taskId, TaskCallback<UpdateGroupRequest, UpdateGroupResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(final UpdateGroupResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        if (response.getCode() == 0) {
            final String userId = ImClient.getInstance().getUserId();
            // For code 0 the reply's data is dereferenced without a null check.
            final String groupId = response.getData().getGroupId();
            ImGroupTable table = GroupHelper.getGroup(userId, groupId);
            if (table == null) { // 如果不存在该群,则拉取群信息
                // Asynchronous; an error or timeout from the fetch drops this update.
                ImClient.getInstance().getGroupManager().getGroupInfo(ImClient.getInstance().getUserId(), response.getData().getGroupId(), true, new TaskCallback<GetGroupInfoRequest, GetGroupInfoResponse>() {
                    @Override
                    public void success(GetGroupInfoResponse response1) {
                        onGroupInfoReceived(response1);
                    }

                    @Override
                    public void error(GetGroupInfoResponse response1) {
                        onGroupInfoError(response1);
                    }

                    @Override
                    public void timeOut(GetGroupInfoRequest request) {
                        onGroupInfoTimeout(request);
                    }

                    public void onGroupInfoReceived(GetGroupInfoResponse response1) {
                        GetGroupInfoResponse.Response body = response1.getData();
                        if (body != null && body.userIsInGroup) { // 确实存在该群
                            // The row is read again after the fetch; if it is still missing, the
                            // update is dropped.
                            ImGroupTable table1 = GroupHelper.getGroup(userId, groupId);
                            if (table1 != null) {
                                // response is the outer update reply; it is captured by the
                                // callback, which is why the parameter is final.
                                applyGroupUpdate(response, table1);
                            }
                        }
                    }

                    public void onGroupInfoError(GetGroupInfoResponse response1) {

                    }

                    public void onGroupInfoTimeout(GetGroupInfoRequest request) {

                    }
                });
            } else {
                applyGroupUpdate(response, table);
            }
        }
    }

    /**
     * 应用修改到本地数据库
     *
     * @param response
     * @param table
     */
    private void applyGroupUpdate(UpdateGroupResponse response, ImGroupTable table) {
        String content = response.getData().getContent();
        // Any setType other than 1 to 4 changes no field, but the row is still saved and notified.
        switch (response.getData().getSetType()) {
            case 1:
                table.setGroupName(content);
                break;
            case 2:
                table.setGroupIntroduction(content);
                break;
            case 3:
                table.setGroupPhoto(content);
                break;
            case 4:
                // "0" or any unlisted value leaves the join auth type unchanged, yet the
                // notification below still goes out with the raw content.
                switch (content) { // 加群验证方式
                    case "2":
                        table.setJoinAuthType(2);
                        break;
                    case "1":
                        table.setJoinAuthType(1);
                        break;
                    case "3":
                        table.setJoinAuthType(3);
                        break;
                    case "0":
                        break;
                }
                // Sent for every setType 4 change, with the reply's id and its parsed time.
                ImClient.getInstance().getMessageManager().notifyJoinAuthTypeChanged(response.getData().getGroupId(), content, response.getId(), IMTools.parseTimeMillis(response.getTime(), true));
                break;
        }
        GroupManager.getInstance().insertOrReplaceAndNotify(table);
    }
}
