/*
 * Declares the view and presenter pair for the group settings screen. The view supplies the
 * current user and group ids and renders the group, its members, both switch states and loading.
 * The presenter offers the switch toggles, history clearing, loading, and leaving or dismissing
 * the group.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;

import java.util.List;

public class GroupSettingContract {
  public interface View2 extends BaseView<Presenter> {
    String getMyUserId();
    String getGroupId();

    void showGroup(ImGroupTable table);

    void showMembers(List<ImGroupMemberTable> members);

    void setTopChecked(boolean checked);

    void setDoNotDisturbChecked(boolean checked);

    void finish();

    void dismissLoading();

    void dismissLoadingWithMode(int mode);
  }

  public interface Presenter extends BasePresenter {
    void toggleTop();

    void toggleDoNotDisturb();

    void clearChatHistory();

    void loadGroup();

    void exitGroup();

    void dismissGroup();
  }
}
