package com.talnoza.imkit.bean.protocol;

/**
 * 消息已读状态的应答, 以及其他设备读过消息后的推送
 */
public class SyncMsgStatusResponse extends IMBaseProtocol<SyncMsgStatusResponse.Response> {


    public static class Response {
        private int deviceType;
        private String groupId;
        private String partnerId;
        private String lastMsgID;
        private int readNum;

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getLastMsgID() {
            return lastMsgID;
        }

        public void setLastMsgID(String lastMsgID) {
            this.lastMsgID = lastMsgID;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }
    }
}
