/*
 * Passes a system-notice reply to SystemNoticeEngine for the signed-in user, after the parent's
 * onSuccess has run.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.SystemNotifyResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.SystemNoticeEngine;

public class SystemNotifyTask extends AbstractTask<IMBaseProtocol<?>, SystemNotifyResponse> {

    private static final String TAG = "SystemNotifyTask";

    public SystemNotifyTask() {

    }

    public SystemNotifyTask(String taskId, TaskCallback<IMBaseProtocol<?>, SystemNotifyResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(SystemNotifyResponse data, boolean isResponse) {
        super.onSuccess(data, isResponse);

        //当前的的userId
        String userId = ImClient.getInstance().getUserId();


        SystemNotifyResponse.Response response = (SystemNotifyResponse.Response) data.getData();

        // A reply without data stops after the parent's handling, and the engine is not called.
        if (response == null) {
            return;
        }

        SystemNoticeEngine.getInstance().onReceived(userId, data);

    }

}
