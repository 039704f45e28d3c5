/*
 * Handles join-group request messages as an update task. After base processing and a log of sender
 * and recipient, a response with code 0 goes to RequestJoinGroupEngine.onReceived for the current
 * user. Other codes stop after the log.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupRequest;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.RequestJoinGroupEngine;

//请求加群
public class RequestJoinGroupTask extends AbstractTask<RequestJoinGroupRequest, RequestJoinGroupResponse> {

    private static final String TAG = "RequestJoinGroupTask";

    public RequestJoinGroupTask() {
    }

    public RequestJoinGroupTask(String id, TaskCallback<RequestJoinGroupRequest, RequestJoinGroupResponse> callback) {
        super(id, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(final RequestJoinGroupResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        Logger.warn(TAG, "收到" + " from:" + response.getFrom() + " " + "to:" + response.getTo());

        // isResponse is not checked, so replies and pushes with code 0 both reach the engine.
        if (response.getCode() == 0) {
            RequestJoinGroupEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), response);
        }
    }

}
