package com.talnoza.imkit.bean.protocol;

/**
 * 发表评论
 */
public class PublishCommentResponse extends IMBaseProtocol<PublishCommentRequest.Request> {

}
