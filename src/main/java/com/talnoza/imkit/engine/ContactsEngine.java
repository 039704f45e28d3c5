/*
 * Writes the friend list from the server into a user's local friend table. Each item becomes a
 * friend row. When full sync is on, local friends missing from the response get their status
 * updated rather than being removed. All rows from the response are then inserted or replaced in
 * one batch with notification.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新好友关系网络请求的引擎
 */

public class ContactsEngine extends BaseEngineAdapter<GetContactsResponse> {
    private static final String TAG = "GetContactsEngine";

    private ContactsEngine() {
    }

    public static class ContactsEngineHolder {
        private static final ContactsEngine INSTANCE = new ContactsEngine();
    }

    public static ContactsEngine getInstance() {
        return ContactsEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetContactsResponse response, int errorCode) {
    }


    /**
     * 是否是全量更新,也就是完全替换本地的数据
     */
    private boolean fullSync;

    /**
     * Stays in effect for every later onReceived until changed again.
     */
    public void setFullSync(boolean fullSync) {
        this.fullSync = fullSync;
    }

    @Override
    public void onReceived(String userId, GetContactsResponse response) {
        GetContactsResponse.Response data = response.getData();
        if (data == null) return;
        List<GetContactsResponse.FriendBean> items = data.items;
        // An empty or missing item list skips everything, including the full-sync marking.
        if (items != null && items.size() > 0) {
            try {
                List<ImFriendsTable> friends = new ArrayList<>(items.size());
                // Read before the loop so that, under full sync, matched partners can be struck
                // out and only the unmatched ones remain.
                List<ImFriendsTable> localFriends = FriendHelper.listFriends(userId);
                for (GetContactsResponse.FriendBean res : items) {
                    ImFriendsTable friend = FriendsManager.getInstance().createFriend(userId, res);
                    friends.add(friend);
                    if (fullSync) {
                        for (ImFriendsTable table : localFriends) {
                            if (TextUtils.equals(table.getPartnerUserId(), friend.getPartnerUserId())) {
                                // The break right after the removal stops the iteration before the
                                // list is used again. Example: local A, B, C and response A, C
                                // leave B to be marked.
                                localFriends.remove(table);
                                break;
                            }
                        }
                    }
                }
                if (fullSync && localFriends.size() > 0) {
                    for (ImFriendsTable table : localFriends) {
                        //本地有；服务器没有，说明是删除了的好友，需要标记
                        FriendHelper.updateFriendStatus(true, userId, table.getPartnerUserId());
                    }
                }

                //批量插入到本地数据库
                FriendsManager.getInstance().insertOrReplaceAllAndNotify(friends);

            } catch (Exception e) {
                // Any failure, including one in the marking step, skips the batch insert for this
                // response.
                e.printStackTrace();
            }

        }
    }
}
