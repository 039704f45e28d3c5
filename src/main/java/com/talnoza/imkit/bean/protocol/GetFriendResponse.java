/*
 * Returns one contact, reusing the FriendBean type from the contacts list reply.
 */
package com.talnoza.imkit.bean.protocol;

public class GetFriendResponse extends IMBaseProtocol<GetFriendResponse.Response> {
    public static class Response {
        public GetContactsResponse.FriendBean item;
    }
}
