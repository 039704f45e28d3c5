/*
 * Request to set a new pay password, carrying userId, the new pwd, the oldPwd and a modifyType
 * taken from the two constants below.
 */
package com.talnoza.kefang.bean.http.password;

/**
 * 重新设置支付密码，修改支付密码
 */

public class ReSetPayPasswordRequest {
    /**
     * Values meant for modifyType; the constructor stores whatever int it receives without
     * checking it against these two.
     */
    public static final int TYPE_BY_PASSWORD = 1;
    public static final int TYPE_BY_CODE = 2;
    //用户账号
    private String userId;
    //用户输入的支付密码
    private String pwd;
    /**
     * 原密码
     */
    private String oldPwd;

    public ReSetPayPasswordRequest(String userId, String pwd, String oldPwd, int modifyType) {
        this.userId = userId;
        this.pwd = pwd;
        this.oldPwd = oldPwd;
        this.modifyType = modifyType;
    }

    /**
     * 修改支付密码类型
     * 1|根据原支付密码修改 2|根据短信验证码修改
     */
    private int modifyType;
}
