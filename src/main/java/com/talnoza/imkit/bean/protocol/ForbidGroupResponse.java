/*
 * Reply payload for the group ban, with the same four fields as the request payload.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 封群Response
 */
public class ForbidGroupResponse extends IMBaseProtocol<ForbidGroupResponse.Response> {
    public static class Response {
        public int groupId;
        public String time;
        public int adminId;
        public String forbidReason;
    }
}
