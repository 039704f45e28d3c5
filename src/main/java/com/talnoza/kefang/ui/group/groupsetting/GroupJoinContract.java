/*
 * Declares the view and presenter pair for joining a group. The view supplies the join response,
 * shows member and user details, enables or disables joining and closes loading, while the
 * presenter offers one joinGroup action.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;

public class GroupJoinContract {
  interface GroupJoinView extends BaseView<GroupJoinPresenter> {
    RequestJoinGroupResponse getJoinResponse();

    void showMemberInfo(ImGroupMemberTable member);

    void showUserInfo(GetUserResponse data);

    void setJoinEnabled(boolean enabled);

    void onJoinFinished();

    void dismissLoading();

    void dismissLoadingWithMode(int mode);
  }

  interface GroupJoinPresenter extends BasePresenter {
    void joinGroup();
  }
}
