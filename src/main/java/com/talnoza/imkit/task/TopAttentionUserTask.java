/*
 * Applies a top or cancel-top change to a cached attention entry. It is a TYPE_NONE task, so the
 * timer gives up after RETRY_INTERVAL ticks without resending. On code 0, with both a reply body
 * and this task's request, it looks up the attention row by current user and stranger link ID,
 * sets the top time and saves it with notification.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.TopAttentionUserRequest;
import com.talnoza.imkit.bean.protocol.TopAttentionUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.util.DateUtils;

public class TopAttentionUserTask extends AbstractTask<TopAttentionUserRequest, TopAttentionUserResponse> {

    private static final String TAG = "TopAttentionUserTask";

    public TopAttentionUserTask() {
    }

    public TopAttentionUserTask(String taskId, TaskCallback<TopAttentionUserRequest, TopAttentionUserResponse> callback) {
        super(taskId, TYPE_NONE, callback);
    }

    @Override
    protected void onSuccess(TopAttentionUserResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TAG, "取消置顶通知");
        if (response.getCode() == 0) {
            TopAttentionUserResponse.Response body = response.getData();
            if (body != null && request != null) {
                TopAttentionUserRequest.Request requestBody = request.getData();
                ImAttentionTable table = new ImAttentionTable();
                table.setUserId(ImClient.getInstance().getUserId());
                table.setStrangerLinkId(body.getStrangerLinkId());
                // The lookup runs before the request body is checked, but the row is changed only
                // when the request body exists.
                ImAttentionTable attentionTable = AttentionCache.getInstance().findByStrangerLink(table);
                if (requestBody != null) {
                    // The request's operation decides the value: "cancelTop" stores 0, and any
                    // other operation stores the reply's time parsed as ISO milliseconds.
                    if (requestBody.oprationType.equals("cancelTop")) {
                        attentionTable.setAttentionTopTime(0L);
                    } else {
                        attentionTable.setAttentionTopTime(DateUtils.parseIsoMillis(response.getTime()));
                    }
                    AttentionCache.getInstance().insertOrReplaceAndNotify(attentionTable);
                }
            }
        }
    }

    @Override
    protected void onReceive(TopAttentionUserResponse response) {
        super.onReceive(response);
    }

}
