/*
 * Extends ApiResult with the result of a registration: the new user id, token, a registered flag,
 * a media-account flag and three long times. Every field has a getter and setter. toString prints
 * the inherited appName, code, error and success together with this class's fields.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

public class RegisterResponse extends ApiResult {

    //返回用户id
    private int userId;
    //认证token
    private String token;
    /**
     * Its accessors are isRegister and setRegister; the setter name drops the is prefix.
     */
    private boolean isRegister;

    /**  是否是媒体账号  */
    private int isMediaUser;

    /**
     * These three longs use the same names and accessors as in LoginResponse.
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

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    @Override
    public String toString() {
        // Lists the inherited result fields first, and leaves isMediaUser out of the output.
        return "RegisterResponse{" +
                "appName='" + appName + '\'' +
                ", code=" + code +
                ", error='" + error + '\'' +
                ", success=" + success +
                ", userId=" + userId +
                ", token='" + token + '\'' +
                ", isRegister=" + isRegister +
                ", removeNologinTime=" + removeNologinTime +
                ", removeNodynamicTime=" + removeNodynamicTime +
                ", removeGagTime=" + removeGagTime +
                '}';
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
