package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddFriendAcceptedRequest;
import com.talnoza.imkit.bean.protocol.AddFriendAcceptedResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.AddFriendAcceptEngine;

public class AddFriendAcceptedTask extends AbstractTask<AddFriendAcceptedRequest,
        AddFriendAcceptedResponse> {

    private static final String TAG = "AddFriendAcceptedTask";
    private int extra;

    public AddFriendAcceptedTask() {
    }

    public AddFriendAcceptedTask(String taskId, TaskCallback<AddFriendAcceptedRequest,
            AddFriendAcceptedResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    /**
     * The base handling runs first. Every response then reaches the engine, whatever its code.
     */
    @Override
    protected void onSuccess(AddFriendAcceptedResponse data, boolean isResponse) {
        super.onSuccess(data, isResponse);
        // Logs the whole response through its toString.
        Logger.warn(TAG, "接收到消息：" + data);

        AddFriendAcceptEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), data);
    }
}
