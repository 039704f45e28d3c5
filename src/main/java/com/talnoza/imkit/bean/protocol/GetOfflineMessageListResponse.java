/*
 * Reply whose payload echoes devType, time and count. The fetched messages are kept in a separate
 * msgs list on the response object itself.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 获取离线消息
 */
public class GetOfflineMessageListResponse extends IMBaseProtocol<GetOfflineMessageListResponse.Response> {
    public static class Response {
        public int devType;
        public String time;
        public int count;
    }

    public List<IMBaseProtocol<?>> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<IMBaseProtocol<?>> msgs) {
        this.msgs = msgs;
    }

    /**
     * The wildcard element type lets this list hold protocol objects of any payload type.
     */
    private List<IMBaseProtocol<?>> msgs;
}
