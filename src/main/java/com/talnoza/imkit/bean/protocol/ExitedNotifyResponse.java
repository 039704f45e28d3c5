/*
 * Payload read from a kick notice. No api name or id is set here, and it holds the user id plus
 * two int codes.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 被踢通知Response
 */
public class ExitedNotifyResponse extends IMBaseProtocol<ExitedNotifyResponse.Response> {
    public static class Response {
        public String userId;
        public int type;
        public int resourceType;
    }
}
