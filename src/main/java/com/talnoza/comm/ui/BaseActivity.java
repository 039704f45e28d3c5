/*
 * Base activity for the app's screens. In onCreate it clears notifications when the intent carries
 * the "from_notify" extra, paints the status and navigation bars from the style hooks, and creates
 * the request map. The loading dialog is shown with showLoading and closed through
 * dismissLoadingWithCallback, whose progress listener ends in the onLoadingCancelled or
 * onLoadingDismissed hooks. RxJava Disposables added with addDisposable are kept in a keyed map,
 * cancelled one at a time by cancelRequest and all together from onDestroy. Launch and finish
 * calls also set slide animations, and the toolbar helpers draw a coloured strip behind the status
 * bar.
 */
package com.talnoza.comm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talnoza.comm.R;
import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.comm.widget.CusProgressDialog;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.progress.EmptyProgressListener;
import com.talnoza.comm.widget.progress.ProgressListener;
import com.talnoza.comm.widget.toolbar.IMToolbar;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Activity基类
 *
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Sentinel returned by the default custom-colour hooks. As an ARGB int, -1 is 0xFFFFFFFF, so
     * when it reaches setStatusBarColor or setNavigationBarColor the bar is painted opaque white.
     */
    public static final int NO_COLOR = -1;

    private static final String TAG = "BaseActivity";
    private static final int REQUEST_CODE = 99;
    public static final int DEFAULT_TIMEOUT = 1000;

    public static int DEFAULT_DURATION = 1000;

    public static int DELAY_MILLIS = 500;

    /**
     * 加载对话框
     */
    protected CusProgressDialog loadingDialog;
    /**
     * 对话框显示时间（毫秒）
     */
    private long dialogShowTime;
    /**
     * 请求Map
     */
    protected Map<String, Disposable> disposables = new HashMap<>();
    /**
     * 页面销毁标志
     */
    private boolean destroyed;
    /**
     * False after onResume and true after onPause, so subclasses can test whether the screen is in
     * the foreground.
     */
    protected boolean paused;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            boolean fromNotify = intent.getBooleanExtra("from_notify", false);
            if (fromNotify) {
                NotificationHelper.getInstance().cancelAll();
            }
        }
        // Runs after super.onCreate and before a subclass calls setContentView, so the style hooks
        // are read only here. Overrides must not depend on fields that the subclass sets later in
        // its own onCreate.
        applySystemBarStyle(getStatusBarStyle(), getNavigationBarStyle());
        // Replaces the map made by the field initializer with an empty one, so entries added
        // before onCreate do not carry over.
        initDisposables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.verbose(TAG, "-----onResume---" + this);
        paused = false;
        // Page start and end are keyed by the runtime subclass's simple name, so each subclass is
        // reported as its own page.
        AnalyticsManager.onPageStart(getClass().getSimpleName());
        AnalyticsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.verbose(TAG, "-----onPause---" + this);
        paused = true;
        AnalyticsManager.onPageEnd(getClass().getSimpleName());
        AnalyticsManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.verbose(TAG, "-----onDestroy--- " + this);
        // From here on showLoadingDialogWithListener returns without showing anything, and
        // isDestroyedFlag reports true.
        destroyed = true;
        disposeAll();
    }

    /**
     * Window features must be requested before setContentView, so call this from onCreate before
     * the layout is set.
     */
    protected void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 返回状态栏样式（白色背景黑色前景/黑色背景白色前景）
     */
    @BarStyle
    public int getStatusBarStyle() {
        // Default style 1 gives a white status bar with dark icons on API 23+ and a grey bar below
        // that. The navigation bar follows it through getNavigationBarStyle.
        return 1;
    }

    /**
     * 底部导航栏样式
     */
    @BarStyle
    public int getNavigationBarStyle() {
        return getStatusBarStyle();
    }

    /**
     * 设置系统栏样式
     * 1:浅色 2:灰色 4:红色 5:主题色 10:透明 20:自定义颜色
     */
    protected void applySystemBarStyle(@BarStyle int statusBarStyle,
                                       @BarStyle int navigationBarStyle) {
        Window window = getWindow();
        Resources resources = getResources();
        //状态栏背景颜色
        int statusBarColor;

        // Style 1 uses grey below API 23 because the dark-icon flag
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. White icons on a white bar
        // would not be readable.
        switch (statusBarStyle) {
            case 1:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    statusBarColor = resources.getColor(R.color.comm_status_bar_gray);
                } else {
                    statusBarColor = resources.getColor(R.color.comm_status_bar_white);
                }
                break;
            case 2:
                statusBarColor = resources.getColor(R.color.comm_status_bar_gray);
                break;
            case 4:
                statusBarColor = resources.getColor(R.color.comm_status_bar_red);
                break;
            case 5:
                statusBarColor = resources.getColor(R.color.colorPrimaryDark);
                break;
            case 10:
                statusBarColor = Color.TRANSPARENT;
                break;
            case 20:
                // With style 20 the subclass's getStatusBarCustomColor is used. The default
                // returns NO_COLOR, which paints the bar opaque white.
                statusBarColor = getStatusBarCustomColor();
                break;
            default:
                statusBarColor = resources.getColor(R.color.comm_status_bar_gray);
                break;
        }

        //导航栏背景颜色
        int navigationBarColor;

        // Only styles 1 and 20 get their own navigation colour. Every other style, including 2, 4,
        // 5 and 10, copies the status-bar colour. For example, status 4 with navigation 4 gives
        // both bars comm_status_bar_red.
        switch (navigationBarStyle) {
            case 1:
                // Dark navigation icons need API 26, so style 1 uses grey below that.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    navigationBarColor = resources.getColor(R.color.comm_status_bar_gray);
                } else {
                    navigationBarColor = resources.getColor(R.color.comm_status_bar_white);
                }
                break;
            case 20:
                navigationBarColor = getNavigationBarCustomColor();
                break;
            default:
                navigationBarColor = statusBarColor;
                break;
        }
        // This layout setup depends on the navigation style, not the status style. It clears
        // translucent status and lets content extend under the navigation bar, with stable insets.
        if (10 == navigationBarStyle) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }

        // Bar colours can be set only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for both colour setters to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        }
        // Dark status-bar icons for style 1. Systems that SystemUtils.isMiui detects but isMiuiV6
        // rejects go through the reflective setMiuiStatusBarDarkMode. All other systems use the
        // standard flag on API 23+.
        if (1 == statusBarStyle) {
            if (SystemUtils.isMiui(getApplicationContext())) {
                if (SystemUtils.isMiuiV6(getApplicationContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    setMiuiStatusBarDarkMode(true, this);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call and the matching one above replace the whole visibility flag set
                // instead of adding to it. The layout flags set earlier for navigation style 10 do
                // not survive them.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // This step ORs into the current flags, so the light status-bar flag set just before is
        // kept.
        if (1 == navigationBarStyle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @ColorInt
    protected int getStatusBarCustomColor() {
        return NO_COLOR;
    }

    protected int getNavigationBarCustomColor() {
        return NO_COLOR;
    }

    /**
     * Does nothing below API 21. On newer versions it replaces whatever navigation colour
     * applySystemBarStyle chose.
     */
    protected void setNavigationBarBlack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (null != window) {
                window.setNavigationBarColor(Color.BLACK);
            }
        }
    }

    /**
     * 显示loading框
     */
    public void showLoading() {
        showLoading(null);
    }

    /**
     * 显示带有文本提示的loading框
     *
     * @param message 文本提示
     */
    public void showLoading(String message) {
        // Touching outside does not close the dialog, back does, and no cancel listener is set.
        showLoadingDialogWithListener(message, false, true, null);
    }

    /**
     * 显示Loading对话框
     *
     * @param message               文本提示
     * @param cancelOnTouchOutside  点击对话框外面是否取消
     * @param cancelable            是否可以手动取消
     */
    public void showLoadingDialog(String message, boolean cancelOnTouchOutside, boolean cancelable) {
        showLoadingDialogWithListener(message, cancelOnTouchOutside, cancelable, null);
    }

    /**
     * 显示自定义Toast
     *
     * @param message 文本提示
     */
    public void showToast(final String message) {
        // Posts to the UI thread, so it can be called from background callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(BaseActivity.this, message);
            }
        });
    }

    /**
     * 自定义对话框
     *
     * @param title   标题
     * @param content 内容
     */
    public void showDialog(String title, String content) {
        ToastUtil.showAlert(this, title, content);
    }

    /**
     * 显示网络异常对话框
     */
    public void showNetworkError() {
        showDialog("网络异常", "请检查网络环境");
    }

    /**
     * @param message               文本提示
     * @param cancelOnTouchOutside  点击对话框外面是否取消
     * @param cancelable            是否可以手动取消
     */
    protected void showLoadingDialogWithListener(String message, boolean cancelOnTouchOutside, boolean cancelable,
                                                 DialogInterface.OnCancelListener listener) {
        // No dialog is shown once onDestroy has run or finish() has started, because the window is
        // going away.
        if (destroyed || isFinishing()) {
            return;
        }
        try {
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.comm_loading);
            }
            // A dialog already on screen is kept. A second call while it shows changes nothing, so
            // the first call's flags and listener stay in effect.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new CusProgressDialog(BaseActivity.this);
                loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                loadingDialog.setOnCancelListener(listener);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
                dialogShowTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, and the call
            // returns normally.
            Logger.warn(e.getMessage());
        }
    }

    protected void updateLoadingProgress(int progress) {
        // Progress updates are dropped when no dialog is showing or the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.onProgressChanged(progress);
        }
    }

    public void dismissLoading() {
        dismissLoadingWithMode(BaseActivity.DismissMode.DISMISS_NORMAL);
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * IM 请求结束（见 BaseView）：1、2 关闭 loading 框，1 成功时再交给 onLoadingCancelled
     */
    public void showLoadState(int state) {
        // Any non-zero state closes the dialog, and 0 leaves it open. For example, state 3 only
        // dismisses, while state 1 dismisses and then calls onLoadingCancelled.
        if (state != 0) {
            dismissLoading();
        }
        if (state == 1) {
            onLoadingCancelled();
        }
    }

    /**
     * Hook, empty by default. It is called from showLoadState(1) and when a dismissed dialog
     * reports that it was paused.
     */
    protected void onLoadingCancelled() {

    }

    /**
     * Hook, empty by default. It is called when a dismissed dialog reports that it completed.
     */
    protected void onLoadingDismissed() {

    }

    protected void dismissLoadingWithCallback(final @DismissMode int mode, ProgressListener progressListener) {
        // A non-null progressListener only decides whether the stop listener below is installed.
        // The listener actually set is a fresh EmptyProgressListener override, and the passed
        // object is not called.
        if (loadingDialog != null && progressListener != null) {
            loadingDialog.setProgressListener(new EmptyProgressListener() {
                @Override
                public void onStop() {
                    // onStop dismisses the dialog and picks a hook from its final state: paused
                    // calls onLoadingCancelled, completed calls onLoadingDismissed, and neither
                    // calls no hook. It then clears the field so the next showLoading builds a new
                    // dialog.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        if (loadingDialog.isPaused()) {
                            onLoadingCancelled();
                        } else if (loadingDialog.isCompleted()) {
                            onLoadingDismissed();
                        }
                        loadingDialog = null;
                    }
                }
            });
        }

        // The stop listener is installed even when this returns early, as long as a dialog object
        // exists.
        if (loadingDialog == null || !loadingDialog.isShowing() || isFinishing()) {
            return;
        }
        // The mode only chooses the dialog's end state. This method never calls dismiss; closing
        // is left to the onStop listener above. Unknown modes behave like DISMISS_NORMAL.
        switch (mode) {
            case DismissMode.DISMISS_NORMAL:
                loadingDialog.resetProgress();
                break;
            case DismissMode.DISMISS_SUCCESS:
                loadingDialog.success();
                break;
            case DismissMode.DISMISS_FAILURE:
                loadingDialog.pause();
                break;
            default:
                loadingDialog.resetProgress();
                break;
        }
        dialogShowTime = 0;
    }

    public void dismissLoadingWithMode(final @DismissMode int mode) {
        // Always passes a non-null listener, so every dismissal goes through the onStop path.
        dismissLoadingWithCallback(mode, new EmptyProgressListener());
    }

    /**
     * 系统栏样式，见 applySystemBarStyle
     */
    public @interface BarStyle {
    }

    /**
     * A plain annotation used as a namespace for the mode ints. It has no IntDef, so the compiler
     * does not restrict the values passed with it.
     */
    public @interface DismissMode {
        /**
         * 正常取消
         */
        int DISMISS_NORMAL = 0;
        /**
         * 成功退出
         */
        int DISMISS_SUCCESS = 0x01;
        /**
         * 失败退出
         */
        int DISMISS_FAILURE = 0x02;
    }

    /**
     * Called from onCreate; 16 is only the initial capacity.
     */
    protected void initDisposables() {
        disposables = new HashMap<>(16);
    }

    /**
     * Null disposables are ignored, and a null or empty key falls back to a random UUID key. A
     * repeated key replaces the earlier entry in the map without disposing it.
     */
    protected void addDisposable(String key, Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            addDisposable(disposable);
            return;
        }
        ensureDisposables();
        disposables.put(key, disposable);
    }

    /**
     * The random UUID key is never returned, so this entry can only be disposed by disposeAll, not
     * by cancelRequest.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        ensureDisposables();
        String key = UUID.randomUUID().toString();
        disposables.put(key, disposable);
    }

    protected void cancelRequest(String key){
        if(null == disposables || TextUtils.isEmpty(key)){
            Logger.warn("requestMap == null or key == null ,key :" + key);
            return;
        }
        // The entry is removed before the check, so each key is cancelled once. A second
        // cancelRequest for the same key only logs the not-found warning.
        Disposable disposable = disposables.remove(key);
        if(null == disposable || disposable.isDisposed()){
            Logger.warn("not found request by key :" + key);
        }else {
            try {
                disposable.dispose();
            } catch (Exception e) {
                Logger.warn("error==>" + e.getMessage());
            }
        }
    }

    /**
     * The field is set to null before the loop and the keys are copied to an array, so an add
     * during the loop goes to a new map instead of the one being walked. Values are never null
     * because both adders skip null.
     */
    protected void disposeAll() {
        if (disposables != null) {
            Map<String, Disposable> copy = disposables;
            disposables = null;
            Object[] keys = copy.keySet().toArray();
            for (Object key : keys) {
                Disposable requestCall = copy.get(key);
                try {
                    requestCall.dispose();
                } catch (Exception e) {
                    Logger.warn("error==>" + e.getMessage());
                }
            }
        }
    }

    /**
     * True once onDestroy has run.
     */
    public boolean isDestroyedFlag() {
        return destroyed;
    }

    /**
     * Lets the adders work after disposeAll has set the map to null.
     */
    private void ensureDisposables() {
        if (disposables == null) {
            disposables = new HashMap<>(16);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // overridePendingTransition must follow the start call to apply to that transition.
        overrideEnterAnimation();
    }

    protected void overrideEnterAnimation() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit slide applies to this close.
        overrideExitAnimation();
    }

    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
    }


    /**
     * 设置ToolBar颜色，并设置状态栏颜色（Android5.0以上有效）
     *
     * @param toolBar toolbar
     */
    protected void setToolbarColor(IMToolbar toolBar) {
        // Only a ColorDrawable background yields a colour; any other background leaves the status
        // bar untouched. Passing -1 makes setStatusBarTint attach the strip to the decor view.
        Drawable background = toolBar.getBackground();
        if (background instanceof ColorDrawable) {
            setStatusBarTint(((ColorDrawable) background).getColor(), -1);
        }
    }

    protected void setToolbarColor(IMToolbar toolBar, int contentViewId) {
        Drawable background = toolBar.getBackground();
        if (background instanceof ColorDrawable) {
            setStatusBarTint(((ColorDrawable) background).getColor(), contentViewId);
        }
    }

    protected void setStatusBarColorRes(@ColorInt int color) {
        setStatusBarTint(color, -1);
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     */
    protected void setStatusBarTint(@ColorInt int color, @IdRes int contentViewId) {
        // Does nothing below API 19. Translucent status lets the layout go under the bar. A view
        // as tall as the status bar, in the given colour, is appended to the container, and the
        // first child of android.R.id.content is set to fit system windows so it is padded below
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = DensityUtil.getStatusBarHeight((Context) this);
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            view.setLayoutParams(params);
            view.setBackgroundColor(color);
            ViewGroup contentView;
            // contentViewId must name a ViewGroup. Each call appends another strip.
            if (contentViewId != -1) {
                contentView = (ViewGroup) findViewById(contentViewId);
            } else {
                contentView = (ViewGroup) getWindow().getDecorView();
            }
            contentView.addView(view);
            contentView = (ViewGroup) findViewById(android.R.id.content);
            // setContentView must have run first, or there is no child at index 0.
            contentView = (ViewGroup) contentView.getChildAt(0);
            contentView.setFitsSystemWindows(true);
        }
    }

    /**
     * 设置小米状态栏图标颜色
     * @param dark  是否深色模式
     * @param activity 当前Activity
     */
    private void setMiuiStatusBarDarkMode(boolean dark, Activity activity){
        // Reads EXTRA_FLAG_STATUS_BAR_DARK_MODE from the vendor LayoutParams class by reflection.
        // It then calls Window.setExtraFlags(value, mask) with that flag as the mask, so dark=true
        // sets it and false clears it. A missing class, field or method is caught and its stack
        // trace printed.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try{
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
            method.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
