/*
 * Applies a successful group dismissal to local state. On a code 0 reply the message manager is
 * told first, then the signed-in user's group row is deleted. When isResponse is true this uses
 * deleteMatching and also removes the group's conversation entry and chat records; otherwise it
 * uses deleteMatchingQuietly and posts an exit-group event. Group members are listed for the group
 * on both paths.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.DismissGroupRequest;
import com.talnoza.imkit.bean.protocol.DismissGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.util.IMTools;

public class DismissGroupTask extends AbstractTask<DismissGroupRequest, DismissGroupResponse> {

    public DismissGroupTask() {
        super();
    }

    public DismissGroupTask(String taskId, TaskCallback<DismissGroupRequest, DismissGroupResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(DismissGroupResponse msg, boolean isResponse) {
        super.onSuccess(msg, isResponse);
        if (msg.getCode() == 0){
            // getData is dereferenced without a null check, so a code 0 reply must carry data; the
            // reply time string is parsed to milliseconds before it is passed on.
            ImClient.getInstance().getMessageManager().onGroupDismissed(msg.getData().getGroupId(), msg.getId(), IMTools.parseTimeMillis(msg.getTime(), true));
            ImGroupTable def = new ImGroupTable();
            def.setUserId(ImClient.getInstance().getUserId());
            def.setGroupId(msg.getData().getGroupId());
            // isResponse picks the path: true also clears the conversation (type 3) and the chat
            // records (type 2), while false leaves both and only posts the exit event.
            if (isResponse) {
                GroupManager.getInstance().deleteMatching(def);
                //删除群聊天对话列表
                MsgHelper.deleteMsg(ImClient.getInstance().getUserId(), msg.getData().getGroupId(), 3);
                //删除群聊天记录
                ChatRecordManager.getInstance().deleteChatMessages(ImClient.getInstance().getUserId(), msg.getData().getGroupId(), 2);
            }else {
                GroupManager.getInstance().deleteMatchingQuietly(def);
                ImEventPoster.postExitGroup();
            }
            // Runs after either deletion path, with the same user and group ids.
            GroupMemberManager.getInstance().listGroupMembers(def);
        }
    }

}
