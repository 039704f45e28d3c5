/*
 * Request body pairing a red packet's numeric id with the group it was sent in. Both values are
 * fixed by the constructor and only read afterwards.
 */
package com.talnoza.kefang.bean.http.redpacket;

/**
 * 查询群红包的状态
 */
public class CheckGroupRedPacketRequest {
    /** 红包 id */
    private long id;
    /** 群 id */
    private String groupId;

    public CheckGroupRedPacketRequest(long id, String groupId) {
        this.id = id;
        this.groupId = groupId;
    }

    public long getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }
}
