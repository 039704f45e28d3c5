/*
 * Requests the contact list and, when the server answers with code 0, hands the result to
 * ContactsEngine for the current user. Both constructors turn useRx off. onSuccess does not call
 * super.onSuccess, so from this method results reach only the engine.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetContactsRequest;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.ContactsEngine;

/**
 * 获取通讯录
 */
public class GetContactsTask extends AbstractTask<GetContactsRequest, GetContactsResponse> {

    private int pageIndex;

    private boolean isFromCache;

    private static final String TASK_NAME = "GetContactsTask";

    public GetContactsTask() {
        this.useRx = false;
    }

    public GetContactsTask(boolean isFromCache, String tag, TaskCallback<GetContactsRequest, GetContactsResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
        this.useRx = false;
        this.isFromCache = isFromCache;
    }

    @Override
    public void onSuccess(GetContactsResponse response, boolean isResponse) {
        Logger.warn(TASK_NAME, " 接收的好友列表信息:" + response);
        int code = response.getCode();
        if (code == 0) {
            // Set before onReceived so the engine already knows, from isResponse, whether this
            // result is a full sync when it processes it.
            ContactsEngine.getInstance().setFullSync(isResponse);
            ContactsEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }
}
