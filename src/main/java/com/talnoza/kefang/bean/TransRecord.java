/*
 * Holds one wallet transaction record as public fields; businessType is limited to the values of
 * WalletTexts.RecordType.
 */
package com.talnoza.kefang.bean;

import com.talnoza.kefang.ui.my.wallet.labels.WalletTexts;

/**
 * 钱包明细数据
 */
public class TransRecord {

    public String userId;

    /**
     * 交易金额
     */
    public double transAmt;

    /**
     * 交易原因
     */
    public String remark;

    /**
     * 交易类型
     */
    @WalletTexts.RecordType
    public int businessType;

    /**
     * 交易时间
     */
    public String transTime;

    public String payBillSn;

}
