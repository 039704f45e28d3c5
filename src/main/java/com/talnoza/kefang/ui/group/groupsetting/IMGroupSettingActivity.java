/*
 * Shows the settings screen for one group chat, whose id arrives as an intent extra, and passes
 * every user action to a GroupSettingContract presenter. onCreate builds the views and then calls
 * presenter.start() and loadGroup(). The presenter answers through showGroup, showMembers and the
 * two checked setters. showGroup stores the group table and the caller's role, and later handlers
 * read both: the role picks dismiss or exit in the toolbar menu, hides some rows and decides
 * whether showMembers adds a remove tile. The member grid mixes real members with two synthetic
 * entries marked by the negative user ids, which the adapter and its click listener recognise.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.CustomFontTextView;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.group.creategroup.InviteOrCreateGroupActivity;
import com.talnoza.kefang.ui.group.groupcard.GroupCardActivity;
import com.talnoza.kefang.ui.my.code.QrCodeDialogFragment;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊设置页面
 */
public class IMGroupSettingActivity extends BaseActivity implements View.OnClickListener, GroupSettingContract.View2 {
	public static final String TAG = IMGroupSettingActivity.class.getSimpleName();
	public static final String EXTRA_TARGET_ID = "targetid";

	/**
	 * 成员列表的列数
	 */
	public static final int SPAN_COUNT = 5;
	/**
	 * 群组列表最多显示28个成员
	 */
	public static final int MAX_SHOWN_MEMBERS = SPAN_COUNT * 6 - 2;

	/**
	 * Marker user id for the synthetic add-member tile that showMembers appends; convert and the
	 * grid click listener compare against it to tell the tile from a real member.
	 */
	public static final String ADD_MEMBER_ID = "-1";

	/**
	 * Marker user id for the synthetic remove-member tile, handled the same way as ADD_MEMBER_ID.
	 */
	public static final String REMOVE_MEMBER_ID = "-2";

	private ImToolbarLayout toolbar;

	private SettingCheckItemView stickItem;
	private SettingCheckItemView noDisturbItem;
	private AppCompatImageView headImage;

	private TextView headNameText;
	private AppCompatTextView headidText;

	private CustomFontTextView memberCountText;

	private SettingItemView nameItem;
	private SettingItemView introductionItem;
	private SettingItemView nicknameItem;
	private SettingItemView qrcodeItem;
	private SettingItemView managermentItem;
	private SettingItemView clearRecordItem;

	private GroupSettingContract.Presenter presenter;

	/**
	 * Copied from the group table in showGroup and passed on to the name editor and the QR dialog.
	 */
	private String groupName;

	private String groupIntroduction;

	private RecyclerView membersList;
	private View membersMore;

	private String groupId;

	private ImGroupTable groupTable;

	private ActionSheetDialog dialog;

	/**
	 * Role from the group table, read by the toolbar menu, the introduction editor and
	 * showMembers; it stays 0 until showGroup assigns it.
	 */
	private int selfRole;

	/**
	 * Recreated on each menu tap and kept in a field so the cancel and item listeners can dismiss
	 * it.
	 */
	private ActionSheetDialog actionSheetDialog;

	private MemberAdapter memberAdapter;

	/**
	 * Set by showMembers from the signed-in user's own member entry and passed to the nickname
	 * editor; it stays null if that entry is never found.
	 */
	private String myNickname;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
	 * Activity.
	 */
	public static void start(Context context, String targetId) {
		Intent intent = new Intent(context, IMGroupSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_TARGET_ID, targetId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_setting);
		// groupId is read before the presenter exists, so getGroupId already answers when the
		// presenter asks for it.
		groupId = getIntent().getStringExtra(EXTRA_TARGET_ID);
		// The presenter field is assigned only in setPresenter, so this constructor must call it
		// before presenter.start() below.
		new GroupSettingPresenterImpl(this);
		// Views must exist before listeners are bound and before presenter callbacks write into
		// them.
		initViews();
		initToolbar();
		bindListeners();
		presenter.start();
		presenter.loadGroup();
	}

	@Override
	protected void onDestroy() {
		// The presenter is released before the activity's own teardown.
		presenter.destroy();
		super.onDestroy();
	}

