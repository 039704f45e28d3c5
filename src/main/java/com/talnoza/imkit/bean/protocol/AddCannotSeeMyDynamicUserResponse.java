/*
 * Reply to the request above, with the same from and to pair as its fields.
 */
package com.talnoza.imkit.bean.protocol;

public class AddCannotSeeMyDynamicUserResponse extends IMBaseProtocol<AddCannotSeeMyDynamicUserResponse.Response> {


    public static class Response {
        public String from;
        public String to;
    }
}
