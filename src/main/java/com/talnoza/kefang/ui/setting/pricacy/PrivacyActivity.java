/*
 * Shows the privacy settings screen and handles taps on its rows. Toggle rows call the presenter,
 * and the presenter can update rows through the set...Checked and set...Text methods. The find-me
 * and stranger-post rows open another screen for a result, and onActivityResult turns the returned
 * extras into row labels through the presenter's format methods. The block list and the two
 * post-visibility lists open without expecting a result. onCreate binds the views before it builds
 * the presenter and calls start.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;

public class PrivacyActivity extends BaseActivity implements PrivacySettingContract2.SettingsView {

    private static final String TAG = "PrivacyActivity";
    /**
     * The two codes must differ so that onActivityResult can tell the two picker results apart.
     */
    private static final int REQUEST_CODE_ALLOW_STRANGER = 15;//允许陌生人查看请求码
    private static final int REQUEST_CODE_FIND_ME = 16;//如何找到我

    @BindView(R.id.privacy_title)
    ImToolbarLayout toolbarLayout;

    @BindView(R.id.privacy_item_verifyFriend)
    SettingCheckItemView privacyItemVerifyFriend;

    @BindView(R.id.privacy_item_findMeType)
    SettingItemView privacyItemFindMeType;

    @BindView(R.id.privacy_item_receiveStrangerMessage)
    SettingCheckItemView privacyItemReceiveStrangerMessage;

    @BindView(R.id.privacy_item_blackList)
    SettingItemView privacyItemBlackList;

    @BindView(R.id.privacy_item_notSeeMyDynamic)
    SettingItemView privacyItemNotSeeMyDynamic;

    @BindView(R.id.privacy_item_notSeeDynamic)
    SettingItemView privacyItemNotSeeDynamic;

    @BindView(R.id.privacy_item_allowStrangerSeeDynamic)
    SettingItemView privacyItemAllowStrangerSeeDynamic;

    @BindView(R.id.privacy_item_dynamicNotify)
    SettingCheckItemView privacyItemDynamicNotify;

    /**
     * Null until the presenter constructed in onCreate passes itself to setPresenter.
     */
    private PrivacySettingContract2.SettingsPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);

        // the presenter registers itself through setPresenter
        new PrivacySettingPresenter2(this);
        presenter.start();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void setPresenter(PrivacySettingContract2.SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the application context rather than this activity.
     */
    @Override public Context getContext() {
        return getApplicationContext();
    }

    @Override public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * The back arrow finishes the activity without setting a result.
     */
    @Override public void initView() {
        toolbarLayout.setTitle("隐私设置");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({
            R.id.privacy_item_allowStrangerSeeDynamic,
            R.id.privacy_item_blackList,
            R.id.privacy_item_dynamicNotify,
            R.id.privacy_item_findMeType,
            R.id.privacy_item_notSeeDynamic,
            R.id.privacy_item_notSeeMyDynamic,
            R.id.privacy_item_receiveStrangerMessage,
            R.id.privacy_item_verifyFriend })
    public void onViewClicked(View mView) {
        // Each tapped row either toggles a setting through the presenter, asks for confirmation
        // first, or opens another screen. The find-me and stranger-post rows pass their current
        // right-hand text to the screen they open.
        switch (mView.getId()) {
            case R.id.privacy_item_verifyFriend:
                presenter.toggleVerifyFriendApply();
                break;
            case R.id.privacy_item_findMeType:
                startActivityForResult(IntentFactory.createFindMeTypeIntent(this, privacyItemFindMeType.getRightText()),
                        REQUEST_CODE_FIND_ME);
                break;
            case R.id.privacy_item_receiveStrangerMessage:
                showReceiveStrangerDialog();
                break;
            case R.id.privacy_item_blackList:
                startActivity(IntentFactory.createBlackListIntent(this));
                break;
            case R.id.privacy_item_notSeeMyDynamic:
                startActivity(IntentFactory.createNotSeeDynamicIntent(this, 0));//不让某人看我的动态
                break;
            case R.id.privacy_item_notSeeDynamic:
                startActivity(IntentFactory.createNotSeeDynamicIntent(this, 1));//不看某人的动态
                break;
            case R.id.privacy_item_allowStrangerSeeDynamic:
                startActivityForResult(
                        IntentFactory.createAllowStrangerSeeDynamicIntent(this, privacyItemAllowStrangerSeeDynamic.getRightText()),
                        REQUEST_CODE_ALLOW_STRANGER);
                break;
            case R.id.privacy_item_dynamicNotify:
                presenter.toggleNewDynamicNotice();
                break;

            default:
        }
    }

    /**
     * Confirmation is asked only when turning stranger messages off. While they are received, the
     * toggle waits for the right-hand "确定" button, and the left button only closes the dialog.
     * When they are not received, the toggle happens at once.
     */
    private void showReceiveStrangerDialog() {
        if (presenter.isReceiveAnonymousMsg()) {
            final ThemedDialogBase dialog = new ThemedDialogBase(this);
            dialog.showWithContent(new TwoButtonDialog.DialogContent(null, "确定关闭接收陌生人消息?", "取消", "确定"),
                    new TwoButtonDialog.ButtonClickListener() {
                        @Override public void onRightClick() {
                            dialog.dismiss();
                            presenter.toggleReceiveAnonymousMsg();
                        }

                        @Override public void onLeftClick() {
                            dialog.dismiss();
                        }
                    });
        } else {
            presenter.toggleReceiveAnonymousMsg();
        }
    }

    @Override public void setVerifyFriendChecked(boolean checked) {
        privacyItemVerifyFriend.setDefaultChecked(checked);
    }

    @Override public void setReceiveAnonymousChecked(boolean checked) {
        privacyItemReceiveStrangerMessage.setDefaultChecked(checked);
    }

    @Override public void setNewDynamicChecked(boolean checked) {
        privacyItemDynamicNotify.setDefaultChecked(checked);
    }

    /**
     * The find-me label is also set directly in onActivityResult when the picker returns.
     */
    @Override public void setSearchWaysText(String text) {
        privacyItemFindMeType.setRightText(text);
    }

    @Override public void setDynamicNumText(String text) {
        privacyItemAllowStrangerSeeDynamic.setRightText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose(TAG,
                "requestCode :" + requestCode + ",resultCode:" + resultCode + "," + data);
        // Cancelled or data-less results leave both labels unchanged.
        if (resultCode == RESULT_OK) {
            // Each of the three extras defaults to false, so a missing one counts as off. For
            // example, a result with only findMeByMobile true passes (false, true, false) to
            // formatSearchWays.
            if (REQUEST_CODE_FIND_ME == requestCode && data != null) {
                boolean findMeName = data.getBooleanExtra("findMeByName", false);
                boolean findMeMobile = data.getBooleanExtra("findMeByMobile", false);
                boolean findMeGps = data.getBooleanExtra("findMeByAddress", false);
                privacyItemFindMeType.setRightText(
                        presenter.formatSearchWays(findMeName, findMeMobile, findMeGps));
            } else if (REQUEST_CODE_ALLOW_STRANGER == requestCode && data != null) {
                // A missing extra defaults to -1, so an OK result without it is labelled with
                // whatever formatDynamicNum returns for -1.
                int num = data.getIntExtra("allowStrangerSeeDynamic", -1);
                privacyItemAllowStrangerSeeDynamic.setRightText(presenter.formatDynamicNum(num));
            }
        }
    }


}
