/*
 * Handles the server's reply to a DeleteAttention request: after the base class processes it, the
 * matching attention row for the signed-in user is removed from the local cache.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.DeleteAttentionRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;

public class DeleteAttentionTask extends AbstractTask<DeleteAttentionRequest, DeleteAttentionResponse> {


    public DeleteAttentionTask(String taskId, TaskCallback<DeleteAttentionRequest, DeleteAttentionResponse> callback) {
        // Passes TYPE_NONE, where the other delete tasks here pass TYPE_UPDATE.
        super(taskId, TYPE_NONE, callback);
    }

    public DeleteAttentionTask() {
        super();
    }

    @Override
    protected void onSuccess(DeleteAttentionResponse msg, boolean isResponse) {
        super.onSuccess(msg, isResponse);
        DeleteAttentionResponse.Response response = msg.getData();
        // A reply without data changes nothing locally; only the data is checked here, not the
        // code.
        if (response != null) {
            // Only the user id and the stranger link id are set, and deleteMatching is given this
            // row to match against.
            ImAttentionTable table = new ImAttentionTable();
            table.setUserId(ImClient.getInstance().getUserId());
            table.setStrangerLinkId(response.strangerLinkId);

            AttentionCache.getInstance().deleteMatching(table);
        }
    }
}
