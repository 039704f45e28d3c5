/*
 * Praise request that reuses the user and space ids of GetSpaceBaseInfoRequest and adds a praise
 * type; toString reads the inherited userId and spaceId fields directly.
 */
package com.talnoza.kefang.bean.http.space;

public class SpacePraiseRequest extends GetSpaceBaseInfoRequest {

    /**
     * 点赞类型
     */
    private int praiseType;

    public SpacePraiseRequest(String userId, String spaceId, int praiseType) {
        super(userId, spaceId);
        this.praiseType = praiseType;
    }

    @Override
    public String toString() {
        return "SpacePraiseRequest{" +
                "praiseType=" + praiseType +
                ", userId='" + userId + '\'' +
                ", spaceId='" + spaceId + '\'' +
                '}';
    }

}
