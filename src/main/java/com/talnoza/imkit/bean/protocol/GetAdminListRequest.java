/*
 * Request for a group's admin list. Its Request holds min and max values.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取群管理员列表
 */
public class GetAdminListRequest extends IMBaseProtocol<GetAdminListRequest.Request> {

    public GetAdminListRequest() {
        // Binds the request to API.GET_ADMIN_LIST and API.ID_GET_ADMIN_LIST.
        super(API.GET_ADMIN_LIST, API.ID_GET_ADMIN_LIST);
    }


    public static class Request {
        /**
         * min and max are Strings that stay null until set; nothing here parses or checks them.
         */
        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }
}
