/*
 * Reply envelope for pinning an attended recent contact, echoing the user id, stranger id and
 * stranger link id. Unlike most payloads here, its fields are private and reached only through
 * getters and setters. strangerId is a String while strangerLinkId is an int.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * <pre>
 *     desc   :已关注最近联系人置顶响应
 * </pre>
 */
public class TopAttentionUserResponse extends IMBaseProtocol<TopAttentionUserResponse.Response> {

    public static class Response {
        private String userId;
        private String strangerId;
        private int strangerLinkId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStrangerId() {
            return strangerId;
        }

        public void setStrangerId(String strangerId) {
            this.strangerId = strangerId;
        }

        public int getStrangerLinkId() {
            return strangerLinkId;
        }

        public void setStrangerLinkId(int strangerLinkId) {
            this.strangerLinkId = strangerLinkId;
        }
    }
}
