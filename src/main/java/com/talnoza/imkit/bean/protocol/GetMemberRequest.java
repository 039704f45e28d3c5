/*
 * Builds the request for a group member's record. The constructor fixes api and apiId from API
 * constants. Request carries userId, groupId and partnerId, and any field left unset goes out as
 * null.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取群成员
 */
public class GetMemberRequest extends IMBaseProtocol<GetMemberRequest.Request> {

    public GetMemberRequest() {
        super(API.GET_MEMBER, API.ID_GET_MEMBER);
    }


    public static class Request {
        private String userId;
        private String groupId;
        private String partnerId;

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
    }
}
