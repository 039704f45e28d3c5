/*
 * Bundles a user id, a mobile number and a new login password for a reset; all three are set once
 * by the constructor.
 */
package com.talnoza.kefang.bean.http.password;

/**
 * 重置登录密码
 */
public class ResetPasswordRequest {
    private String userId;
    private String mobile;
    private String newPwd;

    public ResetPasswordRequest(String userId, String mobile, String newPwd) {
        this.userId = userId;
        this.mobile = mobile;
        this.newPwd = newPwd;
    }

    /**
     * toString leaves out newPwd, so the new password never appears in the printed string.
     */
    @Override
    public String toString() {
        return "ResetPasswordRequest{" +
                "userId='" + userId + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
