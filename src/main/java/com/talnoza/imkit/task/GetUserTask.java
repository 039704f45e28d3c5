/*
 * Fetches a user's profile and, after the base onSuccess, hands every reply to UserInfoEngine for
 * the current user; the response code is not checked here.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.UserInfoEngine;

/**
 * 获取用户信息
 */
public class GetUserTask extends AbstractTask<GetUserRequest, GetUserResponse> {

    private static final String TASK_NAME = "GetUserTask";

    public GetUserTask() {
    }

    public GetUserTask(String tag, TaskCallback<GetUserRequest, GetUserResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(GetUserResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        UserInfoEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
    }
}
