/*
 * Reply payload wrapping the fetched user as one UserInfoBean.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.UserInfoBean;

/**
 * 获取用户资料
 */
public class GetUserResponse extends IMBaseProtocol<GetUserResponse.Response> {
    public static class Response {
        public UserInfoBean user;
    }
}
