/*
 * Holds the id of one dynamic and the id of the user viewing it. Both are set once by the
 * constructor and are only printed by toString.
 */
package com.talnoza.kefang.bean.http.dynamic;

/**
 * 查询一条动态的详情, userId 为查看的人
 */
public class GetDynamicInfoRequest {
    private String dynamicId;
    private String userId;

    public GetDynamicInfoRequest(String dynamicId, String userId) {
        this.dynamicId = dynamicId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetDynamicInfoRequest{" +
                "dynamicId='" + dynamicId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
