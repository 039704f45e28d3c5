/*
 * Recommendation request with a user id, an interest label, min and max values and an action type,
 * all public and set together.
 */
package com.talnoza.kefang.bean.http.wallet;

public class RecommendRequest {
    public String userId;
    public int intrLab;
    public int min;
    public int max;
    public int actionType;

    public RecommendRequest(String userId, int intrLab, int min, int max, int actionType) {
        this.userId = userId;
        this.intrLab = intrLab;
        this.min = min;
        this.max = max;
        this.actionType = actionType;
    }
}
