/*
 * Renders a user's profile card as the passive view of CardContract, and sends every tap on it to
 * a presenter. onCreate binds the layout and creates the presenter. The presenter field is set
 * only by setPresenter, so construction must call it back before start() runs. The target userId
 * is then read from the launching Intent, and the whole Intent goes to the presenter. The
 * presenter pushes data back through the show* methods and asks for navigation through the start*
 * methods. Screens opened for a result report back in onActivityResult, which forwards their
 * extras to the presenter or asks it to reload.
 */
package com.talnoza.kefang.ui.my.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.CenteredImageSpan;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.RoundImageView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.media.DrawableUtil;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.chat.IMPersonChatDetailActivity;
import com.talnoza.kefang.ui.my.code.QrCodeDialogFragment;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.talnoza.kefang.ui.my.interest.SettingInterestActivity;
import com.talnoza.kefang.ui.space.user.UserSpaceActivity;
import com.talnoza.kefang.ui.user.info.PersonMoreInfoActivity;
import com.talnoza.kefang.ui.user.personsetting.PersonSettingActivity;
import com.talnoza.kefang.widget.ThemedDialogBase;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户名片页
 */
public class BusinessCardActivity extends BaseActivity implements CardContract.View {

    private static final String TAG = "BusinessCardActivity";

    /**
     * Request codes for screens this activity starts for a result. onActivityResult switches on
     * these constants alongside the literals 1000, 1001 and 34.
     */
    private static final int REQUEST_EDIT_REMARK = 10;
    public static final int REQUEST_USER_SETTING = 11; //用户设置
    public static final int REQUEST_EDIT_SIGN = 12; //修改签名
    private static final int REQUEST_EDIT_HEAD = 13; //修改个人头像
    @BindView(R.id.businessCard_title)
    IMToolbar titleBar;

    @BindView(R.id.businessCard_iv_head)
    AppCompatImageView ivHead;
    @BindView(R.id.businessCard_txt_name)
    TextView txtName;
    @BindView(R.id.businessCard_tv_fans)
    TextView tvFans; //粉丝
    @BindView(R.id.businessCard_iv_sex)
    AppCompatImageView ivSex;

    @BindView(R.id.businessCard_btn_attention)
    TextView btnAttention;
    @BindView(R.id.businessCard_txt_hasSomeThing)
    TextView txtHasSomeThing;
    @BindView(R.id.businessCard_iv_tag)
    ImageView businessCardIvTag;

    @BindView(R.id.businessCard_txt_addFriend)
    TextView businessCardTxtAddFriend;
    @BindView(R.id.businessCard_layout_stranger)
    LinearLayout businessCardLayoutStranger;

    @BindView(R.id.businessCard_txt_send)
    TextView businessCardTxtSend;
    @BindView(R.id.businessCard_layout_friend)
    LinearLayout businessCardLayoutFriend;

    @BindView(R.id.businessCard_tv_sign)
    TextView businessCard_tv_sign; //签名

    @BindView(R.id.iv_space_background)
    RoundImageView iv_space_background;  //用户背景

    @BindView(R.id.flLayoutSpaceNotSee)
    LinearLayout flLayoutSpaceNotSee;
    @BindView(R.id.businessCard_layout_sign) //签名输入布局
            LinearLayout businessCard_layout_sign;

    @BindView(R.id.llInterest)
    LinearLayout llInterest; //兴趣标签

    @BindView(R.id.businessCard_scroll)
    NestedScrollView scrollView;

    /**
     * Created on the first QR menu tap and reused afterwards, so setPersonalMode runs only once
     * per activity.
     */
    private QrCodeDialogFragment qrCodeDialog;

    private CardContract.Presenter presenter;

    /**
     * Becomes true only when the launching Intent's userId equals the logged-in IM user's id. It
     * stays false for a missing or empty extra. The toolbar menu listener reads it at tap time.
     */
    private boolean isSelf;

    private Intent intent;

    /**
     * Taken from the "userId" extra. It is null if the extra is absent.
     */
    private String userId;

