/*
 * Builds the friend-settings update call. The constructor binds UPDATE_FRIEND_SET and its id, and
 * the Request pairs a setType code with a content string for one friend. UpdateFriendSetResponse
 * reuses the shape for answers and pushes.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 更新好友设置
 */
public class UpdateFriendSetRequest extends IMBaseProtocol<UpdateFriendSetRequest.Request> {

    public UpdateFriendSetRequest() {
        super(API.UPDATE_FRIEND_SET, API.ID_UPDATE_FRIEND_SET);
    }


    public static class Request {
        private String userId;
        private String friendId;
        /**
         * An int code with no named constants here; it stays 0 when not set.
         */
        private int setType;
        private String content;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public int getSetType() {
            return setType;
        }

        public void setSetType(int setType) {
            this.setType = setType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
