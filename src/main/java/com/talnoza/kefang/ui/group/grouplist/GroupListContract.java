/*
 * Defines how a group list screen and its presenter talk to each other: the presenter pushes
 * grouped items, a title, a tip and the add-button state to the view, and the view asks the
 * presenter to load groups.
 */
package com.talnoza.kefang.ui.group.grouplist;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.kefang.ui.base.passedmsg.PassedMsgContract;

import java.util.List;

public interface GroupListContract {
    interface View2 extends LoadingView2<Presenter>, PassedMsgContract.View2<Presenter> {

        void setGroups(List<GroupListAdapter.GroupItem> groups);

        void openGroup(String groupId);

        void setTitleAndTip(String title, String tip);

        void setAddEnabled(boolean enabled);

        boolean isActive();

        void updateGroups(List<GroupListAdapter.GroupItem> items);

        void initViews();

        void resetView();
    }

    interface Presenter extends PassedMsgContract.Presenter {

        void loadGroups();
    }
}
