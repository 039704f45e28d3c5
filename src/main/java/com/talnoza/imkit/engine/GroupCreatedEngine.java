/*
 * Adds a group tip naming the members listed in a group-created notice, using the notice id and
 * its parsed time.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.CreateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.IMTools;

import java.util.List;

/**
 * 群创建
 */
public class GroupCreatedEngine extends BaseEngineAdapter<CreateGroupResponse> {

    private static final String TAG = "UpdateFriendSetEngine";

    public static class GroupCreatedEngineHolder {
        private static final GroupCreatedEngine INSTANCE = new GroupCreatedEngine();
    }

    private GroupCreatedEngine() {
    }

    public static GroupCreatedEngine getInstance() {
        return GroupCreatedEngineHolder.INSTANCE;
    }


    @Override
    public void onSent(String userId, CreateGroupResponse response, int errCode) {

    }

    @Override
    public void onReceived(String userId, CreateGroupResponse response) {
        CreateGroupResponse.Response data = response.getData();
        if (data == null) {
            return;
        }

        String tips = "";

        // 群成员
        List<GroupMemberBean> items = data.items;
        // Each name is followed by 、, then the last character is cut off. Members A and B give
        // "A、B、", then "A、B", then "A、B加入群聊!".
        if (items != null && items.size() > 0) {
            StringBuilder groupNames = new StringBuilder();
            for (GroupMemberBean bean : items) {
                groupNames.append(bean.userName);
                groupNames.append("、");
            }
            groupNames.replace(groupNames.length() - 1, groupNames.length(), "");
            tips += groupNames.append("加入群聊!").toString();
        }

        // The tip is inserted even when no members are listed; its text is then empty.
        ImClient.getInstance().getMessageManager().insertGroupTip(
                data.groupId,
                tips,
                response.getId(),
                IMTools.parseTimeMillis(response.getTime(), true));
    }
}
