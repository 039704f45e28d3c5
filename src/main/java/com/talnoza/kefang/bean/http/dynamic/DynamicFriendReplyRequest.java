/*
 * Carries the parameters for reading replies on one dynamic in pages: the viewer's user id, the
 * dynamic id and its author's id, a start and end time, a row limit and a loop type.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DynamicFriendReplyRequest {
    private String userId;//用户userId
    private int dynamicId;//查询的动态的id
    private int dynamicUserId;//动态发布人的id
    private String startTime;//起始时间
    private String endTime;//结束时间
    private int loopType;//循环类型
    private int maxReadRows;//每次读取的行数


    public DynamicFriendReplyRequest() {
    }

    /**
     * Parameter order is userId, dynamicUserId, dynamicId, which differs from the field order.
     * loopType is not a parameter and is set to 1 here, while the no-arg constructor leaves it 0.
     */
    public DynamicFriendReplyRequest(String userId,int dynamicUserId ,int dynamicId, String startTime, String endTime, int maxReadRows) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dynamicUserId = dynamicUserId;
        this.maxReadRows = maxReadRows;
        this.loopType=1;
    }

    @Override
    public String toString() {
        return "DynamicFriendReplyRequest{" +
                "userId='" + userId + '\'' +
                ", dynamicId=" + dynamicId +
                ", dynamicUserId=" + dynamicUserId +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", loopType=" + loopType +
                ", maxReadRows=" + maxReadRows +
                '}';
    }

}
