/*
 * Builds a GetMyGroupList request with id 1014, carrying only the user id.
 */
package com.talnoza.imkit.bean.protocol;

public class GetMyGroupListRequest extends IMBaseProtocol<GetMyGroupListRequest.Request> {
    {
        api = "GetMyGroupList";
        apiId = 1014;
    }

    public static class Request {
        public String userId;
    }
}
