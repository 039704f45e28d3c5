/*
 * Group packet detail: the ApiResult envelope plus sender data, status, distribution type, share
 * counts, money totals, completion time and the receivers. The fields mirror
 * ShowRedPacketResponse.GroupRedPacketInfo, but they sit flat on the response instead of being
 * nested in it.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;
import java.util.List;

/**
 * 群红包的领取详情
 */
public class ShowGroupRedPacketResponse extends ApiResult {
    private String senderId;
    private String senderName;
    private String senderPhoto;
    private String remark;
    /** 1、2 可抢，3 已领完，4 已过期 */
    private int status;
    /** 1 普通红包，2 拼手气红包 */
    private int disType;
    private int totalCount;
    private int restCount;
    private float totalMoney;
    private float restMoney;
    /** 领完所用的时间 */
    private long costTime;
    /**
     * receivedList stays null until it is filled. Its element type adds nothing to
     * ShowRedPacketResponse.GroupRedPacketReceiverInfo, so each receiver carries an id, name,
     * photo, amount, time and the best-luck flag.
     */
    private List<GroupRedPacketInfo> receivedList;

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getDisType() {
        return disType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRestCount() {
        return restCount;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public float getRestMoney() {
        return restMoney;
    }

    public long getCostTime() {
        return costTime;
    }

    /**
     * Returns the field itself, not a copy, so changes to the returned list change this response's
     * list.
     */
    public List<GroupRedPacketInfo> getReceivedList() {
        return receivedList;
    }

    /** 领取人 */
    public static class GroupRedPacketInfo extends ShowRedPacketResponse.GroupRedPacketReceiverInfo {
    }
}
