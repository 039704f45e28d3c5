/*
 * Payload for banning a group: group id, admin id, a time string and a reason. No api name or id
 * is set in this class.
 */
package com.talnoza.imkit.bean.protocol;

/**
 *  封群Request
 */
public class ForbidGroupRequest extends IMBaseProtocol<ForbidGroupRequest.Request> {
    static class Request {
        public int groupId;
        public String time;
        public int adminId;
        public String forbidReason;
    }
}
