/*
 * Handles the reply to deleting a friend: after the base onSuccess, a code 0 reply is handed whole
 * to DeleteFriendEngine, along with the notifyPeer flag, whether this is a response, and the
 * signed-in user's id.
 */
package com.talnoza.imkit.task;

import android.util.Log;

import com.talnoza.imkit.bean.protocol.DeleteFriendRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.DeleteFriendEngine;

/*删除好友任务*/
public class DeleteFriendTask extends AbstractTask<DeleteFriendRequest, DeleteFriendResponse> {
    private static final String TAG = "DeleteFriendTask";

    private int requestType;

    /**
     * Set only by the three-argument constructor; the no-argument constructor leaves it false.
     */
    private boolean notifyPeer;

    public DeleteFriendTask(){
        super();
    }

    public DeleteFriendTask(String taskId, boolean notifyPeer, TaskCallback<DeleteFriendRequest, DeleteFriendResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);

        this.notifyPeer = notifyPeer;
    }

    @Override
    protected void onSuccess(DeleteFriendResponse msg, boolean isResponse) {
        super.onSuccess(msg, isResponse);
        Log.i(TAG, "收到消息:" + msg);
        if (msg.getCode() == 0) {
            DeleteFriendEngine.getInstance().handleDelete(notifyPeer, isResponse, ImClient.getInstance().getUserId(), msg);
        }
    }
}
