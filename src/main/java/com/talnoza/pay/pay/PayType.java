/*
 * Payment methods with display label, icon resource and server channel code; PayManager switches
 * between the two constants by identity.
 */
package com.talnoza.pay.pay;

import com.talnoza.pay.R;

/**
 * 支付方式：名称、图标，typeCode 为下单时交给服务器的支付渠道（100 零钱，101 微信）
 */
public enum PayType {
    BalancePay("零钱", R.drawable.ic_pay_balance, 100),
    WxPay("微信支付", R.drawable.ic_pay_wechat, 101);

    public final String label;
    public final int iconRes;
    public final int typeCode;

    PayType(String label, int iconRes, int typeCode) {
        this.label = label;
        this.iconRes = iconRes;
        this.typeCode = typeCode;
    }
}
