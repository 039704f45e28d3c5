/*
 * Reply to a group red-packet check holding the packet id, its status, disType, the remark and
 * whether the packet was already received. status carries the ImConstants.RedPacketStatus
 * annotation on the field, the getter and the setter parameter. toString prints only these five
 * fields, not the inherited ApiResult ones.
 */
package com.talnoza.kefang.bean.http.redpacket;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.ImConstants;

public class CheckGroupRedPacketResponse extends ApiResult {
    private long id;
    @ImConstants.RedPacketStatus
    private int status;
    private int disType;


    /**
     * 留言
     */
    private String remark;
    /**
     * 是否已领取过该红包
     */
    private boolean isReceived;

    @ImConstants.RedPacketStatus
    public int getStatus() {
        return status;
    }

    public void setStatus(@ImConstants.RedPacketStatus int status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDisType() {
        return disType;
    }

    public void setDisType(int disType) {
        this.disType = disType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isReceived() {
        return isReceived;
    }

    /**
     * The setter is named setReceived while the field is isReceived; the setter writes that field
     * directly.
     */
    public void setReceived(boolean received) {
        isReceived = received;
    }

    @Override
    public String toString() {
        return "CheckGroupRedPacketResponse{" +
                "id=" + id +
                ", status=" + status +
                ", disType=" + disType +
                ", remark='" + remark + '\'' +
                ", isReceived=" + isReceived +
                '}';
    }
}
