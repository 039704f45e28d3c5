/*
 * Builds the per-user group-settings call, binding UPDATE_USERSETS_INGROUP and its id. The Request
 * carries a user, a group, a setType code and a content string. It matches UpdateGroupRequest
 * field for field, though the two classes share no type.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 更新群内用户设置 (应答同形)
 */
public class UpdateUserSetsInGroupRequest extends IMBaseProtocol<UpdateUserSetsInGroupRequest.Request> {

    public UpdateUserSetsInGroupRequest() {
        super(API.UPDATE_USERSETS_INGROUP, API.ID_UPDATE_USERSETS_INGROUP);
    }


    /**
     * A separate class from UpdateGroupRequest.Request, so one cannot be passed where the other is
     * expected.
     */
    public static class Request {
        private String userId;
        private String groupId;
        private int setType;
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
