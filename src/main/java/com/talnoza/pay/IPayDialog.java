/*
 * Contract for a payment panel: show takes a PayRequest and a listener that reports submit, cancel
 * or a switch of method, and showLoading and hideLoading bracket the work done after a submit.
 */
package com.talnoza.pay;

import com.talnoza.pay.pay.PayType;

/**
 * 支付面板：显示一笔付款（标题、金额、支付方式），余额支付时输入支付密码
 */
public interface IPayDialog {

    void show(PayRequest request, PayDialogListener listener);

    void dismissDialog();

    void showLoading();

    void hideLoading();

    /**
     * Immutable description of one payment as the panel shows it; title and subtitle are display
     * text only.
     */
    class PayRequest {
        public final String title;
        public final String subtitle;
        /** 金额，单位分 */
        public final long amount;
        public final PayType payType;

        public PayRequest(String title, String subtitle, long amount, PayType payType) {
            this.title = title;
            this.subtitle = subtitle;
            this.amount = amount;
            this.payType = payType;
        }
    }

    interface PayDialogListener {
        /** 余额支付时为输入的支付密码，其它方式为空串 */
        void onSubmit(String password);

        void onCancel();

        void onSwitchMethod();
    }
}
