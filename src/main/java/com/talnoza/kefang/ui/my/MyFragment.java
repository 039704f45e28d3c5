/*
 * Shows the signed-in user's personal page: a header with avatar, name and comma-separated label
 * chips, a space background image, a QR-code dialog and entries for wallet, dynamic posts, invites
 * and settings. onCreateView binds the views and then creates a MyPresenter, which registers
 * itself through setPresenter and draws the toolbar at once. Each time the page becomes visible,
 * the presenter reloads data and calls back into the show methods. A single clickLocked flag
 * blocks further taps after any navigation until onResume or the QR dialog's dismissal clears it.
 * onDestroyView releases the dialog, then the presenter, then the view bindings.
 */
package com.talnoza.kefang.ui.my;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.SettingItemBigView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.media.DrawableUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.code.QrCodeDialogFragment;
import com.talnoza.kefang.ui.setting.invite.InviteByShareActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import java.util.List;

public class MyFragment extends BaseFragment implements MyContract.View2 {
    private static final String TAG = "MyFragment";
    /**
     * Request code sent with the dynamic-page intent in onViewClicked.
     */
    private static final int REQUEST_CODE_DYNAMIC = 100;
    private static final int REQUEST_CODE_OTHER = 101;
    /**
     * Handle returned by ButterKnife.bind; unbinding it nulls every bound view field and detaches
     * the click listeners.
     */
    private Unbinder unbinder;
    /**
     * Set by MyPresenter's constructor through setPresenter, and nulled in onDestroyView after
     * destroy() is called on it.
     */
    private MyContract.Presenter presenter;
    @BindView(R.id.my_iv_header)
    AppCompatImageView ivUserHead;
    @BindView(R.id.my_txt_name)
    AppCompatTextView txtName;
    @BindView(R.id.toolbar)
    ImToolbarLayout mToolbar;
    @BindView(R.id.my_layout_user)
    RelativeLayout layoutUser;
    @BindView(R.id.my_layout_label)
    LinearLayout layoutLabel;
    @BindView(R.id.my_setting_wallet)
    SettingItemBigView walletItem;
    @BindView(R.id.my_setting_dynamic)
    SettingItemBigView dynamicItem;
    @BindView(R.id.my_setting_invite)
    SettingItemBigView inviteItem;
    @BindView(R.id.my_setting_setting)
    SettingItemBigView settingItem;
    @BindView(R.id.my_view_line1)
    View line1;
    @BindView(R.id.my_iv_code)
    ImageView ivQrcode;
    @BindView(R.id.my_iv_spaceBackground)
    AppCompatImageView ivSpaceBackground;
    @BindView(R.id.my_iv_spaceForeground)
    View ivSpaceForeground;
    @BindView(R.id.my_layout_guide)
    RelativeLayout layoutGuide;

