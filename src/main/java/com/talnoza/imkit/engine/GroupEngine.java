/*
 * Saves a group's profile from the server for a user and then requests its member list. A response
 * where the user is not in the group, or one without a group item, changes nothing. Otherwise the
 * row is written with a self role chosen from who created the group and what is already stored.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.GroupBean;
import com.talnoza.imkit.bean.protocol.GetGroupInfoResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;

/**
 * 群资料变化远程请求的引擎
 */

public class GroupEngine extends BaseEngineAdapter<GetGroupInfoResponse> {
    private static final String TAG = "GetGroupEngine";

    private GroupEngine() {
    }

    public static class GroupEngineHolder {
        private static final GroupEngine INSTANCE = new GroupEngine();
    }

    public static GroupEngine getInstance() {
        return GroupEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetGroupInfoResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetGroupInfoResponse protocol) {
        GetGroupInfoResponse.Response data = protocol.getData();
        if (data == null) return;
        if (!data.userIsInGroup) {
            return;
        }

        GroupBean group = data.item;
        if (group == null) return;

        // The creator gets role 0, the value GroupListEngine uses for owned groups.
        if (userId.equals(group.groupCreator)) {
            ImGroupTable table = GroupManager.getInstance().createGroup(userId, group, 0);
            GroupManager.getInstance().insertOrReplaceAndNotify(table);
        } else {
            // Non-creators default to 2, the value used for joined groups, but keep a role already
            // stored locally, such as 1 for an admin.
            int role = 2;
            ImGroupTable stored = GroupHelper.getGroup(userId, group.groupId);
            if (stored != null) {
                role = stored.getSelfRole();
            }
            ImGroupTable table = GroupManager.getInstance().createGroup(userId, group, role);
            GroupManager.getInstance().insertOrReplaceAndNotify(table);

        }
        // The member request uses the client's logged-in user id, not the userId argument.
        ImClient.getInstance().getGroupManager().getMemberList(ImClient.getInstance().getUserId(), group.groupId, null, true, null);
    }
}
