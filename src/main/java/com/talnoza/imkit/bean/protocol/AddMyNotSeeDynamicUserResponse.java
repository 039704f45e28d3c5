/*
 * Reply to the request above, carrying the same from and to pair.
 */
package com.talnoza.imkit.bean.protocol;

public class AddMyNotSeeDynamicUserResponse extends IMBaseProtocol<AddMyNotSeeDynamicUserResponse.Response> {


    public static class Response {
        public String from;
        public String to;
    }
}
