/*
 * Reply payload holding the group's members as a list of GroupMemberBean objects.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.GroupMemberBean;

import java.util.List;

public class GetMemberListResponse extends IMBaseProtocol<GetMemberListResponse.Response> {
    public static class Response {
        public List<GroupMemberBean> items;
    }
}
