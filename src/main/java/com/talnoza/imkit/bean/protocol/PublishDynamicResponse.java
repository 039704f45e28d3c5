package com.talnoza.imkit.bean.protocol;

/**
 * 发表动态
 */
public class PublishDynamicResponse extends IMBaseProtocol<PublishCommentRequest.Request> {
}
