/*
 * Protocol message for adding a group notice. Its Request carries only the group id.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 添加群公告
 */
public class AddNoticeRequest extends IMBaseProtocol<AddNoticeRequest.Request> {

    public AddNoticeRequest() {
        // Binds the request to API.ADD_NOTICE and API.ID_ADD_NOTICE.
        super(API.ADD_NOTICE, API.ID_ADD_NOTICE);
    }


    public static class Request {
        private String groupId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
