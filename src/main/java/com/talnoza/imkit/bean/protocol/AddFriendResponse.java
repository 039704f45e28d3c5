/*
 * Reply to a friend application, with the same five fields as AddFriendRequest.Request.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 加好友返回
 */
public class AddFriendResponse extends IMBaseProtocol<AddFriendResponse.Response> {
    public static class Response {
        public String remark;
        public String userName;
        public String photo;
        public String userId;
        public String friendId;
    }
}
