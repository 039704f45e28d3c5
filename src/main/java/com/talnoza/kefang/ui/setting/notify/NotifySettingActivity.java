/*
 * Notification settings screen built on the SettingView/SettingPresenter contract. onCreate binds
 * the six check items and the toolbar, creates NotifySettingPresenterImpl, which hands itself back
 * through setPresenter, and starts it. onDestroy releases the presenter. Clicks send a setting
 * code to the presenter, and the presenter reports state back through the set...Checked methods,
 * which only update the check items.
 */
package com.talnoza.kefang.ui.setting.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class NotifySettingActivity extends BaseActivity implements NotifySettingContract.SettingView {

    /**
     * Set only through setPresenter, so it stays null until the presenter constructor has called
     * that method.
     */
    private NotifySettingContract.SettingPresenter presenter;

    @BindView(R.id.notify_item_receiveNews)
    SettingCheckItemView notifyItemReceiveNews;
    @BindView(R.id.notify_item_showCallDialog)
    SettingCheckItemView notifyItemShowCallDialog;
    @BindView(R.id.notify_item_showCallRing)
    SettingCheckItemView notifyItemShowCallRing;
    @BindView(R.id.notify_item_showMessageInfo)
    SettingCheckItemView notifyItemShowMessageInfo;
    @BindView(R.id.notify_item_showMessageVoice)
    SettingCheckItemView notifyItemShowMessageVoice;
    @BindView(R.id.notify_item_showMessageVibrate)
    SettingCheckItemView notifyItemShowMessageVibrate;
    @BindView(R.id.notify_title)
    ImToolbarLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        ButterKnife.bind(this);

        // The presenter registers itself through setPresenter
        new NotifySettingPresenterImpl(this);
        // start runs only after binding, so any callback that touches the check items or the
        // toolbar finds them set.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with start in onCreate; the presenter is released once, when this screen is
        // destroyed.
        presenter.destroy();
    }

    @Override
    public void setPresenter(NotifySettingContract.SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so a context kept by the
        // presenter does not hold this screen.
        return getApplicationContext();
    }

    @Override
    public void showLoading(String content) {
        showLoadingDialog(content, false, true);
    }

    @Override
    public void initToolbar() {

        // The navigation icon only closes the screen; nothing is saved here.
        toolbarLayout.setTitle("消息提醒设置");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotifySettingActivity.this.finish();
            }
        });
    }

    /**
     * Codes 12 to 17 go, in order, to receiveNews, showCallDialog, showCallRing, showMessageInfo,
     * showMessageVoice and showMessageVibrate.
     */
    @OnClick({R.id.notify_item_receiveNews, R.id.notify_item_showCallDialog, R.id.notify_item_showCallRing, R.id.notify_item_showMessageInfo, R.id.notify_item_showMessageVibrate, R.id.notify_item_showMessageVoice})
    public void onViewClicked(View view) {
        // Each item switches the user setting with the given code
        switch (view.getId()) {
            case R.id.notify_item_receiveNews:
                // The activity changes no check item on click; state comes back from the presenter
                // through the setters below.
                presenter.switchSetting(12);
                break;
            case R.id.notify_item_showCallDialog:
                presenter.switchSetting(13);
                break;
            case R.id.notify_item_showCallRing:
                presenter.switchSetting(14);
                break;
            case R.id.notify_item_showMessageInfo:
                presenter.switchSetting(15);
                break;
            case R.id.notify_item_showMessageVoice:
                presenter.switchSetting(16);
                break;
            case R.id.notify_item_showMessageVibrate:
                presenter.switchSetting(17);
                break;
        }
    }

    @Override
    public void setReceiveNewsChecked(boolean checked) {
        // Each setter only forwards the presenter's value to its own check item.
        notifyItemReceiveNews.setDefaultChecked(checked);

    }

    @Override
    public void setShowCallDialogChecked(boolean checked) {
        notifyItemShowCallDialog.setDefaultChecked(checked);
    }

    @Override
    public void setShowCallRingChecked(boolean checked) {
        notifyItemShowCallRing.setDefaultChecked(checked);

    }

    @Override
    public void setShowMessageInfoChecked(boolean checked) {
        notifyItemShowMessageInfo.setDefaultChecked(checked);
    }

    @Override
    public void setShowMessageVoiceChecked(boolean checked) {
        notifyItemShowMessageVoice.setDefaultChecked(checked);

    }

    @Override
    public void setShowMessageVibrateChecked(boolean checked) {
        notifyItemShowMessageVibrate.setDefaultChecked(checked);
    }
}
