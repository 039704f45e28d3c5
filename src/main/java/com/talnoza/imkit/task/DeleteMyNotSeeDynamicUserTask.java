/*
 * Handles the DeleteMyNotSeeDynamicUser reply: after the base onSuccess, a code 0 reply with data
 * reports its from and to ids to FriendActionEngine as action 3, along with the signed-in user's
 * id.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.FriendActionEngine;

/*取消不看用户动态任务*/
public class DeleteMyNotSeeDynamicUserTask extends AbstractTask<DeleteMyNotSeeDynamicUserRequest, DeleteMyNotSeeDynamicUserResponse> {
    private static final String TAG = "DeleteMyNotSeeDynamicUserTask";

    private int requestType;

    public DeleteMyNotSeeDynamicUserTask(){
        super();
    }

    public DeleteMyNotSeeDynamicUserTask(String taskId, TaskCallback<DeleteMyNotSeeDynamicUserRequest, DeleteMyNotSeeDynamicUserResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(DeleteMyNotSeeDynamicUserResponse msg, boolean isResponse) {
        super.onSuccess(msg, isResponse);
        Logger.warn(TAG, "收到设置不看动态请求结果: from:" + msg.getFrom() + " to:" + msg.getTo());
        // Other codes, and replies without data, are only logged.
        if (msg.getCode() == 0 && msg.getData() != null) {
            DeleteMyNotSeeDynamicUserResponse.Response response = msg.getData();
            String fromId = ImClient.getInstance().getUserId();
            // Action code 3, where DeleteCannotSeeMyDynamicUserTask passes 1 for its reply.
            FriendActionEngine.getInstance().onAction(fromId, response.from, response.to, 3);
        }
    }
}
