/*
 * Builds the request for the list of users who cannot see this account's dynamic posts. The
 * constructor fixes the envelope's api and apiId. Request carries the userId plus min and max ints
 * that bound the page, and both ints are 0 when unset.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 不能看我动态的用户列表
 */
public class GetCannotSeeMyDynamicListRequest extends IMBaseProtocol<GetCannotSeeMyDynamicListRequest.Request> {

    public GetCannotSeeMyDynamicListRequest() {
        super(API.GET_CANNOT_SEE_MYDYNAMIC_USER_LIST, API.ID_GET_CANNOT_SEE_MYDYNAMIC_USER_LIST);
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
