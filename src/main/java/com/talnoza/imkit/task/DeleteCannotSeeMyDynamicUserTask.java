/*
 * Handles the DeleteCannotSeeMyDynamicUser reply through an onReceive override instead of
 * onSuccess. onReceive casts the incoming protocol, and handleResponse, on a code 0 reply with
 * data, reports the from and to ids to FriendActionEngine as action 1, together with the signed-in
 * user's id.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.DeleteCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.FriendActionEngine;

public class DeleteCannotSeeMyDynamicUserTask extends AbstractTask {
    private static final String TAG = "DeleteCannotSeeMyDynamicUserTask";

    private int requestType;

    @Override
    public void onReceive(IMBaseProtocol baseProtocol) {
        // The cast throws ClassCastException if any other protocol type is delivered to this task.
        DeleteCannotSeeMyDynamicUserResponse msg = (DeleteCannotSeeMyDynamicUserResponse) baseProtocol;
        handleResponse(msg);
    }

    public DeleteCannotSeeMyDynamicUserTask() {
        super();
    }

    public DeleteCannotSeeMyDynamicUserTask(String taskId, TaskCallback<DeleteCannotSeeMyDynamicUserRequest, DeleteCannotSeeMyDynamicUserResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    public void handleResponse(DeleteCannotSeeMyDynamicUserResponse msg) {
        Logger.warn(TAG, "收到设置不看动态请求结果: from:" + msg.getFrom() + " to:" + msg.getTo());
        // Non-zero codes and replies without data are only logged.
        if (msg.getCode() == 0 && msg.getData() != null) {
            DeleteCannotSeeMyDynamicUserResponse.Response response = msg.getData();
            String fromId = ImClient.getInstance().getUserId();
            // Action code 1, where DeleteMyNotSeeDynamicUserTask passes 3 for its own reply.
            FriendActionEngine.getInstance().onAction(fromId, response.from, response.to, 1);
        }
    }
}
