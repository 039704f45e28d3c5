/*
 * Reply payload for DeleteFriend, with the same type, friendId and userId fields as the request.
 */
package com.talnoza.imkit.bean.protocol;

public class DeleteFriendResponse extends IMBaseProtocol<DeleteFriendResponse.Response> {
    public static class Response {
        public int type;
        public String friendId;
        public String userId;
    }
}
