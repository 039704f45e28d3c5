/*
 * Request body for sending one red packet: amount, pay type, sender, receiver, remark and the md5
 * of the pay password. Everything is set by the constructor and exposed through getters only.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 发送单个红包
 */
public class SendSingleRedPacketRequest {
    /** 金额 */
    private float amount;
    /** 支付类型 */
    private int payType;
    private String senderId;
    private String receiverId;
    /** 留言 */
    private String remark;
    /** 支付密码的 md5 */
    private String password;
    /** 发起交易的系统 */
    private int transOS;

    /**
     * The constructor never sets transOS, so getTransOS returns the int default 0 unless the field
     * is filled some other way.
     */
    public SendSingleRedPacketRequest(float amount, int payType, String senderId, String receiverId, String remark, String password) {
        this.amount = amount;
        this.payType = payType;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.remark = remark;
        this.password = password;
    }

    public float getAmount() {
        return amount;
    }

    public int getPayType() {
        return payType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getRemark() {
        return remark;
    }

    public String getPassword() {
        return password;
    }

    public int getTransOS() {
        return transOS;
    }
}
