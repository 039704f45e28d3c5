package com.talnoza.kefang.bean.http.redpacket;

/**
 * 领取单个红包
 */
public class OpenSingleRedPacketRequest {
    /** 红包 id */
    private long id;
    private String groupId;
    /** 领取人 */
    private String receiverId;
    /** 发送人 */
    private String senderId;

    public OpenSingleRedPacketRequest(long id, String groupId, String receiverId, String senderId) {
        this.id = id;
        this.groupId = groupId;
        this.receiverId = receiverId;
        this.senderId = senderId;
    }

    public long getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }
}
