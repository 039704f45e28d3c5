/*
 * Password check message, whose Request carries the user id and a boolean result.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 检查登录密码 (应答同形, result 为结果)
 */
public class CheckPasswordRequest extends IMBaseProtocol<CheckPasswordRequest.Request> {

    public CheckPasswordRequest() {
        // Binds the message to API.CHECK_PASSWORD and API.ID_CHECK_PASSWORD.
        super(API.CHECK_PASSWORD, API.ID_CHECK_PASSWORD);
    }


    public static class Request {
        private String userId;
        /**
         * False until it is set, so a reply that leaves it out reads as false.
         */
        private boolean result;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
