/*
 * Fetches offline messages in batches of up to 100. Each successful batch stores its time value as
 * the per-user resume point in ImPreferences and queues its messages on OfflineMessageEngine. When
 * the batch is full, the next batch is requested starting from that time.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListRequest;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.OfflineMessageEngine;
import com.talnoza.imkit.util.ImPreferences;

import java.util.List;

public class GetOfflineMessageListTask extends AbstractTask<GetOfflineMessageListRequest, GetOfflineMessageListResponse> {

    private int pageIndex;

    private static final String TASK_NAME = "GetOfflineMessageListTask";

    public GetOfflineMessageListTask() {
    }

    public GetOfflineMessageListTask(String tag, TaskCallback<GetOfflineMessageListRequest, GetOfflineMessageListResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
    }

    @Override
    public void onSuccess(GetOfflineMessageListResponse response, boolean isResponse) {
        // This does not call super.onSuccess. A non-zero code or null data leaves the stored
        // receive time unchanged.
        Logger.warn("dev处理离线", "isResponse:" + isResponse);
        int code = response.getCode();
        if (code == 0) {
            GetOfflineMessageListResponse.Response data = response.getData();
            if (null != data) {
                List msgs = response.getMsgs();
                String time = data.time;
                //拿到最后一条的时间戳
                ImPreferences.getInstance().putStringCommit("offline_msg_recive_time" + ImClient.getInstance().getUserId(), time);

                // A batch of 100 or more means more may remain: its messages are queued with false
                // and another 100 are requested with a null callback. A shorter batch is queued
                // with true and ends the chain.
                if (data.count >= 100) {
                    OfflineMessageEngine.getInstance().enqueue(msgs, false);

                    ImClient.getInstance().getUserManager().fetchOfflineMessages(ImClient.getInstance().
                            getUserId(), time, 100, null);
                } else {
                    OfflineMessageEngine.getInstance().enqueue(msgs, true);
                }
            }
        }
    }
}
