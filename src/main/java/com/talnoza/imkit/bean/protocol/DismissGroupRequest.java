/*
 * Request to dismiss a group, naming the owner and the group.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 解散群
 */
public class DismissGroupRequest extends IMBaseProtocol<DismissGroupRequest.Request> {

    public DismissGroupRequest() {
        // Binds the request to API.DISMISS_GROUP and API.ID_DISMISS_GROUP.
        super(API.DISMISS_GROUP, API.ID_DISMISS_GROUP);
    }


    public static class Request {
        private String ownerId;
        private String groupId;

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
