/*
 * A TYPE_UPDATE task for the current user's profile, resent every RETRY_INTERVAL ticks until
 * answered. On code 0, it acts only when the body's user ID is the current user. Update type 20
 * sets the stranger-message flag locally, and any other type requests the user info again.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.UserInfoOperator;

public class UpdateUserTask extends AbstractTask<UpdateUserRequest, UpdateUserResponse> {

    public UpdateUserTask(String taskId, TaskCallback callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(UpdateUserResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        if (response.getCode() == 0) {
            UpdateUserRequest.Request body = response.getData();
            if (body != null) {
                String userId = ImClient.getInstance().getUserId();
                if (userId.equals(body.getUserId())) {
                    switch (body.getUpdateType()) {
                        case 20: // 陌生人消息设置
                            ImUserInfoTable table = ImClient.getInstance().getUserManager().getCurrentUser();
                            // "0" stores true for skipping stranger messages, and any other
                            // content stores false.
                            table.setSkipStrangerMsg("0".equals(body.getContent()));
                            UserInfoOperator.getInstance().insertOrReplaceAndNotify(table);
                            if ("0".equals(body.getContent())) {
                            }
                            break;
                        default:
                            // Other update types are not applied locally; the profile is requested
                            // again with a null callback.
                            ImClient.getInstance().getUserManager().requestUserInfo(userId, null);
                            break;
                    }
                }
            }
        }
    }
}
