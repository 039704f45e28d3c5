/*
 * Pulls the list of incoming friend requests page by page. Each successful page is passed to
 * FriendApplyEngine. The page bounds in the response then decide whether another request goes out
 * with the same callback, or whether the callback is told the list is complete.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetFriendApplyListRequest;
import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.FriendApplyEngine;

/**
 * 获取邀请加我 好友列表
 */
public class GetFriendApplyListTask extends AbstractTask<GetFriendApplyListRequest, GetFriendApplyResponse> {

    private int pageIndex;

    private static final String TASK_NAME = "GetFriendApplyListTask";

    public GetFriendApplyListTask() {
        this.useRx = false;
    }

    public GetFriendApplyListTask(String tag, TaskCallback<GetFriendApplyListRequest, GetFriendApplyResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
        this.useRx = false;
    }

    @Override
    protected void onSuccess(GetFriendApplyResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TASK_NAME, " 接收的好友请求列表信息:" + response);
        int code = response.getCode();
        if (code == 0) {
            FriendApplyEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);

            GetFriendApplyResponse.Response data = response.getData();
            if (null != data) {
                int total = data.total;
                int max = data.max;
                int min = data.min;
                // The next range keeps the page size. If each response reports the bounds it
                // covered, then with min 1, max 20 and total 50 the next request asks for 21 to
                // 40, then 41 to 60. After that, max 60 is not below total 50 and paging stops.
                if (max < total) {
                    // 继续拉取下一页
                    ImClient.getInstance().getFriendManager().getFriendApplyList(ImClient.getInstance().getUserId(), "1", max + 1, max * 2 - min + 1, callback);
                } else {
                    // onCompleted fires only after the last page and onHandlerError only on a non-zero
                    // code. A zero code with null data calls neither.
                    if (callback instanceof AbstractTaskCallback) {
                        ((AbstractTaskCallback) callback).onCompleted();
                    }
                }
            }

        } else {
            // A non-zero code stops paging; the callback hears onHandlerError only when it is an
            // AbstractTaskCallback.
            if (callback instanceof AbstractTaskCallback) {
                ((AbstractTaskCallback) callback).onHandlerError();
            }
        }
    }
}
