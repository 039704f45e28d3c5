/*
 * Replaces a user's local group list with the owned, administered and joined groups returned by
 * the server. Each category becomes rows with role 0, 1 or 2. Each local group matched by id is
 * struck from a list read beforehand. After all returned rows are inserted or replaced, whatever
 * remains in that list is deleted.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.imkit.constants.OrderFlags;
import com.talnoza.imkit.bean.GroupBean;
import com.talnoza.imkit.bean.protocol.GetMyGroupListResponse;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建、管理、加入群列表的引擎
 */
public class GroupListEngine extends BaseEngineAdapter<GetMyGroupListResponse> {
    private static final String TAG = "UpdateFriendSetEngine";

    private GroupListEngine() {
    }

    public static class GroupListEngineHolder {
        private static final GroupListEngine INSTANCE = new GroupListEngine();
    }

    public static GroupListEngine getInstance() {
        return GroupListEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetMyGroupListResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetMyGroupListResponse protocol) {
        GetMyGroupListResponse.Response data = protocol.getData();
        // Read before the null check. collectGroups removes matched entries from this same list,
        // so afterwards it holds only groups the server no longer reports.
        List<ImGroupTable> currentGroupBeans = GroupHelper.listGroups(userId);
        if (data == null || data.items == null) return;

        GetMyGroupListResponse.GroupList resItems = data.items;


        List<GroupBean> ownerGroup = resItems.ownerGroup;
        List<GroupBean> joinGroup = resItems.joinGroup;
        List<GroupBean> adminGroup = resItems.adminGroup;
        List<ImGroupTable> toAdds = new ArrayList<>();
        if (ownerGroup != null && ownerGroup.size() > 0) {
            List<ImGroupTable> result = collectGroups(currentGroupBeans, userId, ownerGroup, 0);
            toAdds.addAll(result);
        }
        if (adminGroup != null && adminGroup.size() > 0) {
            List<ImGroupTable> result = collectGroups(currentGroupBeans, userId, adminGroup, 1);
            toAdds.addAll(result);
        }
        if (joinGroup != null && joinGroup.size() > 0) {
            List<ImGroupTable> result = collectGroups(currentGroupBeans, userId, joinGroup, 2);
            toAdds.addAll(result);
        }
        GroupManager.getInstance().insertOrReplaceAllAndNotify(toAdds);
        // Example: local G1, G2, G3 with server owner G1 and joined G3 leave G2, which is deleted
        // after the insert.
        if (currentGroupBeans != null && currentGroupBeans.size() > 0) {
            GroupManager.getInstance().deleteAll(currentGroupBeans);
        }
    }

    /**
     * Builds the rows for one category and, as a side effect, removes each matched group from
     * beans.
     */
    private List<ImGroupTable> collectGroups(List<ImGroupTable> beans, String userId,
                                             List<GroupBean> items, @OrderFlags.SelfRoleMarker int role) {
        List<ImGroupTable> result = new ArrayList<>();

        try {
            for (GroupBean item : items) {
                ImGroupTable group = GroupManager.getInstance().createGroup(userId, item, role);
                if (beans != null && beans.size() > 0) {
                    for (ImGroupTable friend : beans) {
                        // Only the first local row with the same group id is removed.
                        if (TextUtils.equals(friend.getGroupId(), group.getGroupId())) {
                            beans.remove(friend);
                            break;
                        }
                    }
                }
                result.add(group);
            }
        } catch (Exception e) {
            // On a failure the rows built so far are still returned, and beans keeps only the
            // removals already made.
            e.printStackTrace();
        }
        return result;
    }
}
