/*
 * Reply to an accepted friend application. Its payload has the request's fields plus an int
 * linkType, whose values are not defined in this class.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 同意加好友返回
 */
public class AddFriendAcceptedResponse extends IMBaseProtocol<AddFriendAcceptedResponse.Response> {
    public static class Response {
        public String partnerName;
        public String partnerPhoto;
        public String auditRemark;
        public int linkType;
        public String userId;
        public String friendId;
        public int auditStatus;
    }
}
