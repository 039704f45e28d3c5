/*
 * API result with two TransDetails records and a total pay amount.
 */
package com.talnoza.kefang.bean.http.wallet;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.kefang.ui.my.wallet.labels.WalletTexts;

/**
 * 交易记录详情响应
 */

public class TransRecordDetailsResponse extends ApiResult {
    public TransDetails item;
    public TransDetails item2;
    public double totalPayAmount;// 总支付金额

    /**
     * 订单详情
     */
    public static class TransDetails {
        public String payBillSn;
        /**
         * modeId, businessType and status are ints annotated with WalletTexts types; the
         * annotations do not change the stored value.
         */
        @WalletTexts.PayChannel
        public int modeId;// 支付方式
        /**
         * transAmt here is a double, unlike the String amounts in the pocket-money records.
         */
        public double transAmt;// 交易支付金额
        public String transTime;// 交易时间
        public String remark;// 交易描述
        public String userId;
        @WalletTexts.RecordType
        public int businessType;// 交易类型
        public String refrenceId;// 交易单号
        @WalletTexts.TradeStatus
        public int status;// 交易状态
    }
}
