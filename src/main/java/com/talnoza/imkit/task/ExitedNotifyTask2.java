/*
 * Handles the timeout-notify protocol as an update task. After the base class has processed a
 * response, a non-null data payload makes it post an Actions event named action_pc_qc_timeout with
 * flag true on the client event bus.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.QCTimeoutNotifyResponse;
import com.talnoza.imkit.chat.ImClient;

public class ExitedNotifyTask2
        extends AbstractTask<IMBaseProtocol<?>, QCTimeoutNotifyResponse> {
    private static final String TAG = "ExitedNotifyTask";

    public ExitedNotifyTask2() {
    }

    public ExitedNotifyTask2(String id, TaskCallback<IMBaseProtocol<?>, QCTimeoutNotifyResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(final QCTimeoutNotifyResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        QCTimeoutNotifyResponse.Response data = response.getData();
        // A response with no data payload posts no event.
        if (data != null) {
            ImClient.getInstance().getEventBus().post(new Actions("action_pc_qc_timeout", true));
        }
    }

}
