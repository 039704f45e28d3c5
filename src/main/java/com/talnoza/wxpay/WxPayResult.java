/*
 * Immutable pair of the error code and message reported for one payment, as stored by
 * WxPayProvider.onResult.
 */
package com.talnoza.wxpay;

public class WxPayResult {

    private final int errCode;
    private final String errStr;

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public WxPayResult(int errcode, String errstr) {
        this.errCode = errcode;
        this.errStr = errstr;
    }
}