    /**
     * Holds the latest dialog from showDeletedDialog so that dismissDeleteDialog can close it.
     * Each call to showDeletedDialog replaces it.
     */
    private ThemedDialogBase confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_card);
        ButterKnife.bind(this);
        new BusinessCardPresenter(this);
        // presenter must be non-null here, and setPresenter is its only assignment. start() runs
        // before initData, so at this point isSelf is still false and parseIntent has not been
        // called.
        presenter.start();
        initData();
        initToolbar();
    }

    private void initToolbar() {
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessCardActivity.this.finish();
            }
        });
    }

    /**
     * Decides isSelf from the "userId" extra, then passes the complete launching Intent to
     * presenter.parseIntent.
     */
    private void initData() {
        intent = getIntent();
        userId = intent.getStringExtra("userId");
        // isEmpty guards against a null or empty extra. ImClient's id is the receiver of equals,
        // so it must be non-null when this runs.
        if (!TextUtils.isEmpty(userId) && ImClient.getInstance().getUserId().equals(userId)) {
            isSelf = true;
        }
        presenter.parseIntent(intent);
    }

    @Override
    public int getStatusBarStyle() {
        return 5;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void setPresenter(CardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the application context rather than the activity. createInterestTag constructs its
     * tag views with this context, but it resolves colours with the activity itself.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showLoading(String message) {
        this.showLoadingDialog(message, false, true);
    }

    /**
     * Installs exactly one toolbar item. With needQrCode true it uses the QR icon and also shows
     * the tag image; otherwise it uses the settings icon. The click listener ignores needQrCode
     * and checks isSelf at tap time instead: it shows the QR dialog on the user's own card and
     * calls presenter.openSetting otherwise.
     */
    @Override
    public void setupMenu(boolean needQrCode) {
        List<IMToolbar.MenuItem2> items = new ArrayList<>(1);
        if (needQrCode) {
            businessCardIvTag.setVisibility(View.VISIBLE);
            items.add(new IMToolbar.MenuItem2(true, null, R.drawable.icon_qr_white, 0, 0));
        } else {
            items.add(new IMToolbar.MenuItem2(true,null, R.drawable.icon_setting_white, 0, 0));
        }
        titleBar.setMenuItem(items);
        titleBar.setOnMenuClickListenter(new IMToolbar.OnMenuClickListener() {
            @Override
            public void onItemSelected(int index) {
                if (isSelf) {
                    showQrCodeDialog();
                } else {
                    presenter.openSetting();
                }
            }
        });
    }

    /**
     * 显示二维码
     */
    private void showQrCodeDialog() {
        // The fragment instance is reused across taps, while the animation style is reapplied
        // before every show.
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialogFragment();
            qrCodeDialog.setPersonalMode();
        }
        qrCodeDialog.setAnimationStyle(R.style.style_dialog_in_out_center);
        qrCodeDialog.show(getSupportFragmentManager(), "QrCodeDialogFragment");
    }

    @Override
    public void showContent() {
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHead(String url) {
        PhotoUtils.displayAccountContext(this, url, ivHead);
    }

    @Override
    public void showNameAndSex(String name, boolean male) {
        txtName.setText(name);
        ivSex.setImageResource(male ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_women);
    }

    @Override
    public void showSign(String sign, boolean currUser) {
        // An empty sign shows the input layout to the card owner and a gray placeholder string to
        // anyone else. A non-empty sign always appears in the text view in dark text, and the
        // input layout is hidden.
        if (TextUtils.isEmpty(sign)){
            if (currUser) {
                businessCard_layout_sign.setVisibility(View.VISIBLE);
                businessCard_tv_sign.setVisibility(View.GONE);
            } else {
                businessCard_layout_sign.setVisibility(View.GONE);
                businessCard_tv_sign.setText(R.string.space_not_stay);
                businessCard_tv_sign.setVisibility(View.VISIBLE);
                businessCard_tv_sign.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
            }
        } else {
            businessCard_tv_sign.setTextColor(ContextCompat.getColor(this, R.color.color_black_oe));
            businessCard_tv_sign.setVisibility(View.VISIBLE);
            if (currUser) {
                // The trailing space is a placeholder character for the edit icon. For sign "hi"
                // the text becomes "hi " (length 3), and the span covers index 2 to 3, so the icon
                // replaces only the space.
                String withEmpty = sign + " ";
                SpannableString spannableString = new SpannableString(withEmpty);
                try {
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_sign_edt);
                    // The left bound is 16 px and the right bound is the intrinsic width, so the
                    // drawn box is 16 px narrower than the image's own width. Its height is the
                    // intrinsic height.
                    drawable.setBounds(16, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannableString.setSpan(new CenteredImageSpan(drawable), withEmpty.length() - 1, withEmpty.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    businessCard_tv_sign.setText(spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                    businessCard_tv_sign.setText(withEmpty);
                }
            } else {
                businessCard_tv_sign.setText(sign);
            }
            businessCard_layout_sign.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFans(String textValue) {
        // textValue is parsed as HTML, so the caller can embed markup to style parts of the fans
        // text.
        tvFans.setText(Html.fromHtml(textValue));
    }

    @Override
    public void showStrangerLayout(boolean show) {
        // The attention button is shown and hidden together with the stranger layout.
        businessCardLayoutStranger.setVisibility(show ? View.VISIBLE : View.GONE);
        btnAttention.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showApplyState(boolean isApplied) {
        // Always makes the add-friend button visible; only its label and background vary. It turns
        // gray once a request has been sent and uses the primary background otherwise.
        businessCardTxtAddFriend.setVisibility(View.VISIBLE);
        if (isApplied) {
            businessCardTxtAddFriend.setText("已申请");
            businessCardTxtAddFriend.setBackgroundResource(R.drawable.shape_border_radius6_gray_e6);
        } else {
            businessCardTxtAddFriend.setText("加好友");
            businessCardTxtAddFriend.setBackgroundResource(R.drawable.shape_border_radius6_primary_dark);
        }
    }

    @Override
    public void showFriendLayout(boolean isFriend) {
        businessCardLayoutFriend.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        businessCardIvTag.setVisibility(isFriend ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAttention(boolean isAttention, boolean isToggle) {
        btnAttention.setVisibility(View.VISIBLE);
        //关注按钮
        if (isToggle) {
            // INVISIBLE rather than GONE, so the hidden add-friend button still takes up its space
            // in the layout.
            businessCardTxtAddFriend.setVisibility(View.INVISIBLE);
        }
        // Uses the same gray/primary backgrounds as showApplyState for the two states.
        if (isAttention) {
            btnAttention.setText("已关注");
            btnAttention.setBackgroundResource(R.drawable.shape_border_radius6_gray_e6);
        } else {
            btnAttention.setText("关注");
            btnAttention.setBackgroundResource(R.drawable.shape_border_radius6_primary_dark);
        }
    }

    @Override
    public void startChat(String userId, String name, String photoPath, int chatType) {
        IMChatActivity.startChat(this, 1, chatType, name, userId, photoPath);
    }

    @Override
    public void startUserSetting(String userId) {
        Intent intent = IntentFactory.createUserSettingIntent(getApplicationContext(), userId);
        // A RESULT_OK return from this screen leads to presenter.reloadData in onActivityResult.
        startActivityForResult(intent, BusinessCardActivity.REQUEST_USER_SETTING);
    }

    @Override
    public void startPersonSetting(String userId, String photoPath, String name, boolean blockHisMsg, boolean blackIn, boolean hideMySpace, boolean disableHisSpace, boolean isStranger) {
        PersonSettingActivity.start(this, userId, photoPath, name, blockHisMsg, blackIn, hideMySpace, disableHisSpace, isStranger);
    }

    @Override
    public void startPersonMoreInfo(String userId, String userName, String photo, String largePhoto, int sex, String region,
                                    String birthday, String remark, String memoInGroup, boolean isStranger, String labels) {
        PersonMoreInfoActivity.start(this, userId, userName, photo, largePhoto, sex, region, birthday, remark, memoInGroup, isStranger, labels);
    }

    @Override
    public void startEditSign(String signature) {
        Intent intent = IntentFactory.createUpdateSignIntent(getApplicationContext(), signature);
        startActivityForResult(intent, BusinessCardActivity.REQUEST_EDIT_SIGN);
    }

    @Override
    public void showSpaceBackground(String spaceUrl, boolean visible) {
        // Exactly one of the background image and the not-visible layout is shown at a time. Both
        // views are clickable and lead to presenter.openSpace.
        if (visible) {
            PhotoUtils.displayDefault(this, spaceUrl, iv_space_background);
            iv_space_background.setVisibility(View.VISIBLE);
            flLayoutSpaceNotSee.setVisibility(View.GONE);
        } else {
            iv_space_background.setVisibility(View.GONE);
            flLayoutSpaceNotSee.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startUserSpace(String userId) {
        UserSpaceActivity.startWithUserId(this, userId);
    }

    /**
     * 填充标签
     */
    @Override
    public void showInterests(String interests) {
        if (TextUtils.isEmpty(interests)) {
            llInterest.setVisibility(View.GONE);
        } else {
            llInterest.setVisibility(View.VISIBLE);
            // Old tags are removed first, so redisplaying after a reload does not append
            // duplicates.
            llInterest.removeAllViews();
            // Splits on commas, so "music,travel" yields two tags. "a,,b" yields an empty middle
            // tag, while trailing empty pieces are dropped by String.split.
            String[] tags = interests.split("\\,");
            for (String s : tags) {
                llInterest.addView(createInterestTag(s));
            }
        }
    }

    /**
     * Builds one tag view: wrap-content size with a 5 dp end margin, 7 dp left/right and 4 dp
     * top/bottom padding, centred 12 sp dark text, and at most one line.
     */
    private AppCompatTextView createInterestTag(String label) {
        AppCompatTextView interestText = new AppCompatTextView(getContext());
        int paddingTB = DensityUtil.dp2px(getContext(), 4f);
        int paddingLR = DensityUtil.dp2px(getContext(), 7f);
        LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rLayoutParams.setMarginEnd(DensityUtil.dp2px(getContext(), 5f));
        interestText.setLayoutParams(rLayoutParams);
        interestText.setBackground(DrawableUtil.createRoundRectDrawable(ContextCompat.getColor(this, android.R.color.transparent), Color.parseColor("#474747"),
                CommonUtils.dp2px(this, 1f), 0, 0, 100));
        interestText.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        interestText.setGravity(Gravity.CENTER);
        interestText.setTextColor(Color.parseColor("#3d3d3d"));
        interestText.setTextSize(12f);
        interestText.setText(label);
        interestText.setMaxLines(1);
        return interestText;
    }

    /**
     * 编辑兴趣爱好
     */
    @Override
    public void startEditInterest(String interests) {
        // The literal 34 matches the case 34 in onActivityResult, which reloads the card when this
        // screen returns RESULT_OK.
        SettingInterestActivity.startWithText(this, interests, 34);
    }

    @Override
    public void dismissDeleteDialog() {
        // Does nothing if showDeletedDialog has never run.
        if (confirmDialog != null) confirmDialog.dismiss();
    }

    /**
     * The dialog cannot be closed by back or by an outside tap, so the user must pick a button.
     * Confirm removes the friend and finishes open chat screens; cancel closes this card.
     */
    @Override
    public void showDeletedDialog(String groupId) {
        this.confirmDialog = new ThemedDialogBase(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        TwoButtonDialog.DialogContent content = new TwoButtonDialog.DialogContent(
                "对方已将你删除",
                "点击确定则将好友从列表移出",
                "取消", "确定");
        confirmDialog.showWithContent(content, new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                presenter.removeFriend();
                //关闭聊天页面
                AppLifecycleManager shared = AppLifecycleManager.getShared();
                // Each lookup is null-checked, as the chat screens may not be open when the user
                // confirms.
                Activity imChatSimpleActivity = shared.findActivity(IMChatActivity.class);
                if (imChatSimpleActivity != null)
                    imChatSimpleActivity.finish();
                Activity imPersonChatActivity = shared.findActivity(IMPersonChatDetailActivity.class);
                if (imPersonChatActivity != null)
                    imPersonChatActivity.finish();
            }

            @Override
            public void onLeftClick() {
                BusinessCardActivity.this.finish();
            }
        });
    }

    /**
     * One handler for every clickable view in the layout. Every id listed here has a matching case
     * in the switch below, and the generated binding attaches each of them to this method.
     */
    @OnClick({R.id.businessCard_btn_attention, R.id.businessCard_txt_hasSomeThing, R.id.businessCard_txt_addFriend,
            R.id.businessCard_layout_user, R.id.businessCard_txt_send, R.id.businessCard_iv_head, R.id.iv_space_background, R.id.flLayoutSpaceNotSee
            , R.id.llInterest, R.id.businessCard_layout_sign, R.id.businessCard_tv_sign})
    public void onViewClicked(View view) {
        // The sign input layout and the sign text both open the editor. A tap on the placeholder
        // therefore acts the same as a tap on an existing signature.
        switch (view.getId()) {
            case R.id.businessCard_layout_sign: //签名
            case R.id.businessCard_tv_sign: //签名
                presenter.editSign();
                break;
            case R.id.businessCard_iv_head:
                //编辑头像
                Intent intent = presenter.getEditHeadIntent();
                // The presenter builds the Intent, and its result comes back under
                // REQUEST_EDIT_HEAD carrying a "userHead" parcel.
                startActivityForResult(intent, BusinessCardActivity.REQUEST_EDIT_HEAD);
                break;
            case R.id.businessCard_btn_attention:
                //关注
                presenter.toggleAttention();
                break;
            case R.id.businessCard_txt_hasSomeThing:
                //查看资料列表
                presenter.openMoreInfo();
                break;
            case R.id.businessCard_txt_addFriend:
                //添加好友
                presenter.addFriend();
                break;
            case R.id.businessCard_layout_user:
                //个人主页
                presenter.openUserPage();
                break;
            case R.id.businessCard_txt_send:
                //发送消息
                presenter.sendMessage();
                break;
            case R.id.iv_space_background: //背景
            case R.id.flLayoutSpaceNotSee:
                presenter.openSpace();
                break;
            case R.id.llInterest: //标签
                presenter.editInterest();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored and leave the card as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    //返回来的隐私设置的数据
                    if (intent != null) {
                        // Each flag defaults to false when its extra is missing. All the values,
                        // including needUpdateNick and userName, go to the presenter in one call.
                        boolean blockHisMsg = intent.getBooleanExtra("skipMsg", false);
                        boolean blackIn = intent.getBooleanExtra("blackIn", false);
                        boolean hideMySpace = intent.getBooleanExtra("canNotSeeMy", false);
                        boolean disableHisSpace = intent.getBooleanExtra("myNotSee", false);
                        boolean isStranger = intent.getBooleanExtra("stranger", false);
                        boolean needUpdateNick = intent.getBooleanExtra("needUpdateNick", false);
                        String nickName = intent.getStringExtra("userName");
                        presenter.updatePrivacySetting(blockHisMsg, blackIn, hideMySpace, disableHisSpace, isStranger, needUpdateNick, nickName);
                        Logger.verbose(TAG, "返回数据了");
                    }
                    break;
                }
                case 1001: {
                    if (intent != null) {
                        // remarkName is null if the extra is missing; it is passed to the
                        // presenter unchanged.
                        String remarkName = intent.getStringExtra("remarkName");
                        presenter.updateRemarkName(remarkName);
                    }
                    break;
                }
                case BusinessCardActivity.REQUEST_USER_SETTING:
                    //在上个页面（设置）可能取消拉黑了
                    presenter.reloadData();
                    break;
                case 34: //返回的兴趣标签
                    presenter.reloadData();
                    break;
                case BusinessCardActivity.REQUEST_EDIT_SIGN://返回来的签名
                    if (intent != null) {
                        String signature = intent.getStringExtra("userSigned");
                        // The card is redrawn at once with currUser fixed to true, so the edit
                        // icon is appended. An empty returned signature shows the input layout.
                        presenter.updateSign(signature);
                        //前端展示
                        showSign(signature, true);
                    }
                    break;
                case BusinessCardActivity.REQUEST_EDIT_HEAD: //返回的头像信息
                    if (intent != null) {
                        // The thumbnail code drives both the presenter update and the head image
                        // shown immediately. The full code goes only to the presenter.
                        SimpleImageAdapter head = intent.getParcelableExtra("userHead");
                        if (head != null) {
                            presenter.updateHead(head.getThumbCode(), head.getFullCode());
                            showHead(head.getThumbCode());
                        }
                    }
                    break;
            }
        }
    }
}
