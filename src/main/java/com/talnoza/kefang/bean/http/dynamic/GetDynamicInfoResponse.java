/*
 * Carries a list of UserDynamic entries in singleList on top of the ApiResult fields. toString
 * prints the list, followed by the inherited ApiResult text.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetDynamicInfoResponse extends ApiResult {

    private List<UserDynamic> singleList;

    public List<UserDynamic> getSingleList() {
        return singleList;
    }

    public void setSingleList(List<UserDynamic> singleList) {
        this.singleList = singleList;
    }

    @Override
    public String toString() {
        return "GetDynamicInfoResponse{" +
                "singleList=" + singleList +
                "} " + super.toString();
    }
}
