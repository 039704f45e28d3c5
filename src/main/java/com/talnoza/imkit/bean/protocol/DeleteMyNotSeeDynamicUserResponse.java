/*
 * Reply payload for DeleteMyNotSeeDynamicUser, echoing the same to and from ids as the request.
 */
package com.talnoza.imkit.bean.protocol;

public class DeleteMyNotSeeDynamicUserResponse extends IMBaseProtocol<DeleteMyNotSeeDynamicUserResponse.Response> {
    public static class Response {
        public String to;
        public String from;
    }
}
