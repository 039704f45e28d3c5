/*
 * Shows the signed-in user's own card in a bottom sheet: avatar, name with a gender icon, fan
 * count, signature, interest tags and a QR code entry. initContentView binds the views, creates
 * and starts one CardPresenter, and hands it an Intent that carries the current user's id from
 * ImClient. The presenter then fills the card by calling back into view methods such as
 * loadAvatar, showSignature and setFavorite. Taps go through onViewClicked to the presenter or to
 * local helpers. Edits made in other screens come back through onActivityResult, where request
 * codes 12 and 11 update the signature or reload the card.
 */
package com.talnoza.kefang.ui.space.personinfo;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.util.CenteredImageSpan;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.im.ui.widget.BaseBottomSheetFragment;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.code.QrCodeDialogFragment;
import com.talnoza.kefang.ui.my.interest.SettingInterestActivity;

/**
 * 自己的用户信息dialog
 */
public class MyInfoDialogFragment extends BaseBottomSheetFragment implements PersonInfoContract.PersonInfoPresenter {
    @BindView(R.id.businessCard_iv_head)
    ImageView iv_head;//头像
    @BindView(R.id.businessCard_iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tvName)
    TextView tvName;//名字
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.businessCard_txt_sign)
    TextView businessCard_txt_sign;//签名
    @BindView(R.id.ivQRcode)
    ImageView ivQRcode;//二维码
    @BindView(R.id.tvInterests)
    TextView tvInterests;//兴趣标签

    @BindView(R.id.loadingView)
    LoadingView loadingView;
    private String userId;
    /**
     * Created on the first QR tap and reused on later taps, so it is configured only once.
     */
    private QrCodeDialogFragment qrCodeDialog;
    /**
     * Created in initContentView. The click and result handlers use it without a null check, so
     * they rely on initContentView having run first.
     */
    protected CardPresenter presenter;


    public static MyInfoDialogFragment newInstance() {
        return new MyInfoDialogFragment();
    }

    /**
     * This sheet uses a 350dp gap and a 250dp height, converted to pixels by the base class's
     * dpToPx; the card for other users uses 300dp for both.
     */
    @Override
    public int getStatusBarHeight() {
        return dpToPx(getContext(), 350);//设置间隔高度
    }

    @Override
    public int getSheetHeight() {
        return dpToPx(getContext(), 250);//设置整个弹框高度
    }

    @Override
    public void setupDialog() {

    }

    @Override
    public void releaseResources() {
        // Guarded because the presenter exists only after initContentView has run.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void refreshContent() {
        if (presenter != null) {
            presenter.refreshCard();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_info;
    }

    @Override
    public void initContentView() {
        // The views are bound first so the fields exist before the presenter, started below, can
        // call back into them.
        ButterKnife.bind(this, contentView);
        // The null check keeps a single presenter if the content view is set up again;
        // initFromIntent still runs on every setup.
        if (presenter == null) {
            presenter = new CardPresenter(this);
            presenter.start();
        }
        // An empty Intent is built only to carry the signed-in user's id under "userId", so the
        // presenter's initFromIntent path, also used for other users' cards, loads this user's own
        // card.
        Intent intent = new Intent();
        intent.putExtra("userId", ImClient.getInstance().getUserId());
        presenter.initFromIntent(intent);
    }

    @OnClick({R.id.ivDismiss, R.id.tvName, R.id.ivQRcode, R.id.tvInterests, R.id.businessCard_layout_user, R.id.rlLayoutSign})
    public void onViewClicked(View view) {
        // tvName and the user layout both open profile editing. ivDismiss only closes the sheet
        // and does not touch the presenter.
        switch (view.getId()) {
            case R.id.ivDismiss://关闭跳转
                dismiss();
                break;
            case R.id.tvName:
            case R.id.businessCard_layout_user://编辑资料
                presenter.openProfileEdit();
                break;
            case R.id.ivQRcode://跳转二维码
                showQrCodeDialog();
                break;
            case R.id.rlLayoutSign://编辑个性签名
                presenter.onLabelClick();
                break;
            case R.id.tvInterests://编辑兴趣标签
                presenter.onInterestsClick();
                break;

        }
    }

    private void showQrCodeDialog() {
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialogFragment();
            qrCodeDialog.setPersonalMode();
            qrCodeDialog.setAnimationStyle(R.style.style_dialog_in_out_center);
        }
        // Shown on the child fragment manager under the tag "qrCode", so it belongs to this dialog
        // rather than to the activity.
        qrCodeDialog.show(getChildFragmentManager(), "qrCode");
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void subscribeEvents() {

    }

    @Override
    public void loadAvatar(String photo) {
        PhotoUtils.displayAccountActivity(getActivity(), photo, iv_head);//头像
    }

    @Override
    public void updateNameGender(String name, boolean isMale) {
        tvName.setText(name);
        // Only the right-hand drawable is set, so the gender icon follows the name. Passing 0
        // clears any left, top or bottom drawable.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, isMale ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_women, 0);

    }

    @Override
    public void showSignature(String sign, boolean isSelf) {
        //个性签名
        if (TextUtils.isEmpty(sign)) {
            // An empty or null signature becomes this edit prompt in gray, while real text uses
            // the darker color below.
            sign = "编辑个人签名";
            businessCard_txt_sign.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            businessCard_txt_sign.setTextColor(getResources().getColor(R.color.color_black_oe));
        }
        businessCard_txt_sign.setVisibility(View.VISIBLE);

        // A trailing space is appended so the edit icon can replace it. For the sign "hi", the
        // label is "hi " with length 3, and the span covers index 2 to 3.
        String label = sign + " ";
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(label);
            Drawable rightDrawable = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_edit);
            // The bounds start 16px in and end 5px past the intrinsic size, which shifts the icon
            // away from the text. For a 40x40 drawable the bounds are (16,0)-(45,45).
            rightDrawable.setBounds(0 + 16, 0, rightDrawable.getIntrinsicWidth() + 5,
                    rightDrawable.getIntrinsicHeight() + 5);
            CenteredImageSpan span = new CenteredImageSpan(rightDrawable);
            spannableString.setSpan(span, label.length() - 1, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            businessCard_txt_sign.setText(spannableString);
        } catch (Exception e) {
            // Any failure while building the span, including the drawable lookup, falls back to
            // the plain label with its trailing space.
            e.printStackTrace();
            businessCard_txt_sign.setText(label);
        }
    }

    @Override
    public void updateFansNum(String fansText) {
        // fansText is parsed as HTML, so markup in it styles the fans line.
        tvFans.setText(Html.fromHtml(fansText));
    }

    @Override
    public void setFollowState(boolean followed, boolean hideAddFriend) {

    }

    @Override
    public void openChat(String name, String photo, String userId) {

    }

    @Override
    public void openUserSetting(String largePhoto) {
        // Request code 11 is matched in onActivityResult, which reloads the whole card.
        startActivityForResult(IntentFactory.createUserSettingIntent(getContext(), largePhoto), 11);
    }

    @Override
    public void openPersonSetting(String userId, String userName, String photo, boolean doNotDisturb, boolean blackIn, boolean canNotSeeMy, boolean myNotSee, boolean stranger) {

    }

    @Override
    public void showAddFriend(boolean applied) {

    }

    @Override
    public void showDeletedNotice(String userId) {

    }

    @Override
    public void setStrangerLayout(boolean stranger) {

    }

    @Override
    public void setFriendLayout(boolean friend) {

    }

    @Override
    public void renderUserInfo(String userId, String userName, String photo, String largePhoto, int sex, String region, String birthday, String remark, String memoInGroup, boolean stranger, String labels) {

    }

    @Override
    public void openSignEdit(String sign) {
        // Request code 12 comes back in onActivityResult with the new text under "userSigned".
        startActivityForResult(IntentFactory.createUpdateSignIntent(getContext(), sign), 12);
    }

    @Override
    public void openInterestSetting(String labels) {
        SettingInterestActivity.startWithText(getActivity(), labels, 34);
    }

    @Override
    public void dismissDeletedNotice() {

    }

    @Override
    public void updateSpaceImage(String card, boolean enabled) {

    }

    @Override
    public void openUserSpace(String userId) {

    }

    @Override
    public void setFavorite(String labels) {
        if (!TextUtils.isEmpty(labels)) {
            // Comma-separated tags are joined with " | ", so "music,travel" shows as "标签：music |
            // travel".
            String tag = labels.replaceAll(",", " | ");
            tvInterests.setText("标签：" + tag);
            tvInterests.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_black_oe));
        } else {
            // With no tags, a gray prompt is shown instead, and the view stays visible so it can
            // still be tapped to pick tags.
            tvInterests.setText("选择兴趣标签");
            tvInterests.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
        }
        tvInterests.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInfoLoaded(PersonInfoContract.PersonInfoView userInfoView) {

    }

    @Override
    public void onLoadFinished(int errorMsgRes) {
        // errorMsgRes is not displayed; every finish just hides the loading view.
        dismissLoadingDelayed();
    }

    @Override
    public void dismissLoadingDelayed() {
        // Hides the loading view at once; nothing here delays it.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String s) {
        // The message text is not passed to the loading view.
        loadingView.showLoading();
    }

    @Override
    public void showLoadingWithLayout(String s, int layoutResId, boolean cancelable) {
        // layoutResId and cancelable have no effect here; this reduces to showLoading.
        showLoading(s);
    }


    @Override
    public void tearDown() {
        // The base teardown runs before the presenter is destroyed. This destroy call is separate
        // from the release done in releaseResources.
        super.tearDown();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null data Intent is handled. Cancels and empty results leave
        // the card as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    switch (requestCode) {
                        case 12://修改签名
                            String sign = data.getStringExtra("userSigned");
                            // The presenter gets the new signature and the view is redrawn right
                            // away, without waiting for a reload.
                            presenter.setUserSign(sign);
                            showSignature(sign, true);
                            break;
                        case 11://修改资料
                            // A profile edit can change several fields, so the whole card is
                            // reloaded rather than patched.
                            presenter.loadUserCard();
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
