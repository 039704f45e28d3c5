/*
 * Paging query for the feed of friends and followed users, keyed by user and a time window. Values
 * are fixed at construction, and empty or null strings are passed as given, so the class rule on
 * endTime decides which page comes back.
 */
package com.talnoza.kefang.bean.http.dynamic;

/**
 * 查询好友和关注的人的动态. endTime 为空时取最新一页, 否则取早于 endTime 的一页
 */
public class AllDynamicRequest {
    private String userId;
    private String startTime;
    private String endTime;

    public AllDynamicRequest(String userId, String startTime, String endTime) {
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "AllDynamicRequest{" +
                "userId='" + userId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
