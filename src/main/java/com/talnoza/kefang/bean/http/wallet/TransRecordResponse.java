/*
 * API result with expense and income totals as doubles and a list of TransRecord entries.
 */
package com.talnoza.kefang.bean.http.wallet;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.kefang.bean.TransRecord;

import java.util.List;

public class TransRecordResponse extends ApiResult {

    public double expendAmount;// 支出金额
    public double incomeAmount;// 收入金额
    public List<TransRecord> items;
}
