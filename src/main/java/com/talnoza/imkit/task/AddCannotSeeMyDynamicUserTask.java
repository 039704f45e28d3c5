package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddCannotSeeMyDynamicUserRequest;
import com.talnoza.imkit.bean.protocol.AddCannotSeeMyDynamicUserResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.FriendActionEngine;

public class AddCannotSeeMyDynamicUserTask extends AbstractTask {

    private static final String TAG = "AddCannotSeeMyDynamicUserTask";
    private int extra;

    /**
     * The cast is unchecked, so a response of any other type throws ClassCastException.
     */
    @Override
    public void onReceive(IMBaseProtocol response) {
        AddCannotSeeMyDynamicUserResponse cannotSeeResponse = (AddCannotSeeMyDynamicUserResponse) response;
        handleCannotSeeResponse(cannotSeeResponse);
    }

    public AddCannotSeeMyDynamicUserTask() {
    }

    public AddCannotSeeMyDynamicUserTask(String taskId, TaskCallback<AddCannotSeeMyDynamicUserRequest,
            AddCannotSeeMyDynamicUserResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    public void handleCannotSeeResponse(AddCannotSeeMyDynamicUserResponse response) {
        Logger.warn(TAG, "收到设置不看动态请求结果: from:" + response.getFrom() + " to:" + response.getTo());
        // Action 0 marks the cannot-see change (the not-see task uses 2). Responses without
        // data are skipped.
        if (response.getCode() == 0 && response.getData() != null) {
            AddCannotSeeMyDynamicUserResponse.Response data = response.getData();
            FriendActionEngine.getInstance().onAction(ImClient.getInstance().getUserId(), data.from, data.to, 0);
        }
    }

}
