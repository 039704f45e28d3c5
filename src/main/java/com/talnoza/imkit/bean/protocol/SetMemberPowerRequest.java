/*
 * Builds the set-member-power call, binding SET_MEMBER_POWER and its id in the constructor. The
 * nested Request holds one admin, one group, a type string and two lists. SetMemberPowerResponse
 * extends this class, so answers and pushes are read through the same Request fields.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 设置群管理员
 */
public class SetMemberPowerRequest extends IMBaseProtocol<SetMemberPowerRequest.Request> {

    public SetMemberPowerRequest() {
        super(API.SET_MEMBER_POWER, API.ID_SET_MEMBER_POWER);
    }


    public static class Request {
        private String adminId;
        private String groupId;
        /**
         * Unlike setType in the other update requests, this type is a String, not an int.
         */
        private String type;
        private List<Integer> userIds;
        private List<String> userNames;

        public String getAdminId() {
            return adminId;
        }

        public void setAdminId(String adminId) {
            this.adminId = adminId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Integer> getUserIds() {
            return userIds;
        }

        /**
         * Stores the caller's list itself, not a copy, so changes the caller makes afterwards are
         * seen here.
         */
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
