/*
 * Result of claiming a group packet: the ApiResult envelope plus the packet's status code, whether
 * the caller already holds a share, and the amount received.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

/**
 * 领取群红包的结果
 */
public class OpenGroupRedPacketResponse extends ApiResult {
    /** 红包状态 */
    private int status;
    /** 本人是否已领到 */
    private boolean isReceived;
    /** 领到的金额 */
    private float amount;

    public int getStatus() {
        return status;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public float getAmount() {
        return amount;
    }
}
