/*
 * Builds the request that asks whether phone numbers are registered: Request sends the numbers as
 * one list named item, so many can be checked in a single packet.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 判断手机号是否注册
 */
public class IsMobileNoRegisterRequest extends IMBaseProtocol<IsMobileNoRegisterRequest.Request> {

    public IsMobileNoRegisterRequest() {
        super(API.IS_MOBILE_NOREGISTER, API.ID_IS_MOBILE_NOREGISTER);
    }


    public static class Request {
        private List<String> item;

        public List<String> getItem() {
            return item;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }
    }
}
