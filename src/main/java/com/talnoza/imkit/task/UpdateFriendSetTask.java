/*
 * Handles friend settings as a TYPE_UPDATE task; on code 0, replies and pushes alike are passed
 * with the current user ID to UpdateFriendSetEngine, which does the local work.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.UpdateFriendSetRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.UpdateFriendSetEngine;

/**
 * 好友设置
 */

public class UpdateFriendSetTask extends AbstractTask<UpdateFriendSetRequest, UpdateFriendSetResponse> {

    public UpdateFriendSetTask(String taskId, TaskCallback<UpdateFriendSetRequest, UpdateFriendSetResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    public UpdateFriendSetTask() {
    }

    @Override
    protected void onSuccess(UpdateFriendSetResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        // A non-zero code does nothing here; handleResponse still reports it to the callback.
        if (response.getCode() == 0) {
            UpdateFriendSetEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }
}
