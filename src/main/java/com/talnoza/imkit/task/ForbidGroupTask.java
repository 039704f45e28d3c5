/*
 * Handles mute and unmute group responses along two paths. Pushed protocols arriving through
 * onReceive go to postUpdate, which queues a runnable on the shared mixed thread pool. Direct
 * responses arriving through handleResponse go to processResponse. The class extends the raw
 * AbstractTask, so both entry points cast the protocol to ForbidGroupResponse, and any other
 * protocol type throws ClassCastException.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.ForbidGroupResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.core.ThreadPoolManager;

/**
 * 禁言和解封禁言
 */
public class ForbidGroupTask extends AbstractTask {

private int forbidFlag;

@Override
public void onReceive(IMBaseProtocol protocol) {
    ForbidGroupResponse response = (ForbidGroupResponse) protocol;
    postUpdate(response);
}

@Override
protected void handleResponse(IMBaseProtocol protocol) {
    processResponse((ForbidGroupResponse) protocol);
}

public ForbidGroupTask() {
}

public ForbidGroupTask(String taskId, int forbidFlag, TaskCallback callback) {
    super(taskId, TYPE_UPDATE, callback);
    this.forbidFlag = forbidFlag;
}

/**
 * Code 0 goes through notifyResult. Any other code goes to callback.error, or is dropped when no
 * callback is set.
 */
protected void processResponse(ForbidGroupResponse response) {
    if (response.getCode() == 0) {
        notifyResult(true, response);
    } else {
        if (callback != null) {
            callback.error(response);
        }
    }
}

public void postUpdate(final ForbidGroupResponse protocol) {
    // The work is handed to ThreadPoolManager's mixed pool, so it does not run on the thread that
    // received the protocol.
    ThreadPoolManager.getMixedPool().execute(new Runnable() {
        @Override
        public void run() {


        }
    });

};


}
