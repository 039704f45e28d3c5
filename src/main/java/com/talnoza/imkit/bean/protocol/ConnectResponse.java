/*
 * Connection reply carrying a session and a time value, both as Strings.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 连接应答: session, 时间校正
 */
public class ConnectResponse extends IMBaseProtocol<ConnectResponse.Response> {


    public static class Response {
        private String session;
        /**
         * Kept as a String and not parsed here.
         */
        private String time;

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
