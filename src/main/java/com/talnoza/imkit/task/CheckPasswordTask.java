package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.CheckPasswordRequest;
import com.talnoza.imkit.bean.protocol.CheckPasswordResponse;

/**
 * 检测密码正确
 */

public class CheckPasswordTask extends AbstractTask<CheckPasswordRequest, CheckPasswordResponse> {
    public CheckPasswordTask() {
    }

    public CheckPasswordTask(String taskId, TaskCallback<CheckPasswordRequest,
            CheckPasswordResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
        // Sets useRx to true; AuthTask sets it false.
        useRx = true;
    }
}
