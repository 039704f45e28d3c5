package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddFriendRequest;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.AddFriendRequestEngine;

public class AddFriendTask extends AbstractTask<AddFriendRequest, AddFriendResponse> {

    private static final String TAG = "AddFriendTask";
    private int extra;

    public AddFriendTask() {
    }

    /**
     * extra is stored, but the type passed to the base is always 1.
     */
    public AddFriendTask(String taskId, int extra, TaskCallback<AddFriendRequest, AddFriendResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
        this.extra = extra;
    }

    @Override
    protected void onSuccess(AddFriendResponse data, boolean isResponse) {
        super.onSuccess(data, isResponse);
        Logger.warn(TAG, "收到请求 from:" + data.getFrom() + " to:" + data.getTo());

        // The base handling runs for every code, but only code 0 reaches the engine.
        if (data.getCode() == 0) {
            AddFriendRequestEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), data);
        }

    }

}
