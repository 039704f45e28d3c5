/*
 * Reply to a single-member lookup. The payload wraps one GroupMemberBean behind a getter and
 * setter, and no api name or id is set here.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.GroupMemberBean;

/**
 * 主动获取群成员
 */
public class GetMemberResponse extends IMBaseProtocol<GetMemberResponse.Response> {

    public static class Response {
        private GroupMemberBean user;

        public GroupMemberBean getUser() {
            return user;
        }

        public void setUser(GroupMemberBean user) {
            this.user = user;
        }
    }

}
