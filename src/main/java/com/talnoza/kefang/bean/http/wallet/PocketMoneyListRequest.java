package com.talnoza.kefang.bean.http.wallet;

/**
 * 零钱收支明细（分页）
 */
public class PocketMoneyListRequest {
    private String userId;
    /** 开始序号 */
    private int start;
    /** 结束序号 */
    private int end;

    public PocketMoneyListRequest(String userId, int start, int end) {
        this.userId = userId;
        this.start = start;
        this.end = end;
    }

    public String getUserId() {
        return userId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