    /**
     * Created on the first QR-code tap and reused by later taps; dismissed and dropped when the
     * view is destroyed.
     */
    private QrCodeDialogFragment qrCodeDialog;
    /**
     * Set by any tap on a clickable entry and held until onResume, or for the QR code until its
     * dialog is dismissed; while it is set, onViewClicked ignores taps, so one tap cannot open a
     * screen twice.
     */
    private boolean clickLocked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Views must be bound before the presenter is created, because MyPresenter's constructor
        // calls showToolbar, which touches mToolbar and ivSpaceForeground.
        unbinder = ButterKnife.bind(this, view);
        // The instance is not stored here; the constructor hands itself back through setPresenter.
        new MyPresenter(this);
        // Runs on the freshly bound views, so it replays each time the view is recreated.
        startEntranceAnimation();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from any screen opened by a tap resumes this fragment, which releases the tap
        // lock set in onViewClicked.
        clickLocked = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing with state loss allowed avoids an exception when teardown happens after the
        // fragment's state has been saved.
        if (qrCodeDialog != null) {
            qrCodeDialog.dismissAllowingStateLoss();
            qrCodeDialog = null;
        }
        // destroy() unregisters the presenter from the event bus, so no user-info refresh reaches
        // views that are about to be unbound.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // Unbinding nulls every bound view field and removes the click listeners; after this, none
        // of the show methods may be called.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // start() reloads the user info and space background on every visibility change; repeated
        // calls do not register twice on the event bus.
        if (presenter != null) {
            presenter.start();
            presenter.checkSessionExpired();//检测登录过期，踢出登录
        }
    }

    @Override
    public void showToolbar(String leftTitle, String rightTitle, String iconPath, List<IMToolbar.MenuItem2> menuItems) {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setMenuItem(menuItems, null);
        mToolbar.setTitle(leftTitle);
        // Darkens the space background with a black shape drawn at 40% opacity; the final argument
        // is 10dp converted to pixels for the screen density.
        ivSpaceForeground.setAlpha(0.4f);
        ivSpaceForeground.setBackground(DrawableUtil.createRoundedBackground(ContextCompat.getColor(this.getActivity(), R.color.standard_black), 0, 0, 0.0f, 0.0f, CommonUtils.dp2px(this.getActivity(), 10.0f)));
    }

    @Override
    public void showSpaceBackground(String iconPath) {
        // The path from the presenter is appended to the download base URL as it is, with no
        // separator added.
        ImageLoader2.getInstance().displayWithSize(this.getActivity(), ApiUrls.fileDownloadUrl + iconPath, ivSpaceBackground, 10);
    }

    @Override
    public void showSpaceError(String errorMessage) {

    }

    @Override
    public void showGuide() {
        // The guide overlay covers the page until tapped once; that tap hides it and removes its
        // own listener.
        layoutGuide.setVisibility(View.VISIBLE);
        layoutGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGuide.setVisibility(View.GONE);
                layoutGuide.setOnClickListener(null);
            }
        });
    }

    @Override
    public void setPresenter(MyContract.Presenter presenter) {
        // Called from MyPresenter's constructor while onCreateView is still running.
        this.presenter = presenter;
    }

    @Override
    public void showUserInfo(ImUserInfoTable userInfo) {
        // A null user leaves the current avatar, name and labels on screen.
        if (null != userInfo) {
            // 加载用户头像
            PhotoUtils.displayAccountFragment(this, userInfo.getPhoto(), ivUserHead);
            txtName.setText(userInfo.getUserName());

            // 加载用户标签
            String label = userInfo.getLabel();
            // Old chips are removed first, so repeated calls, such as one after each refresh
            // event, do not stack duplicates.
            if (layoutLabel.getChildCount() > 0) {
                layoutLabel.removeAllViews();
            }
            // Splitting "vip,new" gives two chips; String.split drops trailing empty parts, so
            // "vip," gives one chip, but "vip,,new" gives an empty middle chip.
            if (!TextUtils.isEmpty(label)) {
                // 如果标签不为空，解析字符串创建标签展示
                String[] labels = label.split(",");
                AppCompatTextView itemView = null;
                for (String labelItem : labels) {

                    itemView = createLabelView(labelItem);
                    layoutLabel.addView(itemView);
                }
            }
        }
    }

    @OnClick({R.id.my_iv_code, R.id.my_layout_user, R.id.my_setting_wallet, R.id.my_setting_dynamic, R.id.my_setting_invite, R.id.my_setting_setting})
    public void onViewClicked(View view) {
        // A tap while locked is ignored; the lock is released by onResume, by the QR dialog's
        // dismissal, or at once when no dialog exists yet.
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        switch (view.getId()) {
            case R.id.my_layout_user://用户空间
                UserSpaceActivity.startWithUserId(getContext(), ImClient.getInstance().getUserId());
                break;
            case R.id.my_setting_wallet:// 跳到我的钱包
                startActivity(IntentFactory.createMyWalletIntent(getContext()));
                break;
            case R.id.my_setting_dynamic://动态
                // presenter is not null-checked here; it is cleared only together with the view
                // bindings, so a click on a bound view always finds it.
                startActivityForResult(presenter.getDynamicIntent(), REQUEST_CODE_DYNAMIC);
                break;
            case R.id.my_setting_invite://邀请
                InviteByShareActivity.start(getActivity());
                break;
            case R.id.my_setting_setting://设置
                openSettings();
                break;
            case R.id.my_iv_code://二维码
                // The dialog is built once and kept, so later taps show the same instance in
                // personal mode.
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialogFragment();
                    qrCodeDialog.setPersonalMode();
                }
                // show() commits the fragment transaction without running it at once, so
                // getDialog() can still be null straight after it.
                qrCodeDialog.show(getFragmentManager(), "qrCode");
                Dialog dialog = qrCodeDialog.getDialog();
                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            clickLocked = false;
                        }
                    });
                } else {
                    // With no dialog to listen on, the lock is cleared now, so the button does not
                    // stay inactive until the next onResume.
                    clickLocked = false;
                }
                break;
        }
    }

    void openSettings() {
        Logger.verbose(TAG, "------ settingClick");
        startActivity(IntentFactory.createSystemSettingIntent(getContext()));
    }


    /**
     * 入场动画
     */
    private void startEntranceAnimation() {
        // The user header starts 60dp below its place and slides up to 0 while it fades in; the
        // three entries below it start at 0 and slide up by 60dp, each also fading in from
        // transparent.
        ObjectAnimator userMove = ObjectAnimator.ofFloat(layoutUser, "translationY", DensityUtil.dp2px(getContext(), 60), 0);
        ObjectAnimator userFade = ObjectAnimator.ofFloat(layoutUser, "alpha", 0, 1);
        ObjectAnimator dynamicMove = ObjectAnimator.ofFloat(dynamicItem, "translationY", 0, -DensityUtil.dp2px(getContext(), 60));
        ObjectAnimator dynamicFade = ObjectAnimator.ofFloat(dynamicItem, "alpha", 0, 1);
        ObjectAnimator inviteMove = ObjectAnimator.ofFloat(inviteItem, "translationY", 0, -DensityUtil.dp2px(getContext(), 60));
        ObjectAnimator inviteFade = ObjectAnimator.ofFloat(inviteItem, "alpha", 0, 1);
        ObjectAnimator settingMove = ObjectAnimator.ofFloat(settingItem, "translationY", 0, -DensityUtil.dp2px(getContext(), 60));
        ObjectAnimator settingFade = ObjectAnimator.ofFloat(settingItem, "alpha", 0, 1);
        // The header slide runs for 350ms with deceleration, while its fade runs separately for
        // 500ms with no delay.
        AnimatorSet userMoveSet = new AnimatorSet();
        //         设置持续时间
        userMoveSet.setDuration(350L);
        //         设置差值器
        userMoveSet.setInterpolator(new DecelerateInterpolator());
        userMoveSet.playTogether(userMove);
        userMoveSet.start();
        userFade.setDuration(500L).start();
        // The entries share a 450ms duration but start 80ms, 130ms and 180ms after the call, so
        // dynamic, invite and settings appear one after another; for example, settings finishes at
        // 180 + 450 = 630ms.
        dynamicMove.setDuration(450).setStartDelay(80);
        dynamicMove.setInterpolator(new DecelerateInterpolator());
        dynamicMove.start();
        dynamicFade.setDuration(450).setStartDelay(80);
        dynamicFade.start();
        inviteMove.setDuration(450).setStartDelay(130);
        inviteMove.setInterpolator(new DecelerateInterpolator());
        inviteMove.start();
        inviteFade.setDuration(450).setStartDelay(130);
        inviteFade.start();
        settingMove.setDuration(450).setStartDelay(180);
        settingMove.setInterpolator(new DecelerateInterpolator());
        settingMove.start();

        settingFade.setDuration(450).setStartDelay(180);
        settingFade.start();


    }


    /**
     * Builds one label chip: wrap-content size, a 5dp end margin as the gap between chips, 7dp
     * horizontal and 4dp vertical padding, and centered white 11sp text on the label background,
     * limited to one line.
     */
    private AppCompatTextView createLabelView(String label) {
        AppCompatTextView itemView = new AppCompatTextView(getContext());
        int paddingVertical = DensityUtil.dp2px(getContext(), 4);
        int paddingHorizontal = DensityUtil.dp2px(getContext(), 7);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(DensityUtil.dp2px(getContext(), 5));
        itemView.setLayoutParams(layoutParams);
        itemView.setBackgroundResource(R.drawable.shape_user_label_bg);
        itemView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(Color.WHITE);
        itemView.setTextSize(11);
        itemView.setText(label);
        itemView.setMaxLines(1);
        return itemView;
    }


}
