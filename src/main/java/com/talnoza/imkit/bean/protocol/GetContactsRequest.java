/*
 * Builds a GetContactsList request with id 1004. It sends the user id and the group version
 * string.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取联系人列表
 */
public class GetContactsRequest extends IMBaseProtocol<GetContactsRequest.Request> {
    {
        api = "GetContactsList";
        apiId = 1004;
    }

    public static class Request {
        public String userId;//用户ID
        public String version;//分组版本号，取本地缓存的版本号
    }
}
