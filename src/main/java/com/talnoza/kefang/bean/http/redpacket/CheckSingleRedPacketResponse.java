package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

/**
 * 单个红包的状态
 */
public class CheckSingleRedPacketResponse extends ApiResult {
    private RedPacketInfo item;

    public RedPacketInfo getItem() {
        return item;
    }

    /** 红包信息 */
    public static class RedPacketInfo {
        private long id;
        /** 1 未领，3 已领取，4 已过期 */
        private int status;
        private float amount;
        private String senderId;
        private String senderName;
        private String senderPhoto;
        private String remark;
        private String receiverId;
        private String receiverName;
        private String receiverPhoto;
        private String receiveTime;

        public long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public float getAmount() {
            return amount;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderPhoto() {
            return senderPhoto;
        }

        public String getRemark() {
            return remark;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhoto() {
            return receiverPhoto;
        }

        public String getReceiveTime() {
            return receiveTime;
        }
    }
}
