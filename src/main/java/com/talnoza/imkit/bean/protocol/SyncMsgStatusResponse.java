package com.talnoza.imkit.bean.protocol;

/**
 * 消息已读状态的应答, 以及其他设备读过消息后的推送
 */
public class SyncMsgStatusResponse extends IMBaseProtocol<SyncMsgStatusResponse.Response> {

    /**
     * 应答与推送带回请求的同样字段
     */
    public static class Response extends SyncMsgStatusRequest.Request {
    }
}
