/*
 * API result carrying one extra integer, decorateUserId, which toString prints ahead of the
 * inherited result text.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

public class InsertDecorateResponse extends ApiResult {

    public int decorateUserId;

    @Override
    public String toString() {
        return "InsertDecorateResponse{" +
                "decorateUserId=" + decorateUserId +
                "} " + super.toString();
    }
}
