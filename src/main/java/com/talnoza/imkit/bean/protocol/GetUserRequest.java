/*
 * Builds a GetUser request with id 1009. It fetches a user's basic data and sends an int
 * updateType.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取用户基础信息
 */
public class GetUserRequest extends IMBaseProtocol<GetUserRequest.Request> {
    {
        api = "GetUser";
        apiId = 1009;
    }

    public static class Request {
        public String userId;
        public int updateType;
    }
}
