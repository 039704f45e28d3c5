/*
 * Paged query for a user's transaction records, filtered by a year-month string and a transaction
 * type; the no-argument constructor leaves every field empty.
 */
package com.talnoza.kefang.bean.http.wallet;

public class TransRecordRequest {

    public String userId;
    public int start;// 页码开始
    public int end;// 页码结束
    public String yearMonth;// 年月
    public int transType;// 交易类型

    public TransRecordRequest(String userId, int start, int end, String yearMonth, int transType) {
        this.userId = userId;
        this.start = start;
        this.end = end;
        this.yearMonth = yearMonth;
        this.transType = transType;
    }

    public TransRecordRequest() {
    }
}
