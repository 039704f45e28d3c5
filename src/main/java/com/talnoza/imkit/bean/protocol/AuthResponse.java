/*
 * Authentication reply. Its Response carries the imei, the token, a PC status and the last login
 * time.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 认证应答: to 为登录的用户ID
 */
public class AuthResponse extends IMBaseProtocol<AuthResponse.Response> {


    /**
     * The strings default to null and pcStatus to 0 when the reply omits them. lastLoginTime is
     * kept as a String and is not parsed here.
     */
    public static class Response {
        private String imei;
        private String token;
        private int pcStatus;
        private String lastLoginTime;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getPcStatus() {
            return pcStatus;
        }

        public void setPcStatus(int pcStatus) {
            this.pcStatus = pcStatus;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }
    }
}
