/*
 * Extends ApiResult with the logged-in user's details and the details of the previous login. Only
 * userId, token, isMediaUser and the three remove times have accessors. The other fields, such as
 * mobile, sex, photo and the previous device data, are private with no getter or setter here.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

public class LoginResponse extends ApiResult {

    /**
     * Held as an int, while request beans such as AddFeedBackRequest pass user ids as strings.
     */
    private int userId;
    private String mobile;
    private String username;
    /**
     * 用户性别
     */
    private int sex;
    /** 授权验证令牌 */
    private String token;
    /** 头像链接 */
    private String photo;

    private int isMediaUser;

    private int preLoginType;
    /** 上一次手机唯一标识 */
    private String preImei;
    /** 上一次登录ip */
    private String preIp;
    /** 上一次登录手机归属地 */
    private String preIpBelongArea;
    /** 上一次登录时间 */
    private String preLoginTime;




    private String preDeviceModel;//手机型号

    private String preDeviceOs;

    private String preIdfa;

    private String preIostoken;

    /**
     * These three longs have both getters and setters and match the same three fields in
     * RegisterResponse.
     */
    private long removeNologinTime;


    private long removeNodynamicTime;
    private long removeGagTime;

    public int getIsMediaUser() {
        return isMediaUser;
    }

    public void setIsMediaUser(int isMediaUser) {
        this.isMediaUser = isMediaUser;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public long getRemoveNologinTime() {
        return removeNologinTime;
    }

    public void setRemoveNologinTime(long removeNologinTime) {
        this.removeNologinTime = removeNologinTime;
    }

    public long getRemoveNodynamicTime() {
        return removeNodynamicTime;
    }

    public void setRemoveNodynamicTime(long removeNodynamicTime) {
        this.removeNodynamicTime = removeNodynamicTime;
    }

    public long getRemoveGagTime() {
        return removeGagTime;
    }

    public void setRemoveGagTime(long removeGagTime) {
        this.removeGagTime = removeGagTime;
    }
}
