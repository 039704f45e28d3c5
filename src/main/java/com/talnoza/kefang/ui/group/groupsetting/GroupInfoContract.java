/*
 * The contract for the group info screen: the view shows a group table and returns the one it
 * holds, and the presenter adds nothing beyond BasePresenter.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.db.bean.ImGroupTable;

public class GroupInfoContract {

    interface GroupInfoView extends BaseView<GroupInfoPresenter> {

        void showGroupInfo(ImGroupTable groupTable);

        ImGroupTable getGroupTable();
    }

    interface GroupInfoPresenter extends BasePresenter {
    }
}
