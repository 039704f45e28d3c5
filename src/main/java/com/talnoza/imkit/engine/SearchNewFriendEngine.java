/*
 * Handles new-friend search responses through one shared instance kept in a nested holder class;
 * onSent does nothing and onReceived only writes the user id to the Android info log under the tag
 * GOOD.
 */
package com.talnoza.imkit.engine;

import android.util.Log;

import com.talnoza.imkit.bean.protocol.SearchNewFriendResponse;

public class SearchNewFriendEngine extends BaseEngineAdapter<SearchNewFriendResponse> {

    private static final String TAG = "SearchNewFriendEngine";

    private SearchNewFriendEngine() {

    }

    public static SearchNewFriendEngine getInstance() {
        return SearchNewFriendEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, SearchNewFriendResponse response, int statue) {

    }

    @Override
    public void onReceived(String userId, SearchNewFriendResponse response) {
        Log.i("GOOD", "onReceive:"+userId);
    }

    public static class SearchNewFriendEngineHolder {
        private static final SearchNewFriendEngine INSTANCE = new SearchNewFriendEngine();
    }
}
