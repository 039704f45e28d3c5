package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddMyNotSeeDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.AddMyNotSeeDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.FriendActionEngine;

public class AddMyNotSeeDynamicUserTask extends AbstractTask {

    private static final String TAG = "AddMyNotSeeDynamicUserTask";
    private int extra;

    public AddMyNotSeeDynamicUserTask() {
    }

    /**
     * The cast is unchecked, so a response of any other type throws ClassCastException.
     */
    @Override
    public void onReceive(IMBaseProtocol response) {
        AddMyNotSeeDynamicUserResponse notSeeResponse = (AddMyNotSeeDynamicUserResponse) response;
        handleNotSeeResponse(notSeeResponse);
    }

    public AddMyNotSeeDynamicUserTask(String taskId, TaskCallback<AddMyNotSeeDynamicUserRequest,
            AddMyNotSeeDynamicUserResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    public void handleNotSeeResponse(AddMyNotSeeDynamicUserResponse response) {
        Logger.warn(TAG, "收到设置不看动态请求结果: from:" + response.getFrom() + " to:" + response.getTo());
        // Action 2 marks the not-see change (the cannot-see task uses 0). Responses without
        // data are skipped.
        if (response.getCode() == 0 && response.getData() != null) {
            AddMyNotSeeDynamicUserResponse.Response data = response.getData();
            FriendActionEngine.getInstance().onAction(ImClient.getInstance().getUserId(), data.from, data.to, 2);
        }
    }
}
