/*
 * Shows another user's card in a bottom sheet and lets the viewer follow, add, message or
 * configure that user. newInstance stores the caller's Intent. initContentView binds the views,
 * creates and starts one CardPresenter, and passes it that Intent. The presenter then drives the
 * view through callbacks such as setFollowState, showAddFriend, setStrangerLayout and
 * showSignature. Taps go through onViewClicked to the presenter, and the settings screen started
 * with request code 1000 reports relation changes back through onActivityResult. The visibility of
 * the follow and add-friend buttons depends on the order in which the presenter calls these
 * callbacks.
 */
package com.talnoza.kefang.ui.space.personinfo;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.widget.LoadingView;
import com.talnoza.im.ui.widget.BaseBottomSheetFragment;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.chat.IMPersonChatDetailActivity;
import com.talnoza.kefang.ui.user.info.PersonMoreInfoActivity;
import com.talnoza.kefang.ui.user.personsetting.PersonSettingActivity;
import com.talnoza.kefang.widget.ThemedDialogBase;

/**
 * 用户信息dialog
 */
public class PersonInfoDialogFragment extends BaseBottomSheetFragment implements PersonInfoContract.PersonInfoPresenter {
    @BindView(R.id.businessCard_iv_head)
    ImageView iv_head;//头像
    @BindView(R.id.businessCard_iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tvName)
    TextView tvName;//名字
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.businessCard_txt_sign)
    TextView tvSignName;//签名
    @BindView(R.id.businessCard_btn_attention)
    TextView btnAttention;//关注按钮
    @BindView(R.id.tvInterests)
    TextView tvInterests;
    @BindView(R.id.businessCard_txt_addFriend)
    TextView businessCardTxtAddFriend;
    @BindView(R.id.businessCard_txt_send)
    TextView tvSendMsg;
    @BindView(R.id.businessCard_txt_hasSomeThing)
    TextView tvLiaoTa;
    @BindView(R.id.businessCard_layout_friend)
    RelativeLayout businessCardLayoutFriend;
    @BindView(R.id.businessCard_layout_stranger)
    LinearLayout businessCardLayoutStranger;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * Created in initContentView. The click, dialog and result handlers use it without a null
     * check.
     */
    protected CardPresenter presenter;
    /**
     * Holds the latest deleted-notice dialog so dismissDeletedNotice can close it; each
     * showDeletedNotice replaces it.
     */
    private ThemedDialogBase deleteNoticeDialog;

    private String userId;
    /**
     * The Intent given to newInstance. initContentView hands it to the presenter, so it must be
     * set before the content view is created.
     */
    private Intent intent;

    public static PersonInfoDialogFragment newInstance(Intent intent) {
        PersonInfoDialogFragment fragment = new PersonInfoDialogFragment();
        // The Intent is kept in an instance field, not in the fragment's arguments.
        fragment.intent = intent;
        return fragment;
    }

    /**
     * Here the gap and the sheet height are both 300dp, converted to pixels by the base class's
     * dpToPx.
     */
    @Override
    public int getStatusBarHeight() {
        return dpToPx(getContext(), 300);//设置间隔高度
    }

    @Override
    public int getSheetHeight() {
        return dpToPx(getContext(), 300);//设置整个弹框高度
    }

    @Override
    public void setupDialog() {

    }

    @Override
    public void refreshContent() {
        if (presenter != null) {
            presenter.refreshCard();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_person_info;
    }

    @Override
    public void initContentView() {
        // Views are bound before the presenter starts so its callbacks find them.
        ButterKnife.bind(this, contentView);
        if (presenter == null) {
            presenter = new CardPresenter(this);
            presenter.start();
        }
        // Runs on every content-view setup, even when the presenter already exists.
        presenter.initFromIntent(intent);
    }

    @OnClick({
            R.id.ivDismiss,
            R.id.tvName,
            R.id.businessCard_layout_user,
            R.id.businessCard_txt_addFriend,
            R.id.businessCard_txt_hasSomeThing,
            R.id.businessCard_txt_send,
            R.id.ivSetting,
            R.id.businessCard_btn_attention})
    public void onViewClicked(View view) {
        // Each tap maps to one presenter action, except ivDismiss, which only closes the sheet.
        switch (view.getId()) {
            case R.id.ivDismiss://关闭跳转
                dismiss();
                break;
            case R.id.tvName:
            case R.id.businessCard_layout_user://编辑资料
                presenter.openProfileEdit();
                break;
            case R.id.ivSetting://设置属性
                presenter.openSettings();
                break;
            case R.id.businessCard_btn_attention://关注
                presenter.followUser();
                break;
            case R.id.businessCard_txt_addFriend://加好友
                presenter.addFriend();
                break;
            case R.id.businessCard_txt_send://发信息
                presenter.openChat();
                break;
            case R.id.businessCard_txt_hasSomeThing:
                // This runs startChat, a separate presenter entry from the send button's openChat.
                presenter.startChat();
                break;

        }
    }

    @Override
    public void loadAvatar(String photo) {
        PhotoUtils.displayAccountActivity(getActivity(), photo, iv_head);//头像
    }

    @Override
    public void setFavorite(String labels) {
        if (!TextUtils.isEmpty(labels)) {
            // Comma-separated tags are joined with " | ", so "a,b" shows as "标签：a | b".
            String tag = labels.replaceAll(",", " | ");
            tvInterests.setText("标签：" + tag);
            tvInterests.setVisibility(View.VISIBLE);
        } else {
            // With no tags the row is removed from the layout instead of showing a prompt.
            tvInterests.setVisibility(View.GONE);
        }
    }

    @Override
    public void openInterestSetting(String labels) {

    }

    @Override
    public void updateNameGender(String name, boolean isMale) {
        tvName.setText(name);
        // Only the right-hand drawable is set, so the gender icon follows the name. Passing 0
        // clears the other three sides.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, isMale ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_women, 0);

    }

    @Override
    public void showSignature(String sign, boolean isSelf) {
        //个性签名
        if (TextUtils.isEmpty(sign)) {
            // An empty or null signature shows the space_not_stay string in gray rather than an
            // edit prompt.
            tvSignName.setText(R.string.space_not_stay);
            tvSignName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
        } else {
            tvSignName.setText(sign);
            tvSignName.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_black_oe));
        }
        tvSignName.setVisibility(View.VISIBLE);

    }

    @Override
    public void updateFansNum(String fansText) {
        // fansText is parsed as HTML, so markup in it styles the count line.
        tvFans.setText(Html.fromHtml(fansText));
    }

    @Override
    public void setFollowState(boolean followed, boolean hideAddFriend) {
        // The follow button is always made visible here. When hideAddFriend is true, add-friend is
        // set INVISIBLE so it keeps its place in the layout; when false, it is left as it was.
        btnAttention.setVisibility(View.VISIBLE);
        if (hideAddFriend) {
            businessCardTxtAddFriend.setVisibility(View.INVISIBLE);
        }
        // Followed shows "已关注" on the gray border. Otherwise the button shows "关注" on the
        // primary-colored border.
        if (followed) {
            btnAttention.setText("已关注");
            btnAttention.setBackgroundResource(R.drawable.shape_border_radius6_gray_e6);
        } else {
            btnAttention.setText("关注");
            btnAttention.setBackgroundResource(R.drawable.shape_border_radius6_primary_dark);
        }
    }

    @Override
    public void openChat(String name, String photo, String userId) {
        // Only userId and name reach the chat screen; photo is not passed.
        IMChatActivity.startChatSimple(getActivity(), 1, 0, userId, name);
    }

    @Override
    public void openUserSetting(String largePhoto) {

    }

    @Override
    public void openPersonSetting(String userid, String userName, String photo, boolean doNotDisturb, boolean blackIn, boolean canNotSeeMy, boolean myNotSee, boolean stranger) {
        // doNotDisturb travels as "skipMsg" and blackIn as "blackIn". onActivityResult reads the
        // same keys back for request code 1000.
        Intent intent = new Intent(getActivity(), PersonSettingActivity.class);
        intent.putExtra("userid", userid);
        intent.putExtra("userName", userName);
        intent.putExtra("photo", photo);
        intent.putExtra("stranger", stranger);
        intent.putExtra("canNotSeeMy", canNotSeeMy);
        intent.putExtra("myNotSee", myNotSee);
        intent.putExtra("skipMsg", doNotDisturb);//消息免打扰
        intent.putExtra("blackIn", blackIn);//黑名单
        startActivityForResult(intent, 1000);
    }

    @Override
    public void showAddFriend(boolean applied) {
        // Add-friend is always made visible here. Whichever of this and setFollowState runs last
        // decides its visibility.
        businessCardTxtAddFriend.setVisibility(View.VISIBLE);
        // Applied shows "已申请" on the gray border. Otherwise the button shows "加好友" on the primary
        // border, the same styling as the follow button.
        if (applied) {
            businessCardTxtAddFriend.setText("已申请");
            businessCardTxtAddFriend.setBackgroundResource(R.drawable.shape_border_radius6_gray_e6);
        } else {
            businessCardTxtAddFriend.setText("加好友");
            businessCardTxtAddFriend.setBackgroundResource(R.drawable.shape_border_radius6_primary_dark);
        }
    }

    @Override
    public void dismissDeletedNotice() {
        // Does nothing when no notice has been shown yet.
        if (deleteNoticeDialog != null) {
            deleteNoticeDialog.dismiss();
        }
    }

    //对方删除好友弹框
    @Override
    public void showDeletedNotice(String userId) {
        // A fresh dialog is made on each call. It ignores back presses and outside taps, so the
        // user must choose one of the two buttons.
        deleteNoticeDialog = new ThemedDialogBase(getActivity());
        deleteNoticeDialog.setCanceledOnTouchOutside(false);
        deleteNoticeDialog.setCancelable(false);
        deleteNoticeDialog.showWithContent(new TwoButtonDialog.DialogContent("对方已将你删除", "点击确定则将好友从列表移出", "取消", "确定"), new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {//确定删除
                // The friend is deleted first. Then any IMChatActivity and
                // IMPersonChatDetailActivity that AppLifecycleManager finds open are finished;
                // either may be absent, hence the null checks.
                presenter.deleteFriend();
                AppLifecycleManager lifecycleManager = AppLifecycleManager.getShared();
                Activity chatActivity = lifecycleManager.findActivity(IMChatActivity.class);
                if (chatActivity != null) {
                    chatActivity.finish();
                }
                Activity personActivity = lifecycleManager.findActivity(IMPersonChatDetailActivity.class);
                if (personActivity != null) {
                    personActivity.finish();
                }

            }

            @Override
            public void onLeftClick() {
                // Cancel deletes nothing; it finishes the activity that hosts this sheet.
                getActivity().finish();
            }
        });
    }

    @Override
    public void renderUserInfo(String userId, String userName, String photo, String largePhoto, int sex, String region, String birthday, String remark, String memoInGroup, boolean stranger, String labels) {
        // The fragment itself is passed to PersonMoreInfoActivity.start, not its activity.
        PersonMoreInfoActivity.start(this, userId, userName, photo, largePhoto, sex, region, birthday, remark, memoInGroup, stranger, labels);
    }

    @Override
    public void setStrangerLayout(boolean stranger) {
        // The stranger row and the follow button follow the same flag and show only for strangers.
        // Because setFollowState later makes the follow button visible regardless, the call order
        // decides the final state.
        businessCardLayoutStranger.setVisibility(stranger ? View.VISIBLE : View.GONE);//陌生人显示
        btnAttention.setVisibility(!stranger ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setFriendLayout(boolean friend) {
        // The friend row does not depend on the stranger row, so both show if both setters receive
        // true.
        businessCardLayoutFriend.setVisibility(friend ? View.VISIBLE : View.GONE);//好友显示
    }


    @Override
    public void onLoadFinished(int errorMsgRes) {
        // errorMsgRes is not displayed; every finish just hides the loading view.
        dismissLoadingDelayed();
    }

    @Override
    public void dismissLoadingDelayed() {
        // Hides the loading view at once; no delay is applied.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String s) {
        // The message text is not passed on.
        loadingView.showLoading();
    }

    @Override
    public void showLoadingWithLayout(String s, int layoutResId, boolean cancelable) {
        // layoutResId and cancelable have no effect here.
        showLoading(s);
    }

    @Override
    public void tearDown() {
        // The base teardown runs before the presenter is destroyed.
        super.tearDown();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void updateSpaceImage(String card, boolean enabled) {

    }

    @Override
    public void subscribeEvents() {

    }

    @Override
    public void openSignEdit(String sign) {

    }

    @Override
    public void openUserSpace(String userId) {

    }

    @Override
    public void onUserInfoLoaded(PersonInfoContract.PersonInfoView userInfoView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null data Intent is handled.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    switch (requestCode) {
                        case 1000://跳转设置返回
                            // Each flag defaults to false when its extra is absent, so a missing
                            // key reads as that setting being off.
                            boolean skipMsg = data.getBooleanExtra("skipMsg", false);
                            boolean blackIn = data.getBooleanExtra("blackIn", false);
                            boolean canNotSeeMy = data.getBooleanExtra("canNotSeeMy", false);
                            boolean myNotSee = data.getBooleanExtra("myNotSee", false);
                            boolean stranger = data.getBooleanExtra("stranger", false);
                            // needUpdateNick and userName go to the presenter together with the
                            // five flags in a single updateRelationState call.
                            boolean needUpdateNick = data.getBooleanExtra("needUpdateNick", false);
                            String username = data.getStringExtra("userName");
                            presenter.updateRelationState(skipMsg, blackIn, canNotSeeMy, myNotSee, stranger, needUpdateNick, username);
                            break;
                        case 1001://修改备注
                            // The returned remark name is null if the extra is absent, and it is
                            // passed to applyPartnerRemark either way.
                            String remarkName = data.getStringExtra("remarkName");
                            presenter.applyPartnerRemark(remarkName);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }


    /** The dialog creates its CardPresenter itself. */
    @Override
    public void setPresenter(PersonInfoContract.PersonInfoView presenter) {
    }

    @Override
    public void hideLoading() {
        // Same effect as dismissLoadingDelayed: the loading view goes GONE.
        dismissLoadingDelayed();
    }
}
