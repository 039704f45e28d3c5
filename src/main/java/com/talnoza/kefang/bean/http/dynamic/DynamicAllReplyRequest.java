/*
 * Carries the parameters for reading replies of one dynamic in pages: a dynamic id, a query type,
 * start and end times as strings, and a row limit per read. There are no getters, so the values
 * are only set here and printed by toString.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DynamicAllReplyRequest {
    private int dynamicId;//动态id
    private int replyType;//回复列表查询的类型
    private String startTime;//起始时间
    private String endTime;//结束时间
    private int maxReadRows;//每次读取的行数

    /**
     * Leaves the int fields at 0 and both time strings null.
     */
    public DynamicAllReplyRequest() {
    }

    public DynamicAllReplyRequest(int dynamicId, int replyType, String startTime, String endTime, int maxReadRows) {

        this.dynamicId = dynamicId;
        this.replyType = replyType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxReadRows = maxReadRows;
    }

    @Override
    public String toString() {
        return "DynamicAllReplyRequest{" +
                "dynamicId=" + dynamicId +
                ", replyType=" + replyType +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", maxReadRows=" + maxReadRows +
                '}';
    }
}
