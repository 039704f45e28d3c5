/*
 * Adds to ApiResult the int id of a published dynamic. toString appends the inherited ApiResult
 * text after the id.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

public class DynamicPublishResponse extends ApiResult {

    private int dynamicId;

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public String toString() {
        return "DynamicPublishResponse{" +
                "dynamicId=" + dynamicId +
                "} " + super.toString();
    }
}
