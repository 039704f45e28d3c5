/*
 * Reply to an unfollow, carrying a strangerLinkId as a public int.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 取消关注好友
 */
public class DeleteAttentionResponse extends IMBaseProtocol<DeleteAttentionResponse.Response> {

    public static class Response {
        public int strangerLinkId;
    }
}
