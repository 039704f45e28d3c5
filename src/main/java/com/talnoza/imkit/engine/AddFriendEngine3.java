/*
 * A single shared instance, built through a nested holder class, receives friend-report responses;
 * handleResponse reads the response payload and switches on the response code.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.ReportFriendResponse;

public class AddFriendEngine3 {

    private static final String TAG = "AddFriendEngine";

    private AddFriendEngine3() {
    }

    public static AddFriendEngine3 getInstance() {
        return AddFriendEngineHolder.INSTANCE;
    }

    public void handleResponse(ReportFriendResponse response, int type) {

        ReportFriendResponse.Request request = response.getData();
        switch (response.getCode()) {
            default:
                break;
        }


    }

    /**
     * The JVM initializes this holder on the first getInstance call, so INSTANCE is built lazily
     * and only once.
     */
    public static class AddFriendEngineHolder {
        private static final AddFriendEngine3 INSTANCE = new AddFriendEngine3();
    }
}
