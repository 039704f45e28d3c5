/*
 * Submits the join authorization type chosen on the screen. When the choice equals the group's
 * current joinAuthType, the screen closes with no request. Otherwise the type is mapped to a
 * string value and sent with updateGroup. Success hides loading and closes the screen, while error
 * and timeout only dismiss loading in mode 2, so the user can retry.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import com.talnoza.imkit.bean.protocol.UpdateGroupRequest;
import com.talnoza.imkit.bean.protocol.UpdateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;

public class JoinAuthPresenterImpl implements JoinAuthContract.JoinAuthPresenter{

    private final JoinAuthContract.JoinAuthView view;

    public JoinAuthPresenterImpl(JoinAuthContract.JoinAuthView view) {
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void submit() {
        view.showLoading(view.getContext().getResources().getString(R.string.comm_setting));
        final int join  = view.getChosenJoinAuthType();
        ImGroupTable groupTable = view.getGroupTable();
        String userId = groupTable.getUserId();
        String groupId = groupTable.getGroupId();
        final int original = groupTable.getJoinAuthType();
        // For example, with the group at type 2 and type 2 chosen, no request is made and the
        // screen closes right away.
        if (join == original){
            view.hideLoading();
            view.close();
        }else {
            // Types 1 and 3 both send "1" and type 2 sends "2". Any other type leaves the initial
            // value unchanged and still sends it.
            String safety = "";
            switch (join){
                case 1:
                    safety = "1";
                    break;
                case 2:
                    safety = "2";
                    break;
                case 3:
                    safety = "1";
                    break;
            }
            // The field argument is fixed at 4 for this update. The local table's joinAuthType is
            // not changed here.
            ImClient.getInstance().getGroupManager().updateGroup(userId, groupId, 4, safety, new TaskCallback() {
                @Override
                public void success(Object resp) {
                    onUpdateSuccess((UpdateGroupResponse) resp);
                }

                @Override
                public void error(Object resp) {
                    onUpdateError((UpdateGroupResponse) resp);
                }

                @Override
                public void timeOut(Object req) {
                    onUpdateTimeout((UpdateGroupRequest) req);
                }

                public void onUpdateSuccess(UpdateGroupResponse response) {
                    view.hideLoading();
                    view.close();
                }

                // On failure the screen stays open and no message is shown.
                public void onUpdateError(UpdateGroupResponse response) {
                    view.dismissLoadingWithMode(2);
                }

                public void onUpdateTimeout(UpdateGroupRequest request) {
                    view.dismissLoadingWithMode(2);
                }
            });
        }

    }
}
