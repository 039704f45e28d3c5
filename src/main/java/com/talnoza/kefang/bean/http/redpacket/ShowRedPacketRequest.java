/*
 * Request body with a packet id and the viewing user's id, both fixed by the constructor.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 红包详情
 */
public class ShowRedPacketRequest {
    /** 红包 id */
    private long id;
    /** 查看人 */
    private String userId;

    public ShowRedPacketRequest(long id, String userId) {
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
