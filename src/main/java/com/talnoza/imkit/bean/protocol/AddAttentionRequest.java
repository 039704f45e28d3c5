/*
 * Protocol message that follows a user. The constructor binds it to its API name and id, and the
 * nested Request holds the follower and the stranger being followed.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 添加关注
 */
public class AddAttentionRequest extends IMBaseProtocol<AddAttentionRequest.Request> {

    public AddAttentionRequest() {
        // Passes the API constants for this request to IMBaseProtocol.
        super(API.ADD_ATTENTION, API.ID_ADD_ATTENTION);
    }


    /**
     * Both ids are Strings and stay null until set.
     */
    public static class Request {
        private String userId;
        private String strangerId;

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
    }
}
