/*
 * Reply payload carrying a userIsInGroup flag next to the GroupBean item.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.GroupBean;

public class GetGroupInfoResponse extends IMBaseProtocol<GetGroupInfoResponse.Response> {
    public static class Response {
        public boolean userIsInGroup;
        public GroupBean item;
    }
}
