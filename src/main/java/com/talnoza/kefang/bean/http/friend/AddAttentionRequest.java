/*
 * Follow request that passes senderId and followerId, in that order, to the
 * GetSpaceBaseInfoRequest constructor and adds nothing else.
 */
package com.talnoza.kefang.bean.http.friend;

import com.talnoza.kefang.bean.http.space.GetSpaceBaseInfoRequest;

/**
 * 发起关注请求
 */
public class AddAttentionRequest extends GetSpaceBaseInfoRequest {
    public AddAttentionRequest(String senderId, String followerId) {
        super(senderId, followerId);
    }
}
