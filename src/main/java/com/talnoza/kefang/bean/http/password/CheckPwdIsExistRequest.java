/*
 * Request holding only the mobile number used to ask whether a password exists; the constructor
 * sets it and toString prints it.
 */
package com.talnoza.kefang.bean.http.password;

/**
 * 检查密码是否存在
 */
public class CheckPwdIsExistRequest {

    public CheckPwdIsExistRequest(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    @Override
    public String toString() {
        return "CheckPwdIsExistRequest{" +
                "mobile='" + mobile + '\'' +
                '}';
    }
}
