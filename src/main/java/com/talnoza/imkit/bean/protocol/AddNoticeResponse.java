package com.talnoza.imkit.bean.protocol;

/**
 * 添加群公告的应答, 与请求同形
 */
public class AddNoticeResponse extends AddNoticeRequest {
}
