/*
 * Builds the photo album request: the constructor fixes api and apiId, and Request gives the
 * userId with min and max ints bounding the page, both 0 when unset.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取相册
 */
public class GetPhotoListRequest extends IMBaseProtocol<GetPhotoListRequest.Request> {

    public GetPhotoListRequest() {
        super(API.GET_PHOTO_LIST, API.ID_GET_PHOTO_LIST);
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
