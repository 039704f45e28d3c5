/*
 * Builds a GetMemberList request with id 1007 for one group's members. It also sends a keyword
 * string.
 */
package com.talnoza.imkit.bean.protocol;

public class GetMemberListRequest extends IMBaseProtocol<GetMemberListRequest.Request> {
    {
        api = "GetMemberList";
        apiId = 1007;
    }

    public static class Request {
        public String groupId;
        public String keyword;
    }
}
