/*
 * Envelope that passes "TopAttentionUser" and 1047 to the base constructor; the payload names a
 * stranger link id and an operation type string.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * <pre>
 *     desc   :已关注最近联系人置顶请求
 * </pre>
 */
public class TopAttentionUserRequest extends IMBaseProtocol<TopAttentionUserRequest.Request> {

    public TopAttentionUserRequest() {
        super("TopAttentionUser", 1047);
    }

    public static class Request {
        public int strangerLinkId;//陌生人关系ID
        public String oprationType;//操作类型
    }
}
