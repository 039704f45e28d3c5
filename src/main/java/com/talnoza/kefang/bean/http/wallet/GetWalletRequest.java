/*
 * Request carrying only the user id whose wallet is fetched; the id is private and set once.
 */
package com.talnoza.kefang.bean.http.wallet;

public class GetWalletRequest {
    private String userId;

    public GetWalletRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetWalletRequest{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
