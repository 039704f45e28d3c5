/*
 * Request to set a pay password from userId, pwd and mobile. The constructor does not set
 * secureEmail, so toString shows null for it. toString prints userId, mobile and secureEmail but
 * leaves out pwd.
 */
package com.talnoza.kefang.bean.http.password;

/**
 * 设置支付密码
 */

public class SetPayPasswordRequest {
    //用户账号
    private String userId;
    //用户输入的支付密码
    private String pwd;


    public SetPayPasswordRequest(String userId, String pwd, String mobile) {
        this.userId = userId;
        this.pwd = pwd;
        this.mobile = mobile;
    }

    /**
     * 用户手机号
     */
    private String mobile;

    /**
     * 用户安全邮箱
     */
    private String secureEmail;

    @Override
    public String toString() {
        return "SetPayPasswordRequest{" +
                "userId='" + userId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", secureEmail='" + secureEmail + '\'' +
                '}';
    }
}
