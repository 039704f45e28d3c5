/*
 * Fetches new friend records and passes successful results to AddFriendEngine2 for the current
 * user. The hand-off happens only when the code is 0 and the task was built with isFromCache true.
 * The no-argument constructor leaves isFromCache false, so such a task runs only the base
 * onSuccess and the log line.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetFriendRequest;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.AddFriendEngine2;

/**
 * 获取并下载新好友信息
 */
public class GetFriendTask extends AbstractTask<GetFriendRequest, GetFriendResponse> {

    private int pageIndex;

    private boolean isFromCache;

    private static final String TASK_NAME = "GetFriendTask";

    public GetFriendTask() {
    }

    public GetFriendTask(String tag, boolean isFromCache, TaskCallback<GetFriendRequest, GetFriendResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
        this.isFromCache = isFromCache;
    }

    @Override
    protected void onSuccess(GetFriendResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        // Logs the response range together with the flag that decides whether the result is saved.
        Logger.warn(TASK_NAME, "获取好友(" + isFromCache + "): from:" + response.getFrom() + " to:" + response.getTo());
        int code = response.getCode();
        if (code == 0 && isFromCache) {
            AddFriendEngine2.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }

}
