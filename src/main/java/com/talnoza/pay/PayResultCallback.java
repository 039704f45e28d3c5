/*
 * Caller side of PayManager: createOrder runs on the payment thread; onError and success reports
 * arrive through runOnUiThread.
 */
package com.talnoza.pay;

import com.talnoza.pay.pay.PayType;

/**
 * 付款方（发红包页面）：下单，并得知付款结束
 */
public interface PayResultCallback {
    /** 在付款线程上调用：用所选支付方式（余额支付时带支付密码）下单，下单失败返回 null */
    PayOrder createOrder(PayType payType, String password);

    void onError(int errorCode, String message);

    /** 支付面板已关闭（用户关闭，或付款已完成），由付款方查询订单状态 */
    void onCancel();
}
