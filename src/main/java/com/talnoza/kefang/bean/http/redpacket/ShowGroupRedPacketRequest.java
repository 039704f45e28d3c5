/*
 * Request body with a packet id and the viewing user's id. It has the same shape as
 * ShowRedPacketRequest but is a separate type.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 群红包的领取详情
 */
public class ShowGroupRedPacketRequest {
    /** 红包 id */
    private long id;
    /** 查看人 */
    private String userId;

    public ShowGroupRedPacketRequest(long id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }
}
