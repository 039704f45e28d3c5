/*
 * Builds the read-status sync call. The constructor binds SYNC_MSG_STATUS and its id, and the
 * nested Request holds the conversation ids, the last message id and a read count.
 * SyncMsgStatusResponse.Response extends this Request, so answers and pushes are read through the
 * same getters.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 同步消息已读状态
 */
public class SyncMsgStatusRequest extends IMBaseProtocol<SyncMsgStatusRequest.Request> {

    public SyncMsgStatusRequest() {
        super(API.SYNC_MSG_STATUS, API.ID_SYNC_MSG_STATUS);
    }


    public static class Request {
        private int deviceType;
        /**
         * Both groupId and partnerId exist. This class neither requires either one nor checks
         * which one is set.
         */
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