	private void initViews() {
		toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
		stickItem = (SettingCheckItemView) findViewById(R.id.group_setting_stick);
		noDisturbItem = (SettingCheckItemView) findViewById(R.id.group_setting_no_disturbing);
		headImage = (AppCompatImageView) findViewById(R.id.group_setting_head);
		headNameText = (TextView) findViewById(R.id.group_setting_head_name);
		headidText = (AppCompatTextView) findViewById(R.id.group_setting_head_id);
		memberCountText = (CustomFontTextView) findViewById(R.id.group_setting_member_count);
		nameItem = (SettingItemView) findViewById(R.id.group_setting_name);
		introductionItem = (SettingItemView) findViewById(R.id.group_setting_introduction);
		nicknameItem = (SettingItemView) findViewById(R.id.group_setting_my_nickname);
		qrcodeItem = (SettingItemView) findViewById(R.id.group_setting_qr_code);
		managermentItem = (SettingItemView) findViewById(R.id.group_setting_managerment);
		clearRecordItem = (SettingItemView) findViewById(R.id.group_setting_clear_record);

		membersList = (RecyclerView) findViewById(R.id.im_group_setting_members);
		membersMore = findViewById(R.id.im_group_setting_members_more);
		GridLayoutManager gridlayoutManager = new GridLayoutManager(this, SPAN_COUNT);
		membersList.setLayoutManager(gridlayoutManager);
		// The grid does not scroll by itself, so it moves with the surrounding page.
		membersList.setNestedScrollingEnabled(false);
		// With no item animator, replacing the data in showMembers redraws the cells without
		// change animations.
		membersList.setItemAnimator(null);
		// The adapter starts empty; showMembers supplies its data.
		memberAdapter = new MemberAdapter(R.layout.item_im_group_setting_members, null);
		membersList.setAdapter(memberAdapter);
	}

	private void bindListeners() {
		headImage.setOnClickListener(this);
		stickItem.setOnClickListener(this);
		noDisturbItem.setOnClickListener(this);
		clearRecordItem.setOnClickListener(this);
		nameItem.setOnClickListener(this);
		qrcodeItem.setOnClickListener(this);
		nicknameItem.setOnClickListener(this);
		managermentItem.setOnClickListener(this);

		membersMore.setOnClickListener(this);
	}

