/*
 * Keeps a group info screen in step with changes to the cached group and member data. start adds
 * the listeners to GroupMemberManager and GroupManager, and destroy removes them, so the two calls
 * must be paired. A group change re-shows the group only when it equals the table the view holds.
 * A member change is merged into that table's member list in place, and only when the member's
 * belongId and groupId match the table's userId and groupId. The list is then sorted and loading
 * is hidden without calling showGroupInfo again.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.db.cache.ModelDbCache;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.constants.ChatFlags;

import java.util.Collections;
import java.util.List;

public class GroupInfoPresenterImpl implements GroupManager.GroupListener, GroupInfoContract.GroupInfoPresenter{

    public static final String TAG = GroupInfoPresenterImpl.class.getSimpleName();
    private final GroupInfoContract.GroupInfoView view;
    /**
     * The listener is held in a field so that destroy removes the same instance that start added.
     */
    private final ModelDbCache.ChangeListener<ImGroupMemberTable> memberListener = new ModelDbCache.ChangeListener<ImGroupMemberTable>() {
        @Override
        public void onListChanged(int changeState, List<ImGroupMemberTable> list) {
            onMembersChanged(changeState, list);
        }

        @Override
        public void onEntityChanged(int changeState, ImGroupMemberTable entity) {
            applyMemberChange(changeState, entity);
        }
    };

    public GroupInfoPresenterImpl(GroupInfoContract.GroupInfoView view) {
        view.setPresenter(this);
        this.view = view;
    }
    @Override
    public void start() {
        GroupMemberManager.getInstance().addListener(memberListener);
        GroupManager.getInstance().addListener(this);
    }

    @Override
    public void destroy() {
        GroupMemberManager.getInstance().removeListener(memberListener);
        GroupManager.getInstance().removeListener(this);
    }

    /**
     * Ignores null. The group is matched by equals against the view's current table, and a view
     * with no table gets nothing.
     */
    public void applyGroupChange(@ChatFlags.EntityChangeMarker int changeType, ImGroupTable infos) {
        if (infos == null) {
            Logger.debug(TAG, "onDBchange Multx info is null ");
            return;
        }

        if (view.getGroupTable() != null && view.getGroupTable().equals(infos)) {
            view.showGroupInfo(infos);
        }
    }

    @Override
    public void onEntityChanged(@ChatFlags.EntityChangeMarker int changeType, ImGroupTable o) {
        applyGroupChange(changeType, o);
    }

    @Override
    public void onListChanged(@ChatFlags.ListChangeMarker int type, List<ImGroupTable> infos) {
        if (infos == null) {
            Logger.debug(TAG, "onDBchange Multx info is null ");
            return;
        }
        if (infos.size() == 0) {
            Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
            return;
        }
        // The loop stops at the first match, so one batch causes at most one showGroupInfo.
        for (final ImGroupTable info : infos) {
            if (view.getGroupTable() != null && view.getGroupTable().equals(info)) {
                view.showGroupInfo(info);
                break;
            }
        }
    }

    /**
     * The view must hold a group table, because it is dereferenced here with no null check.
     */
    public void applyMemberChange(@ChatFlags.EntityChangeMarker int changeType, ImGroupMemberTable info) {
        if (info == null) {
            Logger.debug(TAG, "onDBchange single info is null ");
            return;
        }
        if (!info.getBelongId().equals(view.getGroupTable().getUserId())
                || !info.getGroupId().equals(view.getGroupTable().getGroupId())) {
            return;
        }
        switch (changeType) {
            // An upsert based on equals. An existing entry is replaced in place, and a new one is
            // appended and then moved by the sort below.
            case ChatFlags.entityInsertedOrReplaced:
                //更新
                int updatePos = view.getGroupTable().getGroupMembers().indexOf(info);
                if (updatePos < 0) {
                    //插入
                    view.getGroupTable().getGroupMembers().add(info);
                } else {
                    //替换
                    view.getGroupTable().getGroupMembers().set(updatePos, info);
                }
                break;
            case ChatFlags.entityDeleted:
                //删除
                view.getGroupTable().getGroupMembers().remove(info);
                break;
        }
        // Sorts and hides loading after any change type that passed the group check, including
        // types that match neither case.
        Collections.sort(view.getGroupTable().getGroupMembers());
        view.hideLoading();
    }

    /**
     * Only the first element is checked against the current group, and then the whole batch is
     * applied. Type 3 is handled as an upsert and type 1 as a removal.
     */
    public void onMembersChanged(@ChatFlags.ListChangeMarker int type, List infos) {
        if (infos == null) {
            Logger.debug(TAG, "onDBchange Multx info is null ");
            return;
        }
        if (infos.size() == 0) {
            Logger.debug(TAG, "onDBchange Multx infos size = 0 ");
            return;
        }
        ImGroupMemberTable first = (ImGroupMemberTable) infos.get(0);
        if (first.getBelongId().equals(view.getGroupTable().getUserId())
                && first.getGroupId().equals(view.getGroupTable().getGroupId())) {
            switch (type) {
                case 3:
                    for (final ImGroupMemberTable info : (List<ImGroupMemberTable>) infos) {
                        //更新
                        int pos = view.getGroupTable().getGroupMembers().indexOf(info);
                        if (pos >= 0) {
                            //替换
                            view.getGroupTable().getGroupMembers().set(pos, info);
                        } else {
                            //插入
                            view.getGroupTable().getGroupMembers().add(info);
                        }
                    }
                    break;
                case 1:
                    //删除
                    view.getGroupTable().getGroupMembers().removeAll(infos);
                    break;
            }
        }
        // Also runs when the batch belongs to another group, so the current list is still sorted
        // and loading is still hidden.
        Collections.sort(view.getGroupTable().getGroupMembers());
        view.hideLoading();
    }


}
