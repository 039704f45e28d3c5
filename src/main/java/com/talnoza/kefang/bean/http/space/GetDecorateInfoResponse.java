/*
 * API result holding a list of DecorateInfo items; its toString prints each item through
 * DecorateInfo.toString, which shows only ids, name and old user id.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetDecorateInfoResponse extends ApiResult {

    private List<DecorateInfo> decorateList;

    public List<DecorateInfo> getDecorateList() {
        return decorateList;
    }

    public void setDecorateList(List<DecorateInfo> decorateList) {
        this.decorateList = decorateList;
    }

    @Override
    public String toString() {
        return "GetDecorateInfoResponse{" +
                "decorateList=" + decorateList +
                "} " + super.toString();
    }
}
