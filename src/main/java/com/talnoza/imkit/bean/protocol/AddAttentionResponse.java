/*
 * Describes the reply to a follow (attention) request. Its payload type, Response, carries the
 * followed stranger's profile fields, both user IDs and the numeric link ID of the relation.
 * Response is a plain bean with private fields behind getters and setters. Its strangerLinkId
 * matches the field that DeleteAttentionRequest.Request sends to undo the follow.
 */
package com.talnoza.imkit.bean.protocol;

public class AddAttentionResponse extends IMBaseProtocol<AddAttentionResponse.Response> {

    /**
     * Static nested, so it can be created without an outer AddAttentionResponse instance.
     */
    public static class Response {
        /**
         * Held as a String even though its values are digit codes, so compare it with equals
         * against "1", "2" or "0", not numerically.
         */
        private String strangerSex; // 陌生人性别[1男2女0未知]
        private String strangerName; // 陌生人昵称
        private String strangerPhoto; // 陌生人头像
        private String strangerProvince; //陌生人省份
        private String strangerCity; //陌生人城市
        private String userId; //用户id
        private String strangerId; //陌生人用户id
        /**
         * An int, unlike the String user IDs; it stays 0 when the reply never sets it.
         */
        private int strangerLinkId; //关注关系Id

        public String getStrangerSex() {
            return strangerSex;
        }

        public void setStrangerSex(String strangerSex) {
            this.strangerSex = strangerSex;
        }

        public String getStrangerName() {
            return strangerName;
        }

        public void setStrangerName(String strangerName) {
            this.strangerName = strangerName;
        }

        public String getStrangerPhoto() {
            return strangerPhoto;
        }

        public void setStrangerPhoto(String strangerPhoto) {
            this.strangerPhoto = strangerPhoto;
        }

        public String getStrangerProvince() {
            return strangerProvince;
        }

        public void setStrangerProvince(String strangerProvince) {
            this.strangerProvince = strangerProvince;
        }

        public String getStrangerCity() {
            return strangerCity;
        }

        public void setStrangerCity(String strangerCity) {
            this.strangerCity = strangerCity;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStrangerId() {
            return strangerId;
        }

        public void setStrangerId(String strangerId) {
            this.strangerId = strangerId;
        }

        public int getStrangerLinkId() {
            return strangerLinkId;
        }

        public void setStrangerLinkId(int strangerLinkId) {
            this.strangerLinkId = strangerLinkId;
        }
    }

}
