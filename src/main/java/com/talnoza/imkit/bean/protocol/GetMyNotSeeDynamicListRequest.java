/*
 * Builds the request for users whose dynamic posts this account chose not to see. It mirrors the
 * cannot-see-my request: the constructor fixes api and apiId, and Request carries userId and a
 * min/max paging window, both ints defaulting to 0.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 我不看其动态的用户列表
 */
public class GetMyNotSeeDynamicListRequest extends IMBaseProtocol<GetMyNotSeeDynamicListRequest.Request> {

    public GetMyNotSeeDynamicListRequest() {
        super(API.GET_MY_NOT_SEE_DYNAMIC_USER_LIST, API.ID_GET_MY_NOT_SEE_DYNAMIC_USER_LIST);
    }


    public static class Request {
        private String userId;
        private int min;
        private int max;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }
}
