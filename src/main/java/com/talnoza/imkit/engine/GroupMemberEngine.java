/*
 * Stores a group's member list from the server for a user. A non-zero response code stops
 * processing. Otherwise each member becomes a table row, and the rows are written only if the
 * group still exists locally for that user.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.protocol.GetMemberListResponse;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表的引擎
 */

public class GroupMemberEngine extends BaseEngineAdapter<GetMemberListResponse> {
    private static final String TAG = GroupMemberEngine.class.getSimpleName();

    private GroupMemberEngine() {
    }

    public static class GroupMemberEngineHolder {
        private static final GroupMemberEngine INSTANCE = new GroupMemberEngine();
    }

    public static GroupMemberEngine getInstance() {
        return GroupMemberEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetMemberListResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetMemberListResponse protocol) {
        if (protocol.getCode() != 0) {
            return;
        }
        //拉取成员列表
        GetMemberListResponse.Response data = protocol.getData();
        List<ImGroupMemberTable> list = new ArrayList<>();
        String groupId = null;
        for (GroupMemberBean member : data.items) {
            ImGroupMemberTable groupMemberTable = new ImGroupMemberTable();
            GroupMemberManager.getInstance().fillMember(groupMemberTable, member);
            list.add(groupMemberTable);
            // The group id comes from the last member, so all members are treated as belonging to
            // one group. With no members it stays null.
            groupId = member.groupId;
        }
        if (!TextUtils.isEmpty(groupId)) {
            GroupMemberManager.getInstance().listGroupMembersSorted(userId, groupId);
        }
        //群仍存在时才写入成员
        if (GroupHelper.hasGroup(userId, groupId)) {
            // Rows are inserted or replaced through insertOrReplaceEntities, not an AndNotify call
            // as in the other engines here.
            GroupMemberManager.getInstance().insertOrReplaceEntities(list);
        }
    }


}
