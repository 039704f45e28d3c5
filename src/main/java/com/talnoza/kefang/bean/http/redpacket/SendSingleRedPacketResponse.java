/*
 * Result of a send: the ApiResult envelope plus the new packet's id and amount, the third-party
 * payment data string, and the pay-password error counters with the unlock time. Every field is
 * read-only through getters.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

/**
 * 发送单个红包的结果（订单）
 */
public class SendSingleRedPacketResponse extends ApiResult {
    /** 红包 id */
    private long id;
    private float amount;
    /** 第三方支付的数据 */
    private String thirdPartyData;
    /** 支付密码还可输错的次数 */
    private int payRemainErrCnt;
    /** 支付密码可输错的总次数 */
    private int payTotalErrCnt;
    /** 支付密码锁定的解除时间 */
    private String liftBanTime;

    public long getId() {
        return id;
    }

    public float getAmount() {
        return amount;
    }

    public String getThirdPartyData() {
        return thirdPartyData;
    }

    public int getPayRemainErrCnt() {
        return payRemainErrCnt;
    }

    public int getPayTotalErrCnt() {
        return payTotalErrCnt;
    }

    public String getLiftBanTime() {
        return liftBanTime;
    }
}
