/*
 * Builds a GetFriend request with id 1069. It asks about one friendId on behalf of userId.
 */
package com.talnoza.imkit.bean.protocol;

public class GetFriendRequest extends IMBaseProtocol<GetFriendRequest.Request> {
    public GetFriendRequest() {
        super("GetFriend", 1069);
    }

    public static class Request {
        public String userId;
        public String friendId;
    }
}
