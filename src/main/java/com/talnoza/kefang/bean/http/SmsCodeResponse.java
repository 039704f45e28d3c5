/*
 * Adds no fields to ApiResult; toString labels the class, then appends the inherited output.
 */
package com.talnoza.kefang.bean.http;

import com.talnoza.comm.bean.ApiResult;

public class SmsCodeResponse extends ApiResult {

    @Override
    public String toString() {
        return "SmsCodeResponse{} " + super.toString();
    }
}
