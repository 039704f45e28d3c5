/*
 * Holds the userId and the entered pwd for a pay-password check; the constructor sets both once,
 * and neither has an accessor.
 */
package com.talnoza.kefang.bean.http.password;

/**
 * 检查支付密码是否正确
 */

public class CheckPayPasswordRequest {
    //用户账号
    private String userId;
    //用户输入的支付密码
    private String pwd;

    public CheckPayPasswordRequest(String userId, String pwd) {
        this.userId = userId;
        this.pwd = pwd;
    }
}
