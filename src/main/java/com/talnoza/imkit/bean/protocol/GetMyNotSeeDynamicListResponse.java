/*
 * Models the reply to the my-not-see request. Response echoes a userId and holds a list of
 * UserData, each with an id, a display name and a photo. The cannot-see-my reply extends this
 * Response, so any field change here alters both replies.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 我不看其动态的用户列表
 */
public class GetMyNotSeeDynamicListResponse extends IMBaseProtocol<GetMyNotSeeDynamicListResponse.Response> {


    public static class Response {
        private String userId;
        /**
         * Stays null unless set, so readers must guard against null before iterating.
         */
        private List<UserData> items;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<UserData> getItems() {
            return items;
        }

        public void setItems(List<UserData> items) {
            this.items = items;
        }
    }

    public static class UserData {
        private String userId;
        private String userName;
        private String photo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
