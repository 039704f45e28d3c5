/*
 * Stores one friend returned by the server in the local friend records. The singleton comes from a
 * holder class and onSent does nothing. onReceived turns the response's single item into a friend
 * row for the given user and saves it with notification.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.GetFriendResponse;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.FriendsManager;

/**
 * 把服务端返回的单个好友写入本地的引擎
 */

public class AddFriendEngine2 extends BaseEngineAdapter<GetFriendResponse> {
    private static final String TAG = "AddFriendEngine";

    private AddFriendEngine2() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * then.
     */
    public static class AddFriendEngineHolder {
        private static final AddFriendEngine2 INSTANCE = new AddFriendEngine2();
    }

    public static AddFriendEngine2 getInstance() {
        return AddFriendEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetFriendResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetFriendResponse protocol) {
        GetFriendResponse.Response data = protocol.getData();
        // A missing data block or item leaves local data untouched.
        if (data == null) return;
        GetContactsResponse.FriendBean item = data.item;
        if (item != null) {
            ImFriendsTable friendBean = FriendsManager.getInstance().createFriend(userId, item);
            FriendsManager.getInstance().insertOrReplaceAndNotify(friendBean);
        }
    }
}
