/*
 * Reply to group creation, carrying the group's name, ID and photo along with a list of
 * GroupMemberBean entries.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.GroupMemberBean;

import java.util.List;

/**
 * 创建群聊
 */
public class CreateGroupResponse extends IMBaseProtocol<CreateGroupResponse.Response> {


    public static class Response {
        public String groupName;
        public String groupId;
        public String groupPhoto;
        public List<GroupMemberBean> items;
    }
}
