/*
 * Request that hides a user's posts from the sender, sent as ADD_MY_NOT_SEE_DYNAMIC_USER with ID
 * 1056; the payload is the from and to user pair.
 */
package com.talnoza.imkit.bean.protocol;

public class AddMyNotSeeDynamicUserRequest extends IMBaseProtocol<AddMyNotSeeDynamicUserRequest.Request> {


    public AddMyNotSeeDynamicUserRequest() {
        super(API.ADD_MY_NOT_SEE_DYNAMIC_USER, API.ID_ADD_MY_NOT_SEE_DYNAMIC_USER);
    }

    public static class Request {
        public String from;
        public String to;
    }
}
