/*
 * Receives one page of the followed-user list, described by a min/max range and a total, and
 * passes it to GetAttentionListEngine. When the page starts at 1, the current user's cached list
 * is cleared first so entries from an earlier load do not linger. While max is below total, the
 * next range of the same size is requested with a null callback, so the follow-up pages are
 * handled only by this task.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetAttentionListRequest;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.engine.GetAttentionListEngine;

/**
 * 获取关注用户列表
 * 列表未加载完时，继续加载下一段
 */

public class GetAttentionListTask extends AbstractTask<GetAttentionListRequest, GetAttentionListResponse> {
    private static final String TAG = "GetAttentionListTask";

    private int pageNum;


    public GetAttentionListTask() {

    }

    public GetAttentionListTask(String taskId, TaskCallback<GetAttentionListRequest, GetAttentionListResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    public void onSuccess(GetAttentionListResponse response, boolean isResponse) {
        Logger.warn(TAG, " 接收的关注列表信息:" + response);
        if (response.getCode() == 0) {
            GetAttentionListResponse.Response data = response.getData();
            if (data != null) {
                if (data.min == 1) {
                    //先清除此用户的关注列表
                    AttentionCache.getInstance().deleteByUser(ImClient.getInstance().getUserId());
                }


                GetAttentionListEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);

                //总数量
                int total = data.total;
                int max = data.max;
                int min = data.min;
                //列表还有数据，继续加载
                if (max < total) {
                    // The next range has the same size as the current one. For min 1, max 20 and
                    // total 45 this asks for 21..40, then for 41..60 (80 − 21 + 1), and then it
                    // stops because 60 ≥ 45.
                    ImClient.getInstance().getFriendManager().getAttentionList(ImClient.getInstance().getUserId(), max + 1, max * 2 - min + 1, null);
                }
            }
        }
    }
}
