/*
 * Builds a ForceExit request with id 1082 for a user id. resourceType defaults to 1 unless the
 * caller changes it.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 退出Web端请求
 */
public class PCExitRequest extends IMBaseProtocol<PCExitRequest.Request> {
    public PCExitRequest() {
        super("ForceExit", 1082);
    }

    public static class Request {
        public int resourceType = 1;
        public String userId;
    }
}
