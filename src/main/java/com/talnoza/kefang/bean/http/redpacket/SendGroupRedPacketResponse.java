/*
 * Reply to a group red-packet send. It holds the packet's id, amount, disType, singleAmount,
 * totalCount, payType, sender and receiver, and adds thirdPartyData plus the pay-attempt counters
 * and unlock time that also appear in CheckPayPasswordResponse. Every field has a getter and a
 * setter. toString starts with super.toString(), continues with this class's fields, and ends with
 * a trailing space.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.ImConstants;

/**
 * 发送群红包
 */

public class SendGroupRedPacketResponse extends ApiResult {

    private long id;
    /**
     * 发送总金额
     */
    private float amount;
    /**
     * 红包类型
     */
    @ImConstants.RedPacketDisType
    private int disType;
    /**
     * 单金额
     */
    private float singleAmount;
    /**
     * 总个数
     */

    private float totalCount;
    /**
     * 支付类型
     */
    private int payType;
    /**
     * 发送人ID
     */
    private String senderId;
    /**
     * 接收人ID
     */
    private String receiverId;
    /**
     * 第三方支付所需的数据
     */
    private String thirdPartyData;

    /**
     * 支付剩余次数
     */
    private int payRemainErrCnt;

    /**
     * 支付总次数
     */
    private int payTotalErrCnt;

    /**
     * Remaining and total attempts are stored separately and never compared here; with a total of
     * 5 and 2 remaining, the used count of 3 is left for callers to work out.
     */
    public int getPayRemainErrCnt() {
        return payRemainErrCnt;
    }

    public int getPayTotalErrCnt() {
        return payTotalErrCnt;
    }

    public void setPayTotalErrCnt(int payTotalErrCnt) {
        this.payTotalErrCnt = payTotalErrCnt;
    }

    /*
      设置当前的次数
     */

    public void setPayRemainErrCnt(int payRemainErrCnt) {
        this.payRemainErrCnt = payRemainErrCnt;
    }

    /*
        解锁时间
     */
    public String getLiftBanTime() {
        return liftBanTime;
    }

    /**
     * liftBanTime is a plain String, so its format is whatever was stored; this class never parses
     * it.
     */
    public void setLiftBanTime(String liftBanTime) {
        this.liftBanTime = liftBanTime;
    }

    /**
     * 解除锁定时间
     */
    private String liftBanTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * disType carries the ImConstants.RedPacketDisType annotation on the field, the getter return
     * and the setter parameter; keep all three in step when changing the type.
     */
    @ImConstants.RedPacketDisType
    public int getDisType() {
        return disType;
    }

    public void setDisType(@ImConstants.RedPacketDisType int disType) {
        this.disType = disType;
    }

    public float getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(float singleAmount) {
        this.singleAmount = singleAmount;
    }

    /**
     * totalCount is a float here, unlike the int in SendGroupRedPacketRequest; a count of 5 prints
     * as 5.0, and casting back to int drops any fraction, so 5.9 becomes 5.
     */
    public float getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(float totalCount) {
        this.totalCount = totalCount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getThirdPartyData() {
        return thirdPartyData;
    }

    public void setThirdPartyData(String thirdPartyData) {
        this.thirdPartyData = thirdPartyData;
    }

    @Override
    public String toString() {
        // Puts the inherited output first, while the other replies append super.toString() at the
        // end; thirdPartyData is printed in full.
        return super.toString() + "SendGroupRedPacketResponse{" +
                "id=" + id +
                ", amount=" + amount +
                ", disType=" + disType +
                ", singleAmount=" + singleAmount +
                ", totalCount=" + totalCount +
                ", payType=" + payType +
                ", senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", thirdPartyData='" + thirdPartyData + '\'' +
                ", payRemainErrCnt=" + payRemainErrCnt +
                ", payTotalErrCnt=" + payTotalErrCnt +
                ", liftBanTime='" + liftBanTime + '\'' +
                '}' + " ";
    }
}