	private void initToolbar() {
		toolbar.setTitle(getString(R.string.group_setting));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<IMToolbar.MenuItem2> menuItems = new ArrayList<>(1);
		// Only one menu entry exists, so the position passed to onItemSelected is never checked.
		menuItems.add(new IMToolbar.MenuItem2(true, "更多", R.mipmap.icon_more, Color.RED, 0));
		toolbar.setMenuItemFix(menuItems, new IMToolbar.OnMenuClickListener() {

			@Override
			public void onItemSelected(int position) {
				actionSheetDialog = new ActionSheetDialog(IMGroupSettingActivity.this);
				actionSheetDialog.show();
				actionSheetDialog.setCanceledOnTouchOutside(true);
				// Role 0 gets the dismiss entry and roles 1 and 2 the exit entry; any other role
				// leaves the sheet with only the cancel button.
				switch (selfRole) {
					case 0:
						actionSheetDialog.setItems(new String[]{getString(R.string.im_group_setting_dismiss)});
						break;
					case 1:
						actionSheetDialog.setItems(new String[]{getString(R.string.im_group_setting_exist)});
						break;
					case 2:
						actionSheetDialog.setItems(new String[]{getString(R.string.im_group_setting_exist)});
						break;
				}
				actionSheetDialog.setCancelButton(getString(R.string.comm_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionSheetDialog.dismiss();
					}
				});
				actionSheetDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The tapped position is ignored; the action is chosen again from
						// selfRole, matching the single entry listed above.
						switch (selfRole) {
							case 0:
								presenter.dismissGroup();
								break;
							case 1:
								presenter.exitGroup();
								break;
							case 2:
								presenter.exitGroup();
								break;
						}
						actionSheetDialog.dismiss();
					}
				});
			}
		});
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	@Override
	public String getMyUserId() {
		// Read from the ImClient singleton on every call, not cached.
		return ImClient.getInstance().getUserId();
	}

	@Override
	public void setTopChecked(boolean checked) {
		stickItem.setDefaultChecked(checked);
	}

	@Override
	public void setDoNotDisturbChecked(boolean checked) {
		noDisturbItem.setDefaultChecked(checked);
	}

	@Override
	public void showGroup(ImGroupTable groupTable) {
		this.groupTable = groupTable;
		Logger.verbose(TAG, groupTable.toString());
		groupName = groupTable.getGroupName();
		groupIntroduction = groupTable.getGroupIntroduction();
		PhotoUtils.displayAccountContext(this, groupTable.getGroupPhoto(), headImage);
		headNameText.setText(groupName);
		headidText.setText("群ID:" + groupTable.getGroupId());
		// A nonzero top time means the group is pinned; do-not-disturb counts as on only when the
		// stored value is exactly 1.
		stickItem.setDefaultChecked(groupTable.getGroupTopTime() != 0);
		noDisturbItem.setDefaultChecked(groupTable.getGroupDoNotDisturb() == 1);
		memberCountText.setText(" " + groupTable.getGroupNumMember() + "人");
		nameItem.setRightText(groupName);
		introductionItem.setRightText(groupIntroduction);

		selfRole = groupTable.getSelfRole();
		// Roles 0 and 1 see the management and name rows, while role 2 has both hidden. The
		// introduction listener is attached only here, so taps on that row do nothing until the
		// group has loaded.
		switch (selfRole) {
			case 0:
				managermentItem.setVisibility(View.VISIBLE);
				nameItem.setVisibility(View.VISIBLE);
				introductionItem.setOnClickListener(this);
				break;
			case 1:
				managermentItem.setVisibility(View.VISIBLE);
				nameItem.setVisibility(View.VISIBLE);
				introductionItem.setOnClickListener(this);
				break;
			case 2:
				managermentItem.setVisibility(View.GONE);
				nameItem.setVisibility(View.GONE);
				introductionItem.setOnClickListener(this);
				break;
		}
	}

	@Override
	public void showMembers(final List<ImGroupMemberTable> members) {
		// members must be non-null, since the loop below iterates it directly.
		Logger.debug(TAG, "setGroupMembers :" + (members == null ? "null" : members.size()));

		// The first entry whose user id matches the signed-in user supplies the nickname; if none
		// matches, the nickname row keeps its old text.
		for (ImGroupMemberTable table : members) {
			if (ImClient.getInstance().getUserId().equals(table.getUserId())) {
				myNickname = table.getUsefulMemberName();
				nicknameItem.setRightText(myNickname);
				break;
			}
		}
		List<ImGroupMemberTable> memberList = new ArrayList<>();
		// Example: with 40 members, only the first 28 are copied. The add tile and, unless the
		// role is 2, the remove tile follow, giving 30 cells, six full rows of SPAN_COUNT 5.
		for (int i = 0; i < members.size() && i < IMGroupSettingActivity.MAX_SHOWN_MEMBERS; i++) {
			memberList.add(members.get(i));
		}
		ImGroupMemberTable addTable = new ImGroupMemberTable();
		addTable.setUserId(ADD_MEMBER_ID);
		memberList.add(addTable);

		// 普通成员不显示移除按钮
		if (selfRole != 2) {
			ImGroupMemberTable removeTable = new ImGroupMemberTable();
			removeTable.setUserId(REMOVE_MEMBER_ID);
			memberList.add(removeTable);
		}

		memberAdapter.setNewData(memberList);
		// The listener is replaced on every call and captures the full members list, not the
		// truncated one.
		memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				ImGroupMemberTable table = (ImGroupMemberTable) adapter.getItem(position);
				String userId = table.getUserId();
				if (ADD_MEMBER_ID.equals(userId)) {
					// The invite screen gets the ids of every member, including those beyond the
					// 28 shown, with mode 1 and the group's current details from groupTable.
					ArrayList<String> groupMember = new ArrayList<String>();
					for (ImGroupMemberTable memberItem : members) {
						groupMember.add(memberItem.getUserId());
					}
					InviteOrCreateGroupActivity.start(IMGroupSettingActivity.this, 1,
							groupTable.getGroupId(), groupTable.getGroupName(), groupTable.getGroupPhoto(), groupTable.getGroupIntroduction(), groupMember);

				} else if (REMOVE_MEMBER_ID.equals(userId)) {
					// The remove screen receives the whole group table, so showGroup must have run
					// first.
					IMDeleteGroupMembersActivity.start(IMGroupSettingActivity.this, groupTable);
				} else {
					// A real member opens that member's business card for this group.
					Intent intent = IntentFactory.createGroupBusinessCardIntent(IMGroupSettingActivity.this, table.getGroupId(), userId);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void setPresenter(GroupSettingContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Message text goes to BaseActivity's loading indicator.
	 */
	public void showMessage(String message) {
		showLoading(message);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The more, management and QR branches read groupTable, so they
		// rely on showGroup having run.
		final int i = v.getId();
		if (i == R.id.group_setting_stick) {
			presenter.toggleTop();
		} else if (i == R.id.group_setting_no_disturbing) {
			presenter.toggleDoNotDisturb();
		} else if (i == R.id.group_setting_clear_record) {
			ThemedDialogBase dialogBase = new ThemedDialogBase(this);
			// Only the right button clears the history; the left button's handler is empty.
			dialogBase.showWithContent(new TwoButtonDialog.DialogContent(null, getString(R.string.im_clear_record),
							getString(R.string.im_red_packet_cancel), getString(R.string.im_red_packet_confirm)),
					new TwoButtonDialog.ButtonClickListener() {
						@Override
						public void onRightClick() {
							presenter.clearChatHistory();
						}

						@Override
						public void onLeftClick() {
						}
					});
		} else if (i == R.id.group_setting_head) {
			// Opens the group card with the group id and the signed-in user's id.
			GroupCardActivity.start(this, groupId, ImClient.getInstance().getUserId(), null);

		} else if (i == R.id.im_group_setting_members_more) {
			IMViewGroupMembersActivity.start(this, groupTable);

		} else if (i == R.id.group_setting_my_nickname) {
			// Each editable field opens ModifyActivity with its own mode number (1 nickname, 2
			// group name, 3 introduction) and its own bundle keys.
			Bundle bundle = new Bundle();
			bundle.putString("groupid", groupId);
			bundle.putString("nameingroup", myNickname);
			ModifyActivity.start(this, 1, bundle);
		} else if (i == R.id.group_setting_name) {
			Bundle bundle = new Bundle();
			bundle.putString("groupid", groupId);
			bundle.putString("groupname", groupName);
			ModifyActivity.start(this, 2, bundle);
		} else if (i == R.id.group_setting_introduction) {
			Bundle bundle = new Bundle();
			bundle.putString("groupid", groupId);
			bundle.putString("GROUP_INTRODUCTION", groupIntroduction);
			// Only role 2 is flagged as editing someone else's introduction.
			bundle.putBoolean("GROUP_INTRODUCTION_OTHER", selfRole == 2);
			ModifyActivity.start(this, 3, bundle);
		} else if (i == R.id.group_setting_managerment) {
			IMGroupManageAcitiviy.start(this, groupTable);
		} else if (i == R.id.group_setting_qr_code) {
			QrCodeDialogFragment dialogFragment = new QrCodeDialogFragment();
			// The QR dialog is given the group id, the cached name and the photo from groupTable.
			dialogFragment.setGroupInfo(groupId, groupName, groupTable.getGroupPhoto());
			dialogFragment.show(getSupportFragmentManager(), "groupQrCode");
		}
	}

	/**
	 * Binds the grid cells: the two marker tiles show a fixed icon and label, and real members
	 * show photo, name and a power badge.
	 */
	private class MemberAdapter extends BaseQuickAdapter<ImGroupMemberTable, BaseViewHolder> {
		public MemberAdapter(@LayoutRes int layoutResId, @Nullable List<ImGroupMemberTable> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, ImGroupMemberTable item) {
			if (ADD_MEMBER_ID.equals(item.getUserId())) {
				helper.setImageResource(R.id.im_group_setting_members_head, R.mipmap.im_group_setting_add);
				// setGone takes a visible flag, so false hides the view and true shows it: both
				// views are hidden, then the name is shown again to carry the tile label.
				helper.setGone(R.id.im_group_setting_member_name, false)
						.setGone(R.id.im_group_setting_member_type, false);
				helper.setGone(R.id.im_group_setting_member_name, true);
				helper.setText(R.id.im_group_setting_member_name, mContext.getString(R.string.add_group_member));
			} else if (REMOVE_MEMBER_ID.equals(item.getUserId())) {
				helper.setImageResource(R.id.im_group_setting_members_head, R.mipmap.im_group_setting_remove);
				helper.setGone(R.id.im_group_setting_member_name, false)
						.setGone(R.id.im_group_setting_member_type, false);
				helper.setGone(R.id.im_group_setting_member_name, true);
				helper.setText(R.id.im_group_setting_member_name, mContext.getString(R.string.remove_group_member2));
			} else {
				ImageView imageView = (ImageView) helper.getView(R.id.im_group_setting_members_head);

				PhotoUtils.displayAccountContext(mContext, item.getPhoto(), imageView);
				helper.setGone(R.id.im_group_setting_member_name, true);
				helper.setText(R.id.im_group_setting_member_name, item.getUsefulMemberName());
				ImageView ivtype = (ImageView) helper.getView(R.id.im_group_setting_member_type);
				// The badge follows user power: 0 hides it, 1 shows the manager icon and 2 the
				// creator icon. Any other value leaves a recycled cell's badge unchanged.
				switch (item.getUserPower()) {
					case 0:
						ivtype.setVisibility(View.GONE);
						break;
					case 1:
						ivtype.setVisibility(View.VISIBLE);
						ivtype.setImageResource(R.mipmap.im_group_type_manager);
						break;
					case 2:
						ivtype.setVisibility(View.VISIBLE);
						ivtype.setImageResource(R.mipmap.im_group_type_creater);
						break;
				}
			}
		}
	}

}
