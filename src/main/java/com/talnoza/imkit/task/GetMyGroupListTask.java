/*
 * Requests the current user's group list and passes a code-0 result to GroupListEngine for that
 * user. Both constructors switch useRx off. onSuccess replaces the base handling without calling
 * super.onSuccess, so a non-zero code is only logged here.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetMyGroupListRequest;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.GroupListEngine;

/**
 * 获取群列表
 */
public class GetMyGroupListTask extends AbstractTask<GetMyGroupListRequest, GetMyGroupListResponse> {

    private int pageIndex;

    private static final String TASK_NAME = "GetMyGroupListTask";

    public GetMyGroupListTask() {
        this.useRx = false;
    }

    public GetMyGroupListTask(String tag, TaskCallback<GetMyGroupListRequest, GetMyGroupListResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
        this.useRx = false;
    }

    @Override
    public void onSuccess(GetMyGroupListResponse response, boolean isResponse) {
        Logger.warn(TASK_NAME, " 接收的群列表信息:" + response);
        int code = response.getCode();
        if (code == 0) {
            GroupListEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }
}
