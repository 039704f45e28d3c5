/*
 * Request to send a group red packet. It holds the total amount, the per-packet singleAmount,
 * totalCount, disType, payType, sender and receiver ids, transOS, remark and the pay password,
 * each with a plain getter and setter. Nothing here links amount, singleAmount and totalCount, so
 * no value is derived from the others. toString prints every field but replaces the password with
 * a fixed '***', whatever its value.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 发送群红包
 */
public class SendGroupRedPacketRequest {
    /**
     * 发送总金额
     */
    private float amount;

    /**
     * 红包类型
     */
    private int disType;
    /**
     * 单金额
     */
    private float singleAmount;
    /**
     * 总个数
     */
    private int totalCount;



    /**
     * 支付类型
     */
    private int payType;
    private String senderId;
    private String receiverId;
    /**
     * 发起交易的系统
     */
    private int transOS;
    /**
     * 留言
     */
    private String remark;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getDisType() {
        return disType;
    }

    public void setDisType(int disType) {
        this.disType = disType;
    }

    public float getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(float singleAmount) {
        this.singleAmount = singleAmount;
    }

    /**
     * totalCount is an int here, while SendGroupRedPacketResponse holds its count as a float; a
     * count of 5 prints as 5 here and as 5.0 there.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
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

    public int getTransOS() {
        return transOS;
    }

    public void setTransOS(int transOS) {
        this.transOS = transOS;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared after the setters; the password is held only in this field and toString never
     * prints it.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Even a null password prints as '***', so the output does not show whether a password was
        // set.
        return "SendGroupRedPacketRequest{" +
                "amount=" + amount +
                ", disType=" + disType +
                ", singleAmount=" + singleAmount +
                ", totalCount=" + totalCount +
                ", payType=" + payType +
                ", senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", transOS=" + transOS +
                ", remark='" + remark + '\'' +
                // 支付密码不输出明文
                ", password='***'" +
                '}';
    }
}
