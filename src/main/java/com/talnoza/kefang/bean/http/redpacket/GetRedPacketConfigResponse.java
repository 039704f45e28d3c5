/*
 * Red-packet configuration reply wrapping a list of ConfigItem entries; each entry's redpacketType
 * names the kind of packet its limits apply to. Each ConfigItem holds its amount limits as float,
 * its time and count limits as int, plus a note and an onOff switch. All have plain getters and
 * setters that do no checks.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

/**
 * 获取红包配置信息
 */
public class GetRedPacketConfigResponse extends ApiResult {

    /**
     * Static nested, so items can be created without a GetRedPacketConfigResponse instance. Min
     * and max pairs are stored as given; nothing here checks minAvgAmt against maxAvgAmt,
     * minGrabAmt against maxGrabAmt, or minSendQty against maxSendQty.
     */
    public static class ConfigItem {
        /**
         * 红包总金额最大值
         */
        private float maxTotalAmt;
        /**
         * 红包平均金额最大值
         */
        private float maxAvgAmt;
        /**
         * 红包平均金额最小值
         */
        private float minAvgAmt;
        /**
         * 抢红包最大限额
         */
        private float maxGrabAmt;
        /**
         * 抢红包最小限额
         */
        private float minGrabAmt;
        /**
         * 有效期时间
         */
        private int validTime;
        /**
         * 备注
         */
        private String note;
        /**
         * 红包类型
         */
        private int redpacketType;
        /**
         * 开关状态
         */
        private int onOff;
        /**
         * 最大发送数量
         */
        private int maxSendQty;
        /**
         * 最小发送数量
         */
        private int minSendQty;

        /**
         * Amounts are float, so a decimal value such as 0.1 is held as the nearest binary float,
         * not exactly, and sums of such values can drift slightly.
         */
        public float getMaxTotalAmt() {
            return maxTotalAmt;
        }

        public float getMaxAvgAmt() {
            return maxAvgAmt;
        }

        public float getMinAvgAmt() {
            return minAvgAmt;
        }

        public float getMaxGrabAmt() {
            return maxGrabAmt;
        }

        public float getMinGrabAmt() {
            return minGrabAmt;
        }

        public int getValidTime() {
            return validTime;
        }

        public void setValidTime(int validTime) {
            this.validTime = validTime;
        }

        public String getNote() {
            return note;
        }


        public void setMaxTotalAmt(float maxTotalAmt) {
            this.maxTotalAmt = maxTotalAmt;
        }

        public void setMaxAvgAmt(float maxAvgAmt) {
            this.maxAvgAmt = maxAvgAmt;
        }

        public void setMinAvgAmt(float minAvgAmt) {
            this.minAvgAmt = minAvgAmt;
        }

        public void setMaxGrabAmt(float maxGrabAmt) {
            this.maxGrabAmt = maxGrabAmt;
        }

        public void setMinGrabAmt(float minGrabAmt) {
            this.minGrabAmt = minGrabAmt;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getRedpacketType() {
            return redpacketType;
        }

        public void setRedpacketType(int redpacketType) {
            this.redpacketType = redpacketType;
        }

        public int getOnOff() {
            return onOff;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public int getMaxSendQty() {
            return maxSendQty;
        }

        public void setMaxSendQty(int maxSendQty) {
            this.maxSendQty = maxSendQty;
        }

        public int getMinSendQty() {
            return minSendQty;
        }

        public void setMinSendQty(int minSendQty) {
            this.minSendQty = minSendQty;
        }
    }

    /**
     * Package-private and null until setItems is called; getItems returns this same list
     * reference, so changes made through it affect this response.
     */
    List<ConfigItem> items;

    public List<ConfigItem> getItems() {
        return items;
    }

    public void setItems(List<ConfigItem> items) {
        this.items = items;
    }

}
