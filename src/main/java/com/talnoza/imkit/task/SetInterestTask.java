/*
 * Handles replies to setting interests. Both reply paths run the parent's handling first, then
 * refresh user info when the code is 0 and the target is the signed-in user. onSuccessResponse and
 * onResponse cast the raw protocol to SetInterestRequest.
 */
package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.SetInterestRequest;
import com.talnoza.imkit.chat.ImClient;

public class SetInterestTask extends AbstractTask {
    public SetInterestTask() {
    }

    public SetInterestTask(String taskId, TaskCallback<SetInterestRequest, SetInterestRequest> callback) {
        super(taskId, TYPE_UPDATE, callback);

    }

    @Override
    public void onSuccessResponse(IMBaseProtocol response) {
        handleSuccess((SetInterestRequest) response);
    }

    @Override
    public void onResponse(IMBaseProtocol response) {
        handleResult((SetInterestRequest) response);
    }

    public void handleSuccess(SetInterestRequest data) {
        super.onSuccessResponse(data);
        updateInterestLocally(data);
    }

    //设置成功且是当前用户时更新用户信息
    private void updateInterestLocally(SetInterestRequest data) {
        if(data.getCode()==0) {
            SetInterestRequest.Request request = (SetInterestRequest.Request) data.getData();
            String userId = ImClient.getInstance().getUserId();

            // The refresh runs only when the request's userId equals the current user id. An empty
            // current id skips it, and the refresh passes no callback.
            if(!TextUtils.isEmpty(userId)&&userId.equals(request.userId)) {
                ImClient.getInstance().getUserManager().requestUserInfo(ImClient.getInstance().getUserId(), (TaskCallback) null);
            }
        }
    }

    public void handleResult(SetInterestRequest data) {
        super.onResponse(data);
        updateInterestLocally(data);
    }
}
