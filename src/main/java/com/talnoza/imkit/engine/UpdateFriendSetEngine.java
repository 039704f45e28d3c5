/*
 * Applies a friend setting change addressed to this user to the stored friend row. setType 1 pins
 * or unpins, 2 switches do-not-disturb, and 3 sets the remark and records a dynamic notice with
 * the new display name. Packets without data or for another user are ignored, and nothing is saved
 * when no friend row exists.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.UpdateFriendSetResponse;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.dynamic.DynamicNoticeManager;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.util.DateUtils;

/**
 * 更新好友设置(置顶 免打扰 备注)
 */
public class UpdateFriendSetEngine extends BaseEngineAdapter<UpdateFriendSetResponse> {

    private static final String TAG = "UpdateFriendSetEngine";

    public static class UpdateFriendSetEngineHolder {
        private static final UpdateFriendSetEngine INSTANCE = new UpdateFriendSetEngine();
    }

    private UpdateFriendSetEngine() {
    }

    public static UpdateFriendSetEngine getInstance() {
        return UpdateFriendSetEngineHolder.INSTANCE;
    }


    @Override
    public void onSent(String userId, UpdateFriendSetResponse response, int errCode) {

    }

    @Override
    public void onReceived(String userId, UpdateFriendSetResponse response) {
        UpdateFriendSetResponse.Request data = response.getData();

        if (data == null || !userId.equals(data.getUserId()))
            return;

        int type = data.getSetType();
        ImFriendsTable table = FriendHelper.getFriend(userId,data.getFriendId());
        switch (type){
            case 1:
                if(null != table){
                    // Content "1" pins the friend, using the notice time as top time; any other
                    // content unpins with 0.
                    table.setFriendTopTime("1".equals(data.getContent()) ? DateUtils.parseIsoMillis(response.getTime()) : 0L);
                }
                break;
            case 2:
                if(null != table){
                    // Only "1" turns do-not-disturb on; any other value, null included, turns it
                    // off.
                    table.setDoNotDisturb("1".equals(data.getContent()) ? 1 : 0);
                }
                break;
            case 3:
                    if(null != table){
                        table.setPartnerRemark(data.getContent());
                        // An empty or null remark falls back to the friend's user name for the
                        // notice.
                        String remark = "";
                        if(!TextUtils.isEmpty(data.getContent())) {
                            remark = data.getContent();
                        }else {
                            remark = table.getUserName();
                        }
                        saveFriendNotice(userId,data.getFriendId(),remark,table.getPhoto());
                    }
                    break;

        }

        // An unknown setType still saves an existing row again, unchanged.
        if(null != table) {
            FriendsManager.getInstance().insertOrReplaceAndNotify(table);
        }
    }

    /**
     * Name and photo are set only when non-empty. The remark is also passed as the notice text,
     * with an empty second argument.
     */
    private void saveFriendNotice(String userId, String friendId, String remark, String photo) {
        DynamicNoticeTable table = new DynamicNoticeTable();
        table.setBelongId(userId);
        table.setUserId(friendId);
        if (!TextUtils.isEmpty(remark))
            table.setUserName(remark);
        if (!TextUtils.isEmpty(photo))
            table.setUserPhoto(photo);
        DynamicNoticeManager.saveNotice(remark, "", table);
    }
}
