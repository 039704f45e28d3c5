package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;

import java.util.List;

public class GroupMemberContract {

    /**
     * One view contract shared by the list, admin and removal presenters. getSelectedMember supplies
     * the member that the admin and removal actions act on.
     */
    interface MemberView extends BaseView<BasePresenter> {

        ImGroupTable getGroupTable();

        void showMembers(List<ImGroupMemberTable> members);

        void close();

        void showAdmins(List<ImGroupMemberTable> admins);

        ImGroupMemberTable getSelectedMember();

        void dismissLoading();

        void dismissLoadingWithMode(int mode);
    }

    interface MemberListContract extends BasePresenter{
    }

    interface AdminContract extends BasePresenter{

        void removeAdmin();

        void addAdmin();

        void onDestroy();
    }

    interface RemoveMemberContract extends BasePresenter{

        void removeMember();

        void onRemoveClick();
    }
}
