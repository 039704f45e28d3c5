/*
 * Builds a GetAttentionList request with id 1046. It pages one user's list using the min and max
 * record bounds.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取聊聊列表
 */
public class GetAttentionListRequest extends IMBaseProtocol<GetAttentionListRequest.Request> {

    {
        api = "GetAttentionList";
        apiId = 1046;
    }

    public static class Request {
        public String userId;
        public int min;
        public int max;
    }

}
