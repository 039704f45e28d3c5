/*
 * Lists a group's members read-only, on top of IMAbsGroupMembersActivity. configureHeader hides
 * the horizontal strip and turns on power icons, and each member tap, from either callback, opens
 * that member's group business card. The remove, right-click and horizontal-member hooks are
 * empty, so those gestures do nothing here.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;

/**
 * 查看群组成员页面
 */
public class IMViewGroupMembersActivity extends IMAbsGroupMembersActivity {
	/**
	 * The item is cast without a check, so anything other than an ImGroupMemberTable throws
	 * ClassCastException.
	 */
	public void onItemClicked(Object item) {
		onItemSelected((ImGroupMemberTable) item);
	}

	public static void start(Context context, ImGroupTable imGroupTable) {
		Intent intent = new Intent(context, IMViewGroupMembersActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The group table travels under the "group_table" extra key.
		intent.putExtra("group_table", imGroupTable);
		context.startActivity(intent);
	}

	@Override
	protected BasePresenter createPresenter() {
		return new GroupMemberListPresenter(this);
	}

	@Override
	protected void configureHeader() {
		horizontalContainer.setVisibility(View.GONE);
		toolbar.setTitle(getString(R.string.group_members));
		memberAdapter.setShowPowerIcon(true);
		// The list is refreshed so rows that are already bound pick up the power icons.
		memberAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onMemberItemClick(ImGroupMemberTable table) {
		startActivity(IntentFactory.createGroupBusinessCardIntent(IMViewGroupMembersActivity.this, table.getGroupId(), table.getUserId()));
	}

	@Override
	protected void onHorizontalMemberClick(ImGroupMemberTable table) {
	}

	@Override
	protected void onMemberRightClick(ImGroupMemberTable table) {
	}

	@Override
	protected void onMemberRemoveClick(ImGroupMemberTable table) {
	}

	@Override
	public void onItemSelected(ImGroupMemberTable table) {
		startActivity(IntentFactory.createGroupBusinessCardIntent(IMViewGroupMembersActivity.this, table.getGroupId(), table.getUserId()));
	}
}
