/*
 * Receives a payment outcome as an integer error code and message text.
 */
package com.talnoza.wxpay;

public interface WxPayCallback {
    void onResult(int err, String str);
}
