/*
 * Request for one transaction's details, keyed by payBillSn; the empty constructor leaves the key
 * null.
 */
package com.talnoza.kefang.bean.http.wallet;

/**
 * 交易记录详情请求
 */

public class TransRecordDetailsRequest {
    public String payBillSn;// 交易流水号

    public TransRecordDetailsRequest(String payBillSn) {
        this.payBillSn = payBillSn;
    }

    public TransRecordDetailsRequest() {
    }
}
