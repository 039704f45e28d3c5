/*
 * Immutable order returned by PayResultCallback.createOrder: thirdPartyData feeds WxPayProvider
 * for WeChat, while userName, orderId and payType go into the status POST to statusUrl.
 */
package com.talnoza.pay;

/**
 * 服务器下好的订单：第三方支付的参数（微信为 JSON），以及查询付款状态的地址
 */
public class PayOrder {
    public final String userName;
    public final String orderId;
    public final int payType;
    public final String thirdPartyData;
    public final String statusUrl;

    public PayOrder(String userName, String orderId, int payType, String thirdPartyData, String statusUrl) {
        this.userName = userName;
        this.orderId = orderId;
        this.payType = payType;
        this.thirdPartyData = thirdPartyData;
        this.statusUrl = statusUrl;
    }
}
