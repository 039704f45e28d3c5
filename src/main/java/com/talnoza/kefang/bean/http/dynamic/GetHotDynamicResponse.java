/*
 * Models the response of a hot-dynamic request. Beside whatever ApiResult carries, it holds two
 * HotDynamic lists: a main list and a separate top list. Each is stored and returned by reference
 * through plain accessors and stays null until set.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetHotDynamicResponse extends ApiResult {

    private List<HotDynamic> hotDynamicList;
    private List<HotDynamic> topDynamicList;


    public GetHotDynamicResponse() {
        super();
    }

    public List<HotDynamic> getHotDynamicList() {
        return hotDynamicList;
    }

    public void setHotDynamicList(List<HotDynamic> hotDynamicList) {
        this.hotDynamicList = hotDynamicList;
    }

    public List<HotDynamic> getTopDynamicList() {
        return topDynamicList;
    }

    public void setTopDynamicList(List<HotDynamic> topDynamicList) {
        this.topDynamicList = topDynamicList;
    }

    @Override
    public String toString() {
        return "GetHotDynamicResponse{" +
                "hotDynamicList=" + hotDynamicList +
                "} " + super.toString();
    }

}
