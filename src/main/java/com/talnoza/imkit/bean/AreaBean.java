/*
 * API result that carries a list of Area items.
 */
package com.talnoza.imkit.bean;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * 地区列表(AreaList 接口)的返回
 */
public class AreaBean extends ApiResult {
    /**
     * Stays null until it is filled in; getItems returns it as is.
     */
    private List<Area> items;

    public List<Area> getItems() {
        return items;
    }
}
