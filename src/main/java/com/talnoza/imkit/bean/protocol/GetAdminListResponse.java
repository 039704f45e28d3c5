/*
 * Holds the reply that lists a group's administrators: the envelope from IMBaseProtocol carries a
 * Response whose items list holds one GroupMemberBean per administrator.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;
import com.talnoza.imkit.bean.GroupMemberBean;

/**
 * 群管理员列表
 */
public class GetAdminListResponse extends IMBaseProtocol<GetAdminListResponse.Response> {


    public static class Response {
        private List<GroupMemberBean> items;

        public List<GroupMemberBean> getItems() {
            return items;
        }

        public void setItems(List<GroupMemberBean> items) {
            this.items = items;
        }
    }
}
