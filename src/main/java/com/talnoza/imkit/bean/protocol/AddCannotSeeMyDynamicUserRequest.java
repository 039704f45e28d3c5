/*
 * Request that bars a user from seeing the sender's posts, sent as ADD_CANNOT_SEE_MY_DY_USER with
 * ID 1057; the payload names the two users as from and to.
 */
package com.talnoza.imkit.bean.protocol;

public class AddCannotSeeMyDynamicUserRequest extends IMBaseProtocol<AddCannotSeeMyDynamicUserRequest.Request> {
    public AddCannotSeeMyDynamicUserRequest() {
        super(API.ADD_CANNOT_SEE_MY_DY_USER, API.ID_ADD_CANNOT_SEE_MY_DY_USER);
    }
    public static class Request {
        public String from;
        public String to;
    }
}
