/*
 * Handles the notice that the desktop client went offline. After the base class processes the
 * response, non-null data sets the chat helper's PC-online flag to false and posts an
 * "action_pc_status" false event on the event bus. Null data leaves the status unchanged.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.ExitedNotifyResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;

/**
 * 电脑端下线 task
 */
public class ExitedNotifyTask extends AbstractTask<IMBaseProtocol<?>,ExitedNotifyResponse> {
    private static final String TAG = "ExitedNotifyTask";

    public ExitedNotifyTask() {

    }

    public ExitedNotifyTask(String taskId, TaskCallback<IMBaseProtocol<?>, ExitedNotifyResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(ExitedNotifyResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        ExitedNotifyResponse.Response data = response.getData();
        if (data != null) {
            ImClient.getInstance().getChatHelper().setPcOnline(false);
            ImClient.getInstance().getEventBus().post(new Actions("action_pc_status", false));
        }
    }
}
