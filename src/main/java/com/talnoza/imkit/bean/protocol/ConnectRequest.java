/*
 * Connection request. Its Request carries the client version, device id and time, and the outer
 * protocol object carries the beforeSign string.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 连接请求
 */
public class ConnectRequest extends IMBaseProtocol<ConnectRequest.Request> {

    public ConnectRequest() {
        super(API.CONNECT, API.ID_CONNECT);
    }

    // 登录签名: 时间,5555,000.0000,md5
    private String beforeSign;

    public void setBeforeSign(String beforeSign) {
        this.beforeSign = beforeSign;
    }

    public static class Request {
        private String version;
        private String deviceId;
        /**
         * Kept as a String and not parsed here.
         */
        private String time;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
