/*
 * Request body pairing a red packet's numeric id with the user asking about it. There are no
 * setters, so both values come only from the constructor.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 查询单个红包的状态
 */
public class CheckSingleRedPacketRequest {
    /** 红包 id */
    private long id;
    /** 查询人 */
    private String userId;

    public CheckSingleRedPacketRequest(long id, String userId) {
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
