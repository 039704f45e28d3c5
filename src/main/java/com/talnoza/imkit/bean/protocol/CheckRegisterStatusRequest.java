/*
 * Checks whether phone numbers are registered, sent as CHECK_REGISTER_STATUS with ID 1034; the
 * payload is a list of mobile number strings.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 判断是否注册
 */
public class CheckRegisterStatusRequest extends IMBaseProtocol<CheckRegisterStatusRequest.Request> {
    public CheckRegisterStatusRequest() {
        super(API.CHECK_REGISTER_STATUS, API.ID_CHECK_REGISTER_STATUS);
    }
    public static class Request {
        public List<String> mobiles;
    }
}
