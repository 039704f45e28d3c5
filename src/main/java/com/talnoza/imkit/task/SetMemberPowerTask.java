/*
 * Handles SetMemberPowerResponse replies. The parent's onSuccess runs first, and only code 0
 * passes the reply to SetMemberPowerEngine for the signed-in user.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.SetMemberPowerRequest;
import com.talnoza.imkit.bean.protocol.SetMemberPowerResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.SetMemberPowerEngine;

public class SetMemberPowerTask extends AbstractTask<SetMemberPowerRequest, SetMemberPowerResponse> {
    public SetMemberPowerTask() {

    }

    public SetMemberPowerTask(String taskId, TaskCallback<SetMemberPowerRequest, SetMemberPowerResponse> callback) {
        // Registered as TYPE_CHAT, while the other setter tasks here use TYPE_UPDATE.
        super(taskId, TYPE_CHAT, callback);
    }


    @Override
    protected void onSuccess(SetMemberPowerResponse data, boolean isResponse) {
        super.onSuccess(data, isResponse);
        if (data.getCode() == 0) { //设置成员权限成功
            SetMemberPowerEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), data);
        }
    }
}
