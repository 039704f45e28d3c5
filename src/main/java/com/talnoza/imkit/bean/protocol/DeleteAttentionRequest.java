/*
 * Unfollow request sent as DELETE_ATTENTION_USER with ID 1049. Its payload carries only the int
 * strangerLinkId, the same field that AddAttentionResponse returns.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 取消关注好友
 */
public class DeleteAttentionRequest extends IMBaseProtocol<DeleteAttentionRequest.Request> {

    public DeleteAttentionRequest() {
        super(API.DELETE_ATTENTION_USER, API.ID_DELETE_ATTENTION_USER);
    }

    public static class Request {
        /**
         * Private with a getter and setter, and it stays 0 if never set.
         */
        private int strangerLinkId;//陌生人关联ID

        public int getStrangerLinkId() {
            return strangerLinkId;
        }

        public void setStrangerLinkId(int strangerLinkId) {
            this.strangerLinkId = strangerLinkId;
        }
    }
}
