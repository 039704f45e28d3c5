/*
 * Authentication request. Its Request holds the session, key version, device identifiers and
 * resource type, together with either a token or a mobile number and password.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 认证请求: token 或 手机号+密码
 */
public class AuthRequest extends IMBaseProtocol<AuthRequest.Request> {

    public AuthRequest() {
        // Binds the request to API.AUTH and API.ID_AUTH.
        super(API.AUTH, API.ID_AUTH);
    }


    /**
     * Plain holder: the strings stay null and resourceType stays 0 until they are set, so only the
     * fields for the chosen login method need filling.
     */
    public static class Request {
        /**
         * Has the same name as the session field returned in ConnectResponse.Response.
         */
        private String session;
        private String keyVersion;
        private String deviceId;
        private String imei;
        /**
         * The only numeric field, so it defaults to 0 rather than null.
         */
        private int resourceType;
        /**
         * Used for token login; mobile and password are the other way to log in.
         */
        private String token;
        private String mobile;
        private String password;

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getKeyVersion() {
            return keyVersion;
        }

        public void setKeyVersion(String keyVersion) {
            this.keyVersion = keyVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
