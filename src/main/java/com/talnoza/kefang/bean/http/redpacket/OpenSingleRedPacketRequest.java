/*
 * Adds no fields or behaviour; it only forwards all four constructor arguments to
 * OpenGroupRedPacketRequest.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 领取单个红包：与领取群红包的请求体相同
 */
public class OpenSingleRedPacketRequest extends OpenGroupRedPacketRequest {

    public OpenSingleRedPacketRequest(long id, String groupId, String receiverId, String senderId) {
        super(id, groupId, receiverId, senderId);
    }
}
