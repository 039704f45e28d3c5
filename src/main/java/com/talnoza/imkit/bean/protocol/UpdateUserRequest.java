/*
 * Builds the user-profile update call, binding UPDATE_USER and its id. The Request holds a user
 * id, an updateType code and a content string, and names no second user or group.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 更新用户资料
 */
public class UpdateUserRequest extends IMBaseProtocol<UpdateUserRequest.Request> {

    public UpdateUserRequest() {
        super(API.UPDATE_USER, API.ID_UPDATE_USER);
    }


    public static class Request {
        private String userId;
        /**
         * Named updateType, not setType as in the other update requests; it defaults to 0.
         */
        private int updateType;
        private String content;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
