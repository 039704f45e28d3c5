/*
 * Request holding just the user id for the user-relate query.
 */
package com.talnoza.kefang.bean.http.wallet;

public class QueryUserRelateRequest {
    public String userId;

    public QueryUserRelateRequest(String userId) {
        this.userId = userId;
    }
}
