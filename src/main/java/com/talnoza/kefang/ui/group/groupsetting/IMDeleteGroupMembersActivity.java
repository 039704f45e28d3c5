/*
 * Member removal screen. Only the vertical list is shown. Tapping a row's right-hand view opens a
 * confirmation dialog, and confirming calls removeMember on RemoveMemberPresenter; the base
 * listener has already stored that row in selectedMember. onMemberRemoveClick passes straight to
 * the presenter's onRemoveClick.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ThemedDialogBase;

import java.util.List;

/**
 * 删除群成员Activity
 */
public class IMDeleteGroupMembersActivity extends IMAbsGroupMembersActivity {
    /**
     * Typed handle to the presenter built in createPresenter, used by the dialog and the remove
     * callbacks.
     */
    private RemoveMemberPresenter removeMemberPresenter;

    public static void start(Context context,ImGroupTable groupTable){
        Intent intent = new Intent(context, IMDeleteGroupMembersActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IMAbsGroupMembersActivity.GROUP_TABLE_EXTRA,groupTable);
        context.startActivity(intent);
    }

    /**
     * 创建presenter的回调
     */
    @Override
    protected BasePresenter createPresenter(){
        removeMemberPresenter =  new RemoveMemberPresenter(this);
        return removeMemberPresenter;
    }

    /**
     * 配置header的回调
     */
    @Override
    protected void configureHeader() {
        // Only the vertical list is used here. Delete, power icon and left swipe flags are all set
        // before the adapter's notifyDataSetChanged() call.
        horizontalContainer.setVisibility(View.GONE);

        toolbar.setTitle(getString(R.string.remove_group_member));
        memberAdapter.setShowDelete(true);
        memberAdapter.setShowPowerIcon(true);
        memberAdapter.setCanLeftSwipe(true);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMemberItemClick(ImGroupMemberTable memberTable) {

    }

    @Override
    protected void onHorizontalMemberClick(ImGroupMemberTable memberTable) {

    }

    @Override
    protected void onMemberRightClick(ImGroupMemberTable memberTable) {
        // Confirm is the only path to removeMember; the left button closes the dialog without any
        // action.
        new ThemedDialogBase(this).showWithContent(new TwoButtonDialog.DialogContent(null,getString(R.string.im_group_delete_group_member),getString(R.string.comm_cancel),getString(R.string.comm_confirm)),new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                removeMemberPresenter.removeMember();
            }
        });
    }

    @Override
    protected void onMemberRemoveClick(ImGroupMemberTable memberTable) {
        // No member is passed on; selectedMember is the presenter's only source for which row this
        // concerns.
        removeMemberPresenter.onRemoveClick();
    }

    @Override
    public void onItemSelected(ImGroupMemberTable memberTable) {
        List<ImGroupMemberTable> memberTableList = memberAdapter.getData();
        int position = memberTableList.indexOf(memberTable);
    }
}
