package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.AddFriendEngine;

public class AddAttentionTask extends AbstractTask<AddAttentionRequest,
        AddAttentionResponse> {

    public AddAttentionTask() {
    }

    public AddAttentionTask(String taskId, TaskCallback<AddAttentionRequest,
            AddAttentionResponse> callback) {
        super(taskId, TYPE_NONE, callback);
    }

    @Override
    protected void onSuccess(AddAttentionResponse data, boolean isResponse) {
        // Only code 0 is forwarded to the engine. This override does not call super.onSuccess.
        if (data.getCode() == 0) {
            AddFriendEngine.getInstance()
                    .onReceived(ImClient.getInstance().getUserId(), data);
        }
    }

}
