/*
 * Builds a DeleteMyNotSeeDynamicUser request with protocol id 1058. Its payload holds only two
 * user ids, to and from.
 */
package com.talnoza.imkit.bean.protocol;

public class DeleteMyNotSeeDynamicUserRequest extends IMBaseProtocol<DeleteMyNotSeeDynamicUserRequest.Request> {
    public DeleteMyNotSeeDynamicUserRequest() {
        super("DeleteMyNotSeeDynamicUser", 1058);
    }

    public static class Request {
        public String to;
        public String from;
    }
}
