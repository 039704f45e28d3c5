/*
 * Request to leave a group or remove members from it. Its Request names the group and the admin,
 * with lists of user ids and user names.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 退群/移出群成员
 */
public class ExitGroupRequest extends IMBaseProtocol<ExitGroupRequest.Request> {

    public ExitGroupRequest() {
        // Uses API.EXIT_GROUP with API.ID_EXITGROUP.
        super(API.EXIT_GROUP, API.ID_EXITGROUP);
    }


    public static class Request {
        private String groupId;
        private String adminId;
        /**
         * User ids here are Integers, while groupId and adminId are Strings.
         */
        private List<Integer> userIds;
        /**
         * Kept separate from userIds; nothing in this class links entries of the two lists.
         */
        private List<String> userNames;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getAdminId() {
            return adminId;
        }

        public void setAdminId(String adminId) {
            this.adminId = adminId;
        }

        public List<Integer> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<Integer> userIds) {
            this.userIds = userIds;
        }

        public List<String> getUserNames() {
            return userNames;
        }

        public void setUserNames(List<String> userNames) {
            this.userNames = userNames;
        }
    }
}
