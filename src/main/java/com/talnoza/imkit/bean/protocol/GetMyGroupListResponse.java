/*
 * Reply with a version string and a GroupList that keeps the user's groups in three separate
 * lists.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.GroupBean;

import java.util.List;

public class GetMyGroupListResponse extends IMBaseProtocol<GetMyGroupListResponse.Response> {
    public static class Response {
        public String userId;
        public String version;
        public GroupList items;
    }

    /**
     * Each list is its own field, so a caller that needs every group must combine ownerGroup,
     * adminGroup and joinGroup.
     */
    public static class GroupList {
        public List<GroupBean> ownerGroup;
        public List<GroupBean> adminGroup;
        public List<GroupBean> joinGroup;
    }
}
