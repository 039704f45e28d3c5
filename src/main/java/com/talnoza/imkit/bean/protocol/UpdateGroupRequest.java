/*
 * Builds the group-settings update call, binding UPDATE_GROUP and its id. The Request names the
 * acting user and the group, with a setType code and a content string. UpdateGroupResponse extends
 * this class, so answers read the same fields.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 更新群设置
 */
public class UpdateGroupRequest extends IMBaseProtocol<UpdateGroupRequest.Request> {

    public UpdateGroupRequest() {
        super(API.UPDATE_GROUP, API.ID_UPDATE_GROUP);
    }


    public static class Request {
        private String userId;
        private String groupId;
        private int setType;
        /**
         * Content is a String, so any numeric value has to be turned into text by the caller.
         */
        private String content;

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

        public int getSetType() {
            return setType;
        }

        public void setSetType(int setType) {
            this.setType = setType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
