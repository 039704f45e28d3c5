/*
 * Request naming one pocket-money change record by its changeSn, the key that
 * PocketMoneyListResponse items also carry.
 */
package com.talnoza.kefang.bean.http.wallet;

public class PocketMoneyInfoRequest {
    private String changeSn;

    public PocketMoneyInfoRequest(String changeSn) {
        this.changeSn = changeSn;
    }

    @Override
    public String toString() {
        return "PocketMoneyInfoRequest{" +
                "changeSn='" + changeSn + '\'' +
                '}';
    }
}
