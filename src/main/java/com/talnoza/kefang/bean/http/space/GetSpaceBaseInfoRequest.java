/*
 * Request naming a user and a space by string ids, both set in the constructor; the fields are
 * protected, so subclasses and classes in this package can read them.
 */
package com.talnoza.kefang.bean.http.space;

public class GetSpaceBaseInfoRequest {
    protected String userId;

    protected String spaceId;

    public GetSpaceBaseInfoRequest(String userId, String spaceId) {
        this.userId = userId;
        this.spaceId = spaceId;
    }

    @Override
    public String toString() {
        return "GetSpaceBaseInfoRequest{" +
                "userId='" + userId + '\'' +
                ", spaceId='" + spaceId + '\'' +
                '}';
    }
}
