/*
 * System notification envelope; SystemNoticeEngine stores each one and parses its JSON body by
 * subtype.
 */
package com.talnoza.imkit.bean.protocol;

public class SystemNotifyResponse extends IMBaseProtocol<SystemNotifyResponse.Response> {

    public static class Response {
        public int type;//消息类型
        public int subType;//消息子类型
        public String bodyData;//消息体的json串
    }
}
