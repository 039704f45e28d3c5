/*
 * Builds the request for a user's privacy settings: the constructor fixes api and apiId, and
 * Request carries only the userId.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取用户隐私设置
 */
public class GetUserPrivacySettingRequest extends IMBaseProtocol<GetUserPrivacySettingRequest.Request> {

    public GetUserPrivacySettingRequest() {
        super(API.GET_USER_PRIVACY_SETTING, API.ID_GET_USER_PRIVACY_SETTING);
    }


    public static class Request {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
