/*
 * Adds one item to the shared ApiResult envelope. The item reuses every field of
 * ShowRedPacketResponse's single-packet holder, so a change there changes this response too.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;

/**
 * 单个红包的状态
 */
public class CheckSingleRedPacketResponse extends ApiResult {
    private RedPacketInfo item;

    public RedPacketInfo getItem() {
        return item;
    }

    /** 红包信息：红包详情里单个红包的字段，再加红包 id */
    public static class RedPacketInfo extends ShowRedPacketResponse.SingleRedPacketInfo {
        private long id;

        public long getId() {
            return id;
        }
    }
}
