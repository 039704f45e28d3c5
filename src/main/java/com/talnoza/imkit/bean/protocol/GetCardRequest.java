/*
 * Builds the request for a card view. The constructor fixes the envelope's api and apiId. Request
 * carries userId, partnerId, an optional groupId and a numeric type.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取名片
 */
public class GetCardRequest extends IMBaseProtocol<GetCardRequest.Request> {

    public GetCardRequest() {
        super(API.GET_CARD, API.ID_GET_CARD);
    }


    public static class Request {
        private String userId;
        private String groupId;
        private String partnerId;
        /**
         * type is sent as given, and an unset value goes out as 0, the int default.
         */
        private int type;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
