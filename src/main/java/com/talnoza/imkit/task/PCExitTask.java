/*
 * Handles the PC exit protocol as an update task. A response gets the base class handling and then
 * a warning log of its sender and recipient, with no further action.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.PCExitRequest;
import com.talnoza.imkit.bean.protocol.PCExitResponse;

public class PCExitTask
    extends AbstractTask<PCExitRequest, PCExitResponse> {
    private static final String TAG = "PCExitTask";

    public PCExitTask() {
    }

    public PCExitTask(String id, TaskCallback<PCExitRequest, PCExitResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(final PCExitResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TAG, "收到请求" + " from:" + response.getFrom() + " " + "to:" + response.getTo());
    }


}
