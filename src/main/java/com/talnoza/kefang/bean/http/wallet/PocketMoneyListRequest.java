/*
 * Reuses the red packet record paging body unchanged, forwarding user id, start and end to its
 * parent.
 */
package com.talnoza.kefang.bean.http.wallet;

import com.talnoza.kefang.bean.http.redpacket.GetRedPacketRecordRequest;

/**
 * 零钱收支明细（分页）：与红包收发记录的分页请求体相同
 */
public class PocketMoneyListRequest extends GetRedPacketRecordRequest {

    public PocketMoneyListRequest(String userId, int start, int end) {
        super(userId, start, end);
    }
}
