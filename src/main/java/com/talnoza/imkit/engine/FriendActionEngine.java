/*
 * A singleton created on the first getInstance call; onAction's switch has only a default branch,
 * so every action value returns with no effect.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.constants.SyncFlags;

/**
 * 好友操作
 */
public class FriendActionEngine {

    private static final String TAG = "AddFriendEngine";

    public static class FriendActionEngineHolder {
        private static final FriendActionEngine INSTANCE = new FriendActionEngine();
    }

    private FriendActionEngine() {
    }

    public static FriendActionEngine getInstance() {
        return FriendActionEngineHolder.INSTANCE;
    }

    /**
     * 收到操作
     */
    public void onAction(String uid, String actionOperatorId, String actionId, @SyncFlags.FriendActionMarker int action) {
        switch (action) {
            default:
                return;
        }
    }


}
