/*
 * Fetches a group's member list. After the base onSuccess, a code-0 result is passed to
 * GroupMemberEngine for the current user only if the task was created with isSaveToDb true. With
 * isSaveToDb false, the response goes no further than the base class and the log.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetMemberListRequest;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.GroupMemberEngine;

public class GetMemberListTask extends AbstractTask<GetMemberListRequest, GetMemberListResponse> {

    public static final String TAG = GetMemberListTask.class.getSimpleName();

    /**
     * Fixed at construction, so one task either saves every successful result or none.
     */
    private final boolean isSaveToDb;

    public GetMemberListTask(String reqId, TaskCallback<GetMemberListRequest, GetMemberListResponse> callback, boolean isSaveToDb) {
        super(reqId, TYPE_UPDATE, callback);
        this.isSaveToDb = isSaveToDb;
    }

    @Override
    protected void onSuccess(GetMemberListResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TAG, "获取群成员信息:" + response.getId());
        int code = response.getCode();
        if (code == 0 & isSaveToDb) {
            GroupMemberEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }
}
