/*
 * Reply to the password-existence check that adds isRegist, pwdIsExist and userId to ApiResult,
 * with getters only. toString mixes these three with the inherited appName, code, error and
 * success, then appends super.toString().
 */
package com.talnoza.kefang.bean.http.password;

import com.talnoza.comm.bean.ApiResult;

public class CheckPwdIsExistResponse extends ApiResult {

    public boolean isRegist() {
        return isRegist;
    }

    public boolean isPwdIsExist() {
        return pwdIsExist;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The field and its getter share the name isRegist; Java keeps method names and field names
     * apart, so they do not clash.
     */
    private boolean isRegist;
    private boolean pwdIsExist;
    private String userId;

    @Override
    public String toString() {
        return "CheckPwdIsExistResponse{" +
                "appName='" + appName + '\'' +
                ", isRegist=" + isRegist +
                ", code=" + code +
                ", pwdIsExist=" + pwdIsExist +
                ", error='" + error + '\'' +
                ", userId='" + userId + '\'' +
                ", success=" + success +
                "} " + super.toString();
    }
}
