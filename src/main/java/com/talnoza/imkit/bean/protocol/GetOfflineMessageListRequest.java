/*
 * Builds a GetOfflineMessageList request with id 1030. It asks for offline messages by a time
 * string and a count.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取离线消息
 */
public class GetOfflineMessageListRequest extends IMBaseProtocol<GetOfflineMessageListRequest.Request> {
    public GetOfflineMessageListRequest() {
        super("GetOfflineMessageList", 1030);
    }

    public static class Request {
        /**
         * Defaults to 2 unless the caller overwrites it.
         */
        public int devType = 2;
        public String time;
        public int count;
    }
}
