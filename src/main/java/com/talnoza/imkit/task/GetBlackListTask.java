/*
 * Loads the blacklist page by page. Each page goes to BlackListEngine.syncBlacklist with a flag
 * that is true once max reaches total. The same callback is passed on to each next request, so an
 * AbstractTaskCallback gets onCompleted once, after the final page. It gets onHandlerError on a
 * non-zero code or on null data.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetBlackListRequest;
import com.talnoza.imkit.bean.protocol.GetBlackListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.BlackListEngine;

/**
 * 获取黑名单。
 * 列表未加载完时，继续加载下一段
 */

public class GetBlackListTask extends AbstractTask<GetBlackListRequest, GetBlackListResponse> {
    private static final String TAG = "GetBlackListTask";

    public GetBlackListTask(String taskId, TaskCallback callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    public void onSuccess(GetBlackListResponse response, boolean isResponse) {
        Logger.warn(TAG, " 接收的黑名单列表信息:" + response);
        GetBlackListResponse.Response data = response.getData();
        if (response.getCode() == 0 && data != null) {
            //总数量
            int total = data.total;

            int max = data.max;
            int min = data.min;

            BlackListEngine.getInstance().syncBlacklist(max >= total, ImClient.getInstance().getUserId(), response);

            //列表还有数据，继续加载
            if (max < total) {
                // The next range starts after max and ends at twice max. For min 1, max 20 and
                // total 50 this requests 21..40.
                ImClient.getInstance().getFriendManager().getBlackList(ImClient.getInstance().getUserId(), max + 1, max * 2, (TaskCallback) callback);
            } else if (callback instanceof AbstractTaskCallback) {
                // 最后一页：告诉等待同步的调用方
                ((AbstractTaskCallback) callback).onCompleted();
            }
        } else if (callback instanceof AbstractTaskCallback) {
            ((AbstractTaskCallback) callback).onHandlerError();
        }
    }
}
