/*
 * Builds a GetBlackList request with id 1005. It pages a user's blacklist between the min and max
 * record counts.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取黑名单
 */
public class GetBlackListRequest extends IMBaseProtocol<GetBlackListRequest.Request> {
    {
        api = "GetBlackList";
        apiId = 1005;
    }

    public static class Request {
        public String userId;//用户ID
        public int min;//起始记录数
        public int max;//最大记录数
    }
}
