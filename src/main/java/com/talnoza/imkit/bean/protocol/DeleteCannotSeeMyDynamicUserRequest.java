/*
 * Removes the bar on a user seeing the sender's posts; it is sent as DELETE_CANNOT_SEE_MY_DY_USER
 * with ID 1059 and names the from and to users.
 */
package com.talnoza.imkit.bean.protocol;

public class DeleteCannotSeeMyDynamicUserRequest extends IMBaseProtocol<DeleteCannotSeeMyDynamicUserRequest.Request> {


    public DeleteCannotSeeMyDynamicUserRequest() {
        super(API.DELETE_CANNOT_SEE_MY_DY_USER, API.ID_DELETE_CANNOT_SEE_MY_DY_USER);
    }

    public static class Request {
        public String from;
        public String to;
    }
}
