/*
 * Answers a friend application and is sent as ADD_FRIEND_ACCEPTED with ID 1016. The payload
 * carries the partner's name and photo, both user IDs, a remark and an int audit status.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 同意加好友
 */
public class AddFriendAcceptedRequest extends IMBaseProtocol<AddFriendAcceptedRequest.Request> {
    public AddFriendAcceptedRequest() {
        super(API.ADD_FRIEND_ACCEPTED, API.ID_ADD_FRIEND_ACCEPTED);
    }
    public static class Request {
        public String partnerName;
        public String partnerPhoto;
        public String userId;
        public String friendId;
        public String auditRemark;
        public int auditStatus;
    }
}
