/*
 * Plain holder for offline-message pull parameters: a space id, the datetime to read from, a
 * maximum row count and a time type. The constructor sets them all and getters and setters read or
 * change them. It does not extend IMBaseProtocol like the envelopes beside it.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.ImConstants;

/**
 * @描述 离线消息拉取Request
 */
public class PullOfflineMessageRequest {
    private String spaceId;
    private String lastDatetime;
    private int maxReadRow;
    /**
     * Values come from the ImConstants.TimeType set, which also annotates the constructor
     * parameter.
     */
    @ImConstants.TimeType
    private int timeType;

    public PullOfflineMessageRequest(String spaceId, String lastDatetime, int maxReadRow, @ImConstants.TimeType int timeType) {
        this.spaceId = spaceId;
        this.lastDatetime = lastDatetime;
        this.maxReadRow = maxReadRow;
        this.timeType = timeType;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getLastDatetime() {
        return lastDatetime;
    }

    public void setLastDatetime(String lastDatetime) {
        this.lastDatetime = lastDatetime;
    }

    public int getMaxReadRow() {
        return maxReadRow;
    }

    public void setMaxReadRow(int maxReadRow) {
        this.maxReadRow = maxReadRow;
    }
}
