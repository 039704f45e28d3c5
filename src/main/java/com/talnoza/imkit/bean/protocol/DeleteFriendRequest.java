/*
 * Builds a DeleteFriend request with protocol id 1019. Its payload names the friend, the user and
 * an int type code.
 */
package com.talnoza.imkit.bean.protocol;

public class DeleteFriendRequest extends IMBaseProtocol<DeleteFriendRequest.Request> {
    public DeleteFriendRequest() {
        super("DeleteFriend", 1019);
    }
    public static class Request {
        public int type;
        public String friendId;
        public String userId;
    }
}
