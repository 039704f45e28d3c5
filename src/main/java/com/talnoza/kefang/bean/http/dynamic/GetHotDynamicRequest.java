/*
 * Carries the parameters for reading a ranked page of dynamics: a user id, a rank number string, a
 * row limit and an int type label, all fixed by the constructor.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class GetHotDynamicRequest {
    private String userId;//用户userid
    private String rankNo;//排行号
    private int maxReadRows;//每次读取的行数
    private int intrLab;//动态的类型

    public GetHotDynamicRequest(String userId, String rankNo, int maxReadRows,int intrLab) {
        this.userId = userId;
        this.rankNo = rankNo;
        this.maxReadRows = maxReadRows;
        this.intrLab = intrLab;
    }

    /**
     * Leaves out intrLab.
     */
    @Override
    public String toString() {
        return "GetHotDynamicRequest{" +
                "userId='" + userId + '\'' +
                ", rankNo=" + rankNo +
                ", maxReadRows=" + maxReadRows +
                '}';
    }
}
