package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 不能看我动态的用户列表
 */
public class GetCannotSeeMyDynamicListResponse extends IMBaseProtocol<GetCannotSeeMyDynamicListResponse.Response> {


    public static class Response {
        private String userId;
        private List<GetMyNotSeeDynamicListResponse.UserData> items;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<GetMyNotSeeDynamicListResponse.UserData> getItems() {
            return items;
        }

        public void setItems(List<GetMyNotSeeDynamicListResponse.UserData> items) {
            this.items = items;
        }
    }
}
