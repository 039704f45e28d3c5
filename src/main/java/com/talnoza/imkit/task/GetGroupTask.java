/*
 * Fetches a group's information and forwards it to GroupEngine for the current user when the code
 * is 0 and isFromCache is true. A task made with the no-argument constructor has isFromCache
 * false, so it only runs the base onSuccess and the log line.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetGroupInfoRequest;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.GroupEngine;

public class GetGroupTask extends AbstractTask<GetGroupInfoRequest, GetGroupInfoResponse> {

    private int pageIndex;

    /**
     * Gates the GroupEngine hand-off in onSuccess; it is set only by the three-argument
     * constructor.
     */
    private boolean isFromCache;

    private static final String TASK_NAME = "GetGroupTask";

    public GetGroupTask() {
    }

    public GetGroupTask(String tag, boolean isFromCache, TaskCallback<GetGroupInfoRequest, GetGroupInfoResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
        this.isFromCache = isFromCache;
    }

    @Override
    protected void onSuccess(GetGroupInfoResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TASK_NAME, "获取群信息:" + response.getId());
        int code = response.getCode();
        if (code == 0 && isFromCache) {
            GroupEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }
}
