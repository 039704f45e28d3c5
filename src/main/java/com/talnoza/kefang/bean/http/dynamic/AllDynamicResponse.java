/*
 * Carries a list of UserDynamic entries on top of the ApiResult fields. The getter and setter
 * expose the list, and toString prints it followed by the inherited ApiResult text.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class AllDynamicResponse extends ApiResult {
    private List<UserDynamic> userAllDynamicList;

    public List<UserDynamic> getUserAllDynamicList() {
        return userAllDynamicList;
    }

    public void setUserAllDynamicList(List<UserDynamic> userAllDynamicList) {
        this.userAllDynamicList = userAllDynamicList;
    }

    @Override
    public String toString() {
        return "AllDynamicResponse{" +
                "userAllDynamicList=" + userAllDynamicList +
                "} " + super.toString();
    }
}
