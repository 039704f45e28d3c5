/*
 * Reply listing the red packets a user sent: userId, sendNum, sumSentMoney and a list of
 * SendRecord entries. Each entry gives one packet's total amount, total and accepted quantities,
 * send time, expiry flag and types. Only getters exist, so nothing in these classes writes the
 * fields. The reply's toString prints the list through each SendRecord's own toString, then
 * appends super.toString().
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * 我发出的红包
 */
public class RedPacketSendRecordResponse extends ApiResult {
    private int userId;
    /**
     * sendNum and the size of sentRedEnvelope are stored separately; nothing here checks that they
     * agree.
     */
    private int sendNum;
    private float sumSentMoney;
    private List<SendRecord> sentRedEnvelope;

    public int getUserId() {
        return userId;
    }

    public int getSendNum() {
        return sendNum;
    }

    public float getSumSentMoney() {
        return sumSentMoney;
    }

    public List<SendRecord> getSentRedEnvelope() {
        return sentRedEnvelope;
    }

    /**
     * A non-static inner class, so every SendRecord needs an enclosing RedPacketSendRecordResponse
     * instance to exist.
     */
    public class SendRecord {
        private long id;//发包id
        private float totalAmount;//发包总金额
        private int totalQty;//发包总数量
        /**
         * acceptQty and totalQty are independent values; for example, totalQty 10 with acceptQty 3
         * leaves 7 unclaimed, a figure nothing here computes.
         */
        private int acceptQty;//发包已领取数量
        private String sendTime;//发包时间
        private boolean isExpired;//是否过期
        private int disType;
        /**
         * 红包类型
         */
        private int redpacketType;

        public long getId() {
            return id;
        }

        public float getTotalAmount() {
            return totalAmount;
        }

        public int getTotalQty() {
            return totalQty;
        }

        public int getAcceptQty() {
            return acceptQty;
        }

        public String getSendTime() {
            return sendTime;
        }

        public boolean isExpired() {
            return isExpired;
        }

        public int getDisType() {
            return disType;
        }

        public int getRedpacketType() {
            return redpacketType;
        }

        @Override
        public String toString() {
            return "SendRecord{" +
                    "id=" + id +
                    ", totalAmount=" + totalAmount +
                    ", totalQty=" + totalQty +
                    ", acceptQty=" + acceptQty +
                    ", sendTime='" + sendTime + '\'' +
                    ", isExpired=" + isExpired +
                    ", disType=" + disType +
                    ", redpacketType=" + redpacketType +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RedPacketSendRecordResponse{" +
                "userId=" + userId +
                ", sendNum=" + sendNum +
                ", sumSentMoney=" + sumSentMoney +
                ", sentRedEnvelope=" + sentRedEnvelope +
                "} " + super.toString();
    }
}
