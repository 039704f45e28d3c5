/*
 * Settings screen that shows the app version and a hidden server-environment switch, and sends
 * each row tap to another screen, an update check or logout. onCreate binds the views and builds a
 * presenter whose constructor fills the toolbar and rows and hands itself back through
 * setPresenter before start runs. All taps arrive in onViewClicked; the version row goes through
 * the storage permission request and continues in onPermissionsResult. Logout does its teardown on
 * an IO thread, then returns to the main thread to open the login screen. The environment row
 * stays hidden until the tap counter sets the static modeVisible flag.
 */
package com.talnoza.kefang.ui.setting;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.setting.update.UpdateManager;
import com.talnoza.kefang.ui.tag.TagCache;
import com.talnoza.kefang.ui.web.WebViewActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SystemSettingActivity extends BasePermissionAppCompatActivity implements SystemSettingContract.View2 {

    private static final String TAG = SystemSettingActivity.class.getSimpleName();

    /**
     * Static, so once revealed the environment row stays visible for every later instance of this
     * screen in the same process; refreshView reads it.
     */
    private static boolean modeVisible = false;

    private SystemSettingContract.Presenter presenter;
    /**
     * Taps on the hidden trigger row in the current two-second window; the delayed check resets it
     * to 0.
     */
    private int clickCount = 0;

    @BindView(R.id.systemSetting_title)
    ImToolbarLayout toolbarLayout;

    @BindView(R.id.systemSetting_mode)
    SettingItemView settingItemMode;

    @BindView(R.id.systemSetting_version)
    SettingItemView settingItemVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        // Binding must come before the presenter is built, because the presenter constructor calls
        // refreshView, which writes to the bound rows.
        ButterKnife.bind(this);
        // The instance is not kept here; its constructor calls setPresenter, which assigns the
        // presenter field used on the next line.
        new SystemSettingPresenter(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check stops a second teardown; destroy drops the presenter's reference to this
        // view.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void initToolbar() {
        toolbarLayout.setTitle("设置");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void refreshView() {
        // Labels the row from the current client type: 1 and 2 get the two test labels, and any
        // other value gets the production label.
        switch (ImClient.getInstance().getClientType()){
            case 1:
                settingItemMode.setRightText("开发测试");
                break;
            case 2:
                settingItemMode.setRightText("内网测试");
                break;
            default:
                settingItemMode.setRightText("正式环境");
        }
        settingItemMode.setVisibility(modeVisible?View.VISIBLE:View.GONE);

        String versionName = SystemUtils.getVersionName(getApplicationContext());
        // The version name is shown with a leading V, so 2.3.1 becomes V2.3.1.
        settingItemVersion.setRightText("V"+versionName);
    }

    @OnClick({R.id.systemSetting_version, R.id.systemSetting_safe, R.id.systemSetting_auth,
            R.id.systemSetting_notify, R.id.systemSetting_privacy, R.id.systemSetting_help,
            R.id.systemSetting_feedback, R.id.systemSetting_btn_logout, R.id.systemSetting_view,
            R.id.systemSetting_mode})
    public void onViewClicked(View view) {
        // Taps are ignored while the inherited paused flag is set; the branches that open
        // sub-screens with startActivityForResult set it first, so a second tap cannot stack
        // another screen on top.
        if (paused) return;
        switch (view.getId()) {
            case R.id.systemSetting_version:
                // The update check runs only from onPermissionsResult, after storage write access
                // is granted.
                checkPermissions();
                break;
            case R.id.systemSetting_safe:
                paused = true;
                // A negative request code means no result is delivered back to this screen.
                startActivityForResult(IntentFactory.createAccountAndSafeIntent(this), -1);
                break;
            case R.id.systemSetting_auth:
                startActivity(IntentFactory.createRealNameAuthIntent(this));
                break;
            case R.id.systemSetting_notify:
                paused = true;
                startActivityForResult(IntentFactory.createNotifySettingIntent(this), -1);
                break;
            case R.id.systemSetting_privacy:
                paused = true;
                startActivityForResult(IntentFactory.createPrivacyIntent(this), -1);
                break;
            case R.id.systemSetting_help:
                WebViewActivity.start(SystemSettingActivity.this, "帮助中心", ApiUrls.helpUrl);
                break;
            case R.id.systemSetting_feedback:
                startActivity(IntentFactory.createFeedBackIntent(this));
                break;
            case R.id.systemSetting_btn_logout:
                showLogoutConfirm();
                break;
            case R.id.systemSetting_view:
                // Ten taps within two seconds reveal the environment switch
                if(0 == clickCount) {
                    settingItemVersion.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(clickCount >= 10) {
                                modeVisible = true;
                                settingItemMode.setVisibility(View.VISIBLE);
                            }
                            Logger.verbose(TAG, "delay run"+" , count :" + clickCount);
                            clickCount = 0;

                        }
                    }, 2000);
                }
                ++clickCount;
                Logger.verbose(TAG, "------count:"+clickCount+",");
                break;
            case R.id.systemSetting_mode:
                // Cycles the environment: type 1 goes to 2, type 2 goes to 4, and any other type,
                // 4 included, goes back to 1. The new type is set on the client and committed to
                // preferences under versionModes.
                String modeLabel = "开发环境";
                int newMode = 1;
                int clientMode = ImClient.getInstance().getClientType();
                if(clientMode == 1){
                    modeLabel = "内网测试";
                    newMode = 2;
                }else if(clientMode == 2){
                    modeLabel = "正式环境";
                    newMode = 4;
                }
                settingItemMode.setRightText(modeLabel);
                ImClient.getInstance().setClientType(newMode);
                ImPreferences.getInstance().putIntCommit("versionModes",newMode);
                break;
        }
    }

    private void showLogoutConfirm() {
        // Only the right button leads to logout; the left one just closes the dialog.
        final ThemedDialogBase dialog = new ThemedDialogBase(SystemSettingActivity.this);
        dialog.showWithContent(new TwoButtonDialog.DialogContent(null, "是否退出登录", "取消", "确定"), new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                dialog.dismiss();
                logout();
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
    }

    private void logout() {
        // The loading dialog stays up until the stream reaches onNext or onError.
        showLoadingDialog("退出登录...", false, false);
        // The single emitted value only triggers the work in doOnNext, which runs on an IO thread:
        // flush analytics, post the logout event, then log the client out.
        Observable.just("logout").subscribeOn(Schedulers.io()).doOnNext(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                long startTime = System.currentTimeMillis();
                AnalyticsManager.flush();
                ImEventPoster.postLogout();
                ImClient.getInstance().logout();
                long endTime = System.currentTimeMillis();
                // Keep the loading dialog visible for at least two seconds
                if (endTime - startTime < 2000) {
                    // For example, if the work took 500 ms the thread sleeps 1500 ms more; work
                    // taking 2000 ms or longer adds no delay.
                    Thread.sleep(2000 - (endTime - startTime));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                // The value cast here is the emitted "logout" string.
                onLogoutSuccess((String) o);
            }

            public void onLogoutSuccess(String result) {
                dismissLoading();
                // Login is started before this screen finishes, and the user's cached tags are
                // cleared only after both.
                startActivityForResult(IntentFactory.createLoginIntent(SystemSettingActivity.this), -1);
                finish();
                TagCache.getInstance().clearUserTags();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the loading dialog closes, and this screen stays open.
                super.onError(e);
                dismissLoading();
            }
        });
    }

    @Override
    public void setPresenter(SystemSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity, so callers get a context that
        // outlives the screen.
        return getApplicationContext();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public String[] getPermissions() {
        // Storage write access is the only permission requested before the update check.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public int getPermissionTitleRes() {
        return 0;
    }

    @Override
    public int getPermissionMessageRes() {
        return 0;
    }

    public int getDeniedMessageId(String permission) {
        return 0;
    }

    @Override
    protected void onPermissionsResult(@NonNull String... denied) {
        // Any denied permission stops the update check; with none denied, the check runs for the
        // current user name.
        if (denied.length > 0) return;
        UpdateManager.getInstance().checkUpdate(SystemSettingActivity.this, ImClient.getInstance().getUserName(), false);
    }
}
