/*
 * Stores the friend applications returned by the server for a user. When the response's min field
 * equals 1, that user's local temporary friends and application records are cleared first. Each
 * returned item is then built, tagged with the response id, and saved one at a time with
 * notification.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.GetFriendApplyResponse;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.cache.FriendApplyCache;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;

import java.util.List;

/**
 * 处理好友申请请求的引擎
 */

public class FriendApplyEngine extends BaseEngineAdapter<GetFriendApplyResponse> {
    private static final String TAG = "GetFriendApplyEngine";

    private FriendApplyEngine() {
    }

    public static class FriendApplyEngineHolder {
        private static final FriendApplyEngine INSTANCE = new FriendApplyEngine();
    }

    public static FriendApplyEngine getInstance() {
        return FriendApplyEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetFriendApplyResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetFriendApplyResponse protocol) {
        GetFriendApplyResponse.Response data = protocol.getData();
        if (data == null) return;
        if (data.min == 1) {
            //min 为 1 时先清空本地的临时好友和好友申请
            TempFriendHelper.removeTempFriendsOf(userId);
            FriendApplyCache.getInstance().deleteByUser(userId);
        }
        List<GetFriendApplyResponse.FriendApplyBean> items = data.items;
        // The clearing above runs even when this list is empty, so min 1 with no items leaves no
        // records.
        if (items != null && items.size() > 0) {
            try {
                for (GetFriendApplyResponse.FriendApplyBean bean : items) {
                    // A failure on one item ends the loop, but items saved before it stay stored.
                    ImFriendApplyTable apply = FriendApplyCache.getInstance().buildFromBean(protocol.getId(), userId, bean, true);
                    FriendApplyCache.getInstance().insertOrReplaceAndNotify(apply);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
