/*
 * Adds one boolean flag to ApiResult, read through isFirstPraised. There is no setter, so the flag
 * stays false unless it is filled during deserialization.
 */
package com.talnoza.kefang.bean.http.dynamic;

import com.talnoza.comm.bean.ApiResult;

public class CheckFirstPraisedResponse extends ApiResult {
    private boolean isFirstPraised;

    public boolean isFirstPraised() {
        return isFirstPraised;
    }

    @Override
    public String toString() {
        return "CheckFirstPraisedResponse{" +
                "isFirstPraised=" + isFirstPraised +
                '}';
    }
}
