/*
 * Reply to the registration check; its payload holds a list of PhoneBean items.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.bean.PhoneBean;

import java.util.List;

/**
 * 判断是否注册
 */
public class CheckRegisterStatusResponse extends IMBaseProtocol<CheckRegisterStatusResponse.Response> {

    public static class Response {
        public List<PhoneBean> items;

    }
}
