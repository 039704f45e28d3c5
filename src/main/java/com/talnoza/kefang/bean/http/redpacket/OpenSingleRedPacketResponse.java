/*
 * Result of claiming a single packet: the ApiResult envelope plus the resulting status code and
 * the amount, both read-only.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

/**
 * 领取单个红包的结果
 */
public class OpenSingleRedPacketResponse extends ApiResult {
    /** 领取后的红包状态，3 已领取 */
    private int status;
    /** 领到的金额 */
    private float amount;

    public int getStatus() {
        return status;
    }

    public float getAmount() {
        return amount;
    }
}
