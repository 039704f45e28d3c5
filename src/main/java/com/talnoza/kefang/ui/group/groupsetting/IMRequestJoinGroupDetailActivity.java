/*
 * Shows one request to join a group, passed in as a parcelable response, and lets the viewer
 * accept it or close the screen. onCreate reads the response and fills the applicant's photo and
 * name from it. It then creates a presenter whose callbacks fill the sex icon and area, the
 * inviter row and the accept button's state. Accepting goes through presenter.joinGroup() and ends
 * in onJoinFinished. Tapping the photo or the inviter row opens a business card built from the
 * same response.
 */
package com.talnoza.kefang.ui.group.groupsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class IMRequestJoinGroupDetailActivity extends BaseActivity implements View.OnClickListener, GroupJoinContract.GroupJoinView {
	public static final String EXTRA_JOIN_RESPONSE = "requestJoinGroupResponse";

	private ImToolbarLayout toolbar;
	private ImageView headImage;
	private TextView nameText;
	private TextView summaryText;

	private TextView acceptButton;
	private TextView cancelButton;

	private ImageView inviterHeadImage;
	private TextView inviterGroupCardText;

	/**
	 * Set once in onCreate; bindViews, getJoinResponse and the click handlers all read it.
	 */
	private RequestJoinGroupResponse joinResponse;

	private GroupJoinContract.GroupJoinPresenter presenter;

	private ImageView sexImage;
	private View inviterLayout;

	public static void start(Context context, RequestJoinGroupResponse requestJoinGroupResponse) {
		Intent intent = new Intent(context, IMRequestJoinGroupDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_JOIN_RESPONSE, requestJoinGroupResponse);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_join_group_detail);
		// Must be read before bindViews, which dereferences its data at once.
		joinResponse = getIntent().getParcelableExtra(EXTRA_JOIN_RESPONSE);
		bindViews();
		initToolbar();
		// The presenter field is assigned only through setPresenter, so this constructor must call
		// it for the accept button to work.
		new GroupSettingPresenter(this).start();
	}

	private void bindViews() {
		toolbar = (ImToolbarLayout) findViewById(R.id.toolbar);
		headImage = (ImageView) findViewById(R.id.iv_head);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		inviterLayout = findViewById(R.id.rl_inviter);
		nameText = (TextView) findViewById(R.id.tv_user_name);
		summaryText = (TextView) findViewById(R.id.tv_user_summary);
		inviterHeadImage = (ImageView) findViewById(R.id.iv_inviter_head);
		inviterGroupCardText = (TextView) findViewById(R.id.tv_inviter_group_card);
		acceptButton = (TextView) findViewById(R.id.tv_bt_accept);
		cancelButton = (TextView) findViewById(R.id.tv_bt_cancel);

		headImage.setOnClickListener(this);
		inviterLayout.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		RequestJoinGroupResponse.Request data = joinResponse.getData();
		PhotoUtils.displayAccountContext(IMRequestJoinGroupDetailActivity.this, data.photo, headImage);
		nameText.setText(data.userName);
	}

	public void initToolbar() {
		toolbar.setTitle(getString(R.string.im_group_request_join_group_detail));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setPresenter(GroupJoinContract.GroupJoinPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Context getContext() {
		return this;
	}

	public void showMessage(String message) {
		showLoading(message);
	}

	@Override
	public void showUserInfo(GetUserResponse userResponse) {
		UserInfoBean user = userResponse.getData().user;
		// Sex 0 shows the women icon; every other value shows the man icon.
		if (user.getSex() == 0) {
			sexImage.setImageResource(R.mipmap.ic_sex_women);
		} else {
			sexImage.setImageResource(R.mipmap.ic_sex_man);
		}
		// Area B is shown only when area A is present. Example: A "X" with B empty gives "X " with
		// a trailing space, and an empty A gives "" whatever B holds.
		summaryText.setText(TextUtils.isEmpty(user.getAreaAName()) ? ""
				: (user.getAreaAName() + " " + (TextUtils.isEmpty(user.getAreaBName()) ? "" : user.getAreaBName())));
	}

	@Override
	public void showMemberInfo(ImGroupMemberTable memberTable) {
		// With no inviter entry the whole inviter row is hidden, which also removes its click
		// target.
		if(memberTable == null){
			inviterLayout.setVisibility(View.GONE);
		}else {
			inviterGroupCardText.setText(memberTable.getUsefulMemberName());
			PhotoUtils.displayAccountContext(IMRequestJoinGroupDetailActivity.this, memberTable.getPhoto(), inviterHeadImage);
		}
	}

	@Override
	public void setJoinEnabled(boolean enabled) {
		// The replacement text says the person has already joined. Enabling the button again does
		// not restore the original text.
		if (!enabled) {
			acceptButton.setText("他已进入群聊");
		}
		acceptButton.setEnabled(enabled);
	}

	@Override
	public RequestJoinGroupResponse getJoinResponse() {
		return joinResponse;
	}

	@Override
	public void onJoinFinished() {
		finish();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_bt_cancel) {
			finish();

		} else if (i == R.id.tv_bt_accept) {
			presenter.joinGroup();

		} else if (i == R.id.rl_inviter) {
			// Opens the inviter's business card for the requested group.
			startActivity(IntentFactory.createGroupBusinessCardIntent(this, joinResponse.getData().groupId, joinResponse.getData().inviteUserId));

		} else if (i == R.id.iv_head) {
			// Opens the applicant's own business card with mode 3.
			startActivity(IntentFactory.createBusinessCardIntent(this, 3, joinResponse.getData().userId, false));

		}
	}
}
