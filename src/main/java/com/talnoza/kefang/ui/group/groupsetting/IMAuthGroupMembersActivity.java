/*
 * Admin editing screen. The vertical list holds members and the horizontal strip holds admins,
 * both filled through the view callbacks by AdminManagePresenter. Tapping a member, or picking one
 * from search, asks for confirmation to promote; tapping an admin asks for confirmation to demote.
 * Only the confirm button calls the presenter. addAdmin and removeAdmin take no member argument,
 * so selectedMember must hold the member before they are called.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ThemedDialogBase;

/**
 * 编辑群管理员Activity
 */
public class IMAuthGroupMembersActivity extends IMAbsGroupMembersActivity{
    /**
     * The same object createPresenter returns to the base class, kept here with its own type so
     * the dialogs can call addAdmin and removeAdmin.
     */
    private AdminManagePresenter adminManagePresenter;

    public static void start(Context context,ImGroupTable groupTable){
        Intent intent = new Intent(context, IMAuthGroupMembersActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IMAbsGroupMembersActivity.GROUP_TABLE_EXTRA,groupTable);
        context.startActivity(intent);
    }

    /**
     * 创建presenter的回调
     */
    @Override
    protected BasePresenter createPresenter(){
        adminManagePresenter = new AdminManagePresenter(this);
        return adminManagePresenter;
    }

    /**
     * 配置header的回调
     */
    @Override
    protected void configureHeader() {
        toolbar.setTitle(getString(R.string.im_group_setting_manager));
    }

    @Override
    protected void onMemberItemClick(ImGroupMemberTable memberTable) {
        // The prompt text includes the member's useful name; the left button closes the dialog and
        // does nothing.
        new ThemedDialogBase(this)
                .showWithStyle(new TwoButtonDialog.DialogContent(null,getString(R.string.im_group_set_group_member_powerup,memberTable.getUsefulMemberName()),getString(R.string.comm_cancel),getString(R.string.comm_confirm)), new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {

                    }
                    @Override
                    public void onRightClick() {
                        // selectedMember already holds this row's member, because the base click
                        // listener stored it before calling this hook.
                        adminManagePresenter.addAdmin();
                    }
                }, new TwoButtonDialog.DialogStyle(0,ContextCompat.getColor(this,R.color.color_black_oe),ContextCompat.getColor(this,R.color.text_gray),ContextCompat.getColor(this,R.color.color_1FCEC3)));
    }

    @Override
    protected void onHorizontalMemberClick(ImGroupMemberTable memberTable) {
        new ThemedDialogBase(this)
                .showWithStyle(new TwoButtonDialog.DialogContent(null,getString(R.string.im_group_set_group_member_powerdown,memberTable.getUsefulMemberName()),getString(R.string.comm_cancel),getString(R.string.comm_confirm)), new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {

                    }
                    @Override
                    public void onRightClick() {
                        // Acts after the base listener has stored the tapped strip item in
                        // selectedMember.
                        adminManagePresenter.removeAdmin();
                    }
                }, new TwoButtonDialog.DialogStyle(0,ContextCompat.getColor(this,R.color.color_black_oe),ContextCompat.getColor(this,R.color.text_gray),ContextCompat.getColor(this,R.color.color_1FCEC3)));
    }

    @Override
    protected void onMemberRightClick(ImGroupMemberTable memberTable) {

    }

    @Override
    protected void onMemberRemoveClick(ImGroupMemberTable memberTable) {

    }

    @Override
    public void onItemSelected(final ImGroupMemberTable memberTable) {
        new ThemedDialogBase(this)
                .showWithStyle(new TwoButtonDialog.DialogContent(null,getString(R.string.im_group_set_group_member_powerup,memberTable.getUsefulMemberName()),getString(R.string.comm_cancel),getString(R.string.comm_confirm)), new TwoButtonDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {

                    }
                    @Override
                    public void onRightClick() {
                        // Search picks don't pass through the list listeners, so selectedMember is
                        // set here before addAdmin. It is set only on confirm, so cancelling keeps
                        // the previous selection.
                        selectedMember = memberTable;
                        adminManagePresenter.addAdmin();
                    }
                }, new TwoButtonDialog.DialogStyle(0,ContextCompat.getColor(this,R.color.color_black_oe),ContextCompat.getColor(this,R.color.text_gray),ContextCompat.getColor(this,R.color.color_1FCEC3)));
    }

}
