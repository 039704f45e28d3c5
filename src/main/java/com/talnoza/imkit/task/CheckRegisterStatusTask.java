package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusRequest;
import com.talnoza.imkit.bean.protocol.CheckRegisterStatusResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;

/**
 * 检测注册状态
 */

public class CheckRegisterStatusTask extends AbstractTask {

    private static final String TAG = "CheckRegisterStatusTask";

    private int extra;

    public CheckRegisterStatusTask() {
    }

    /**
     * The cast is unchecked, so a response of any other type throws ClassCastException.
     */
    @Override
    public void onReceive(IMBaseProtocol response) {
        CheckRegisterStatusResponse checkRegisterStatusResponse
                = (CheckRegisterStatusResponse) response;
        handleRegisterStatus(checkRegisterStatusResponse);
    }

    public CheckRegisterStatusTask(String taskId, TaskCallback<CheckRegisterStatusRequest,
            CheckRegisterStatusResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    public void handleRegisterStatus(CheckRegisterStatusResponse response) {
        // Sender and receiver are logged for every code.
        Logger.warn(TAG, " from:" + response.getFrom() + " to:" + response.getTo());
        if (response.getCode() == 0) {

        }
    }

}
