/*
 * Protocol envelope whose payload type has no fields, so only the base envelope carries values.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * @描述 回执协议
 */
public class ReportFriendResponse extends IMBaseProtocol<ReportFriendResponse.Request> {
    public static class Request {

    }
}
