/*
 * Saves the profile of a user returned by the server and makes it the client's current user info.
 * The response is used only if its user id equals the requested one. The row is then stored with
 * notification and set on the user manager, and a refresh event is posted.
 */
package com.talnoza.imkit.engine;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.db.cache.UserInfoOperator;

public class UserInfoEngine extends BaseEngineAdapter<GetUserResponse> {
    private static final String TAG = "GetUserInfoEngine";

    public static class UserInfoEngineHolder {
        private static final UserInfoEngine INSTANCE = new UserInfoEngine();
    }

    public static UserInfoEngine getInstance() {
        return UserInfoEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetUserResponse response, int errorCode) {
    }

    @Override
    public void onReceived(String userId, GetUserResponse protocol) {
        // A null response or missing data is logged as a warning. A missing user bean returns
        // without logging.
        if (protocol != null) {
            GetUserResponse.Response data = protocol.getData();
            if (data == null) {
                Logger.warn(TAG, " receive error data :" + protocol);
                return;
            }
            UserInfoBean userInfoBean = data.user;
            if (userInfoBean == null) {
                return;
            }
            String userInfoId = userInfoBean.getUserId();
            if (!userId.equals(userInfoId)) {
                //如果不一致则不更新
                return;
            }
            ImUserInfoTable table = UserInfoOperator.getInstance().buildTable(userId, userInfoBean);
            UserInfoOperator.getInstance().insertOrReplaceAndNotify(table);

            // The current user info and the refresh event are updated only after the row is
            // written.
            ImClient.getInstance().getUserManager().setCurrentUserInfo(table);
            ImEventPoster.postRefreshUserInfo();
        } else {
            Logger.warn(TAG, userId + ": receive error data : null");
        }

    }
}
