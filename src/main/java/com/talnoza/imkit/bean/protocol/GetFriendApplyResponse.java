/*
 * Parses the friend-application page: a total, the bounds, a version string and a FriendApplyBean
 * entry for each applicant.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 获取好友申请列表
 */
public class GetFriendApplyResponse extends IMBaseProtocol<GetFriendApplyResponse.Response> {
    public static class Response {
        public int total;
        public int min;
        public int max;
        /**
         * Declared as an int here, while the request sends userId as a String.
         */
        public int userId;
        public String version;
        public List<FriendApplyBean> items;
    }

    public static class FriendApplyBean {
        public String applyUserId;
        public String applyUserName;
        public String applyUserPhoto;
        public String applyTime;
        public int auditStatus;
        public String userId;
    }
}
