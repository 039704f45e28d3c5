/*
 * Red packet detail built on ApiResult with two nested holders: SingleRedPacketInfo for one-to-one
 * packets and GroupRedPacketInfo for group packets, whose receivers are GroupRedPacketReceiverInfo
 * entries. Other responses reuse these holders. CheckSingleRedPacketResponse extends
 * SingleRedPacketInfo, and ShowGroupRedPacketResponse's receiver type extends
 * GroupRedPacketReceiverInfo, so a field changed here changes those classes too.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;
import java.util.List;

/**
 * 红包详情：单个红包放在 item，群红包放在 groupRed
 */
public class ShowRedPacketResponse extends ApiResult {
    /**
     * Both holders stay null until filled, and neither is created here, so callers must check
     * which one is present before reading it.
     */
    private SingleRedPacketInfo item;
    private GroupRedPacketInfo groupRed;

    public SingleRedPacketInfo getItem() {
        return item;
    }

    public GroupRedPacketInfo getGroupRed() {
        return groupRed;
    }

    /** 单个红包 */
    public static class SingleRedPacketInfo {
        /**
         * The sender side of the packet: id, display name and photo, plus the remark shown with
         * it.
         */
        private String senderId;
        private String senderName;
        private String senderPhoto;
        private String remark;
        private float amount;
        /** 1 未领，3 已领取，4 已过期 */
        private int status;
        /**
         * The receiver fields sit beside the sender ones. receiveTime is kept as a string and is
         * never parsed into a time value here.
         */
        private String receiverId;
        private String receiverName;
        private String receiverPhoto;
        private String receiveTime;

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

        public float getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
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

    /** 群红包 */
    public static class GroupRedPacketInfo {
        /**
         * The sender fields match the single holder; the counts and the money below are each split
         * into a total and a remaining value.
         */
        private String senderId;
        private String senderName;
        private String senderPhoto;
        private String remark;
        /** 1、2 可抢，3 已领完，4 已过期 */
        private int status;
        /** 1 普通红包，2 拼手气红包 */
        private int disType;
        /**
         * totalCount and restCount count shares, while totalMoney and restMoney hold amounts. This
         * class never checks that the remaining values stay within the totals.
         */
        private int totalCount;
        private int restCount;
        private float totalMoney;
        private float restMoney;
        /** 领完所用的时间 */
        private long costTime;
        /**
         * getReceivedList hands out this list itself without copying it, so edits through the
         * getter change this holder.
         */
        private List<GroupRedPacketReceiverInfo> receivedList;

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

        public int getStatus() {
            return status;
        }

        public int getDisType() {
            return disType;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getRestCount() {
            return restCount;
        }

        public float getTotalMoney() {
            return totalMoney;
        }

        public float getRestMoney() {
            return restMoney;
        }

        public long getCostTime() {
            return costTime;
        }

        public List<GroupRedPacketReceiverInfo> getReceivedList() {
            return receivedList;
        }
    }

    /** 领取人 */
    public static class GroupRedPacketReceiverInfo {
        /**
         * Unlike the other holders, this one has a setter for every field except bestLucky, so its
         * values can be changed after it is created.
         */
        private String receiverId;
        private String receiverName;
        private String receiverPhoto;
        /**
         * receiveAmount is this receiver's share, held as a float like the other money fields.
         */
        private float receiveAmount;
        private String receiveTime;
        /** 手气最佳 */
        private boolean bestLucky;

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverPhoto() {
            return receiverPhoto;
        }

        public void setReceiverPhoto(String receiverPhoto) {
            this.receiverPhoto = receiverPhoto;
        }

        public float getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(float receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        /**
         * bestLucky has no setter; it keeps whatever value it was filled with, and false by
         * default.
         */
        public boolean isBestLucky() {
            return bestLucky;
        }
    }
}
