/*
 * Builds a PublishDynamic request with id 1071, reusing the comment request's payload type.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 发表动态
 */
public class PublishDynamicRequest extends IMBaseProtocol<PublishCommentRequest.Request> {

    {
        api = "PublishDynamic";
        apiId = 1071;
    }
}
