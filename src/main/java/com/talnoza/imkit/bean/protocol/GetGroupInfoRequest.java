/*
 * Builds a request named GetGroup with id 1028. Its payload is just the group id, sent as a
 * string.
 */
package com.talnoza.imkit.bean.protocol;

public class GetGroupInfoRequest extends IMBaseProtocol<GetGroupInfoRequest.Request> {
    public GetGroupInfoRequest() {
        super("GetGroup", 1028);
    }

    public static class Request {
        public String groupId;
    }
}
