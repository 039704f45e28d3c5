/*
 * Reply listing the red packets a user received: userId, receiveNum, sumGrabMoney and a list of
 * ReceiveRecord entries. Each entry describes one grabbed packet with its sender, amount, time,
 * best-luck flag and types. All values are exposed through getters only, and nothing in these
 * classes assigns any field. The reply's toString prints the list, which prints each ReceiveRecord
 * through that record's own toString, then appends super.toString().
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * 我收到的红包
 */
public class RedPacketReceiveRecordResponse extends ApiResult {
    /**
     * userId is an int here, while SendGroupRedPacketRequest carries its sender id as a String.
     */
    private int userId;
    /**
     * receiveNum and the size of receivedRedEnvelope are separate fields; nothing here ties one to
     * the other.
     */
    private int receiveNum;
    private float sumGrabMoney;
    private List<ReceiveRecord> receivedRedEnvelope;

    public int getUserId() {
        return userId;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public float getSumGrabMoney() {
        return sumGrabMoney;
    }

    public List<ReceiveRecord> getReceivedRedEnvelope() {
        return receivedRedEnvelope;
    }

    /**
     * A non-static inner class, so each ReceiveRecord is bound to an enclosing
     * RedPacketReceiveRecordResponse instance and cannot be created without one.
     */
    public class ReceiveRecord {
        private long id;//收包id
        private int senderId;//发包人id
        private String senderName;//发包人名字
        private String senderPhoto;//发包人的头像
        private float grabMoney;//抢到的红包金额
        private String grabTime;//抢到红包的时间
        private boolean isBestLuck;//是否是手气最佳
        private int disType;
        /**
         * 红包类型
         */
        private int redpacketType;

        public long getId() {
            return id;
        }

        public int getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderPhoto() {
            return senderPhoto;
        }

        public float getGrabMoney() {
            return grabMoney;
        }

        public String getGrabTime() {
            return grabTime;
        }

        public boolean isBestLuck() {
            return isBestLuck;
        }

        public int getDisType() {
            return disType;
        }

        public int getRedpacketType() {
            return redpacketType;
        }

        @Override
        public String toString() {
            return "ReceiveRecord{" +
                    "id=" + id +
                    ", senderId=" + senderId +
                    ", senderName='" + senderName + '\'' +
                    ", senderPhoto='" + senderPhoto + '\'' +
                    ", grabMoney=" + grabMoney +
                    ", grabTime='" + grabTime + '\'' +
                    ", isBestLuck=" + isBestLuck +
                    ", disType=" + disType +
                    ", redpacketType=" + redpacketType +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RedPacketReceiveRecordResponse{" +
                "userId=" + userId +
                ", receiveNum=" + receiveNum +
                ", sumGrabMoney=" + sumGrabMoney +
                ", receivedRedEnvelope=" + receivedRedEnvelope +
                "} " + super.toString();
    }
}
