/*
 * Gson-mapped payment order; the JSON key "package" maps to packageValue because package is a
 * reserved Java word.
 */
package com.talnoza.wxpay;

import com.google.gson.annotations.SerializedName;

public class WxPayOrder {
    public String appId;
    public String partnerId;
    public String prepayId;

    @SerializedName("package")
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
