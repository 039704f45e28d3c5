/*
 * Result of a pay-password check that adds five values to ApiResult: the error count, last error
 * time, remaining and total attempt counts, and the unlock time. Only getters exist, so nothing in
 * this class writes the fields. toString lists all five values, then appends super.toString().
 */
package com.talnoza.kefang.bean.http.password;

import com.talnoza.comm.bean.ApiResult;

/**
 * 检查支付密码是否正确
 */

public class CheckPayPasswordResponse extends ApiResult {
    //剩余错误次数
    private int payRemainErrCnt;
    //解除锁定时间
    private String liftBanTime;

    //总可以尝试支付次数
    private int payTotalErrCnt;

    /**
     * Declared above its field; Java resolves fields regardless of their order in the class, so
     * moving either one changes nothing.
     */
    public int getErrorCount() {
        return errorCount;
    }

    //错误次数
    private int errorCount;

    public String getLastErrorTime() {
        return lastErrorTime;
    }

    //上次错误时间
    private String lastErrorTime;

    /*剩余可以尝试次数*/
    public int getPayRemainErrCnt() {
        return payRemainErrCnt;
    }

    /*
    支付锁定的解除时间
     */
    public String getLiftBanTime() {
        return liftBanTime;
    }

    /**
     * 总共可以尝试的次数
     */
    public int getPayTotalErrCnt() {
        return payTotalErrCnt;
    }

    @Override
    public String toString() {
        return "CheckPayPasswordResponse{" +
                "errorCount=" + errorCount +
                ", lastErrorTime='" + lastErrorTime + '\'' +
                ", payRemainErrCnt=" + payRemainErrCnt +
                ", liftBanTime='" + liftBanTime + '\'' +
                ", payTotalErrCnt=" + payTotalErrCnt +
                "} " + super.toString();
    }
}
