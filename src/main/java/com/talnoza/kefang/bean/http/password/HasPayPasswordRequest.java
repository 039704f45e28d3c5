/*
 * Wraps the single user id whose pay-password state is asked about; it never changes after
 * construction.
 */
package com.talnoza.kefang.bean.http.password;

/**
 * 是否已设置支付密码
 */
public class HasPayPasswordRequest {
    private String userId;

    public HasPayPasswordRequest(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
