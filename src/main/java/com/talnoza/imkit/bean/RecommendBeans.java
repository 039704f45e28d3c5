/*
 * API result wrapping a list of RecommUserInfo; the list stays null until it is set or filled in.
 */
package com.talnoza.imkit.bean;

import com.talnoza.comm.bean.ApiResult;

import java.io.Serializable;
import java.util.List;

public class RecommendBeans extends ApiResult implements Serializable {
    private List<RecommUserInfo> recommUserList;

    public List<RecommUserInfo> getRecommUserList() {
        return recommUserList;
    }

    public void setRecommUserList(List<RecommUserInfo> recommUserList) {
        this.recommUserList = recommUserList;
    }

}
