/*
 * Holds a user id and a background picture string. Both are fixed at construction, since the class
 * has no getters or setters.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DynamicBackgroundRequest {
    private String userId;
    private String backgroundPic;

    public DynamicBackgroundRequest(String userId, String backgroundPic) {
        this.userId = userId;
        this.backgroundPic = backgroundPic;
    }

    @Override
    public String toString() {
        return "DynamicBackgroundRequest{" +
                "userId='" + userId + '\'' +
                ", backgroundPic='" + backgroundPic + '\'' +
                '}';
    }
}
