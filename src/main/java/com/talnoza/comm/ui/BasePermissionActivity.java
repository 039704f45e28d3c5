/*
 * Permission-request activity built on plain Activity rather than BaseActivity, using
 * RxPermissions. requestPermissions asks for every name from getPermissions and handles each
 * result separately. Granted names go to onPermissionGranted. Names that still allow a rationale
 * get a retry dialog. The rest get a dialog that leads to the app's page in system settings. The
 * class also keeps its own simple loading dialog, which is not shown after onDestroy.
 */
package com.talnoza.comm.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talnoza.comm.R;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.widget.CusProgressDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;

/**
 * 动态权限Activity基类，依赖第三方库rxPermissions，带UI交互
 *
 */
public abstract class BasePermissionActivity extends Activity {
    private CusProgressDialog loadingDialog;
    /**
     * Set in onDestroy and read only by showLoadingDialogWithListener.
     */
    private boolean destroyed;

    protected final void requestPermissions() {
        // requestEach emits one Permission per requested name. If two names are denied, two
        // dialogs can open at once.
        new RxPermissions(this)
                .requestEach(getPermissions())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Permission) o);
                    }

                    public void handleResult(Permission permission) {
                        // Checked in order: granted first, then
                        // shouldShowRequestPermissionRationale (denied but may be asked again).
                        // Otherwise the permission is denied for good and can only be granted from
                        // the settings screen.
                        if (permission.granted) {
                            //同意
                            onPermissionGranted(permission.name);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //被拒绝，提示再次申请
                            showPermissionRequestDialog(getRequestTitleRes(), getPermissionMessageRes(permission.name));
                        } else {
                            showSettingsDialog(getSettingsTitleRes());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * 同意权限
     * @param name 权限名字
     */
    public abstract void onPermissionGranted(@NonNull String name);

    /**
     * Hook, empty by default. It is called only from the rationale dialog's refuse button.
     */
    protected void onPermissionDenied() {

    }

    protected void showSettingsDialog(@StringRes int titleResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A title id of 0 selects the default title string, so subclasses can return 0 from the
        // title hooks to get it.
        builder.setTitle(titleResId == 0 ? R.string.permission_newer_ask_title : titleResId);
        // Cancel only closes the dialog; it does not call onPermissionDenied.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //引导用户至设置页手动授权
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI with this app's package name opens the app's details page in
                // system settings.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    private void showPermissionRequestDialog(@StringRes int titleResId, @StringRes int contentResId) {
        new AlertDialog.Builder(this)
                .setTitle(titleResId == 0 ? R.string.permission_request_title_default : titleResId)
                .setMessage(contentResId == 0 ? R.string.permission_request_content_default : contentResId)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPermissionDenied();
                    }
                })
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the request again for every name in getPermissions, so
                        // onPermissionGranted can be called again for names granted earlier.
                        requestPermissions();
                    }
                })
                .show();
    }

    protected void showLoading() {
        showLoadingWithMessage(null);
    }

    protected void showLoadingWithMessage(String message) {
        showLoadingDialogWithListener(message, false, true, null);
    }

    protected void showLoadingDialog(String message, boolean cancelOnTouchOutside, boolean cancelable) {
        showLoadingDialogWithListener(message, cancelOnTouchOutside, cancelable, null);
    }

    protected void showLoadingDialogWithListener(String message, boolean cancelOnTouchOutside, boolean cancelable,
                                              DialogInterface.OnCancelListener listener) {
        if (destroyed) {
            //如果界面已经销毁，那么不显示loading弹出框
            return;
        }
        try {
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.comm_loading);
            }
            // A dialog already showing is kept, and later calls change nothing while it stays
            // open.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new CusProgressDialog(this);
                loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                loadingDialog.setOnCancelListener(listener);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        } catch (Exception e) {
            com.talnoza.comm.log.Logger.warn(e.getMessage());
        }
    }

    protected void updateLoadingProgress(int progress) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.onProgressChanged(progress);
        }
    }

    public void dismissLoading() {
        // Closes at once, with no minimum display time and no progress animation.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Names passed to RxPermissions; each name gives one result callback.
     */
    @NonNull
    public abstract String[] getPermissions();

    @StringRes
    @NonNull
    public abstract int getSettingsTitleRes();

    @StringRes
    @NonNull
    public abstract int getRequestTitleRes();

    /**
     * Called with the denied name to fill the rationale dialog's message; returning 0 selects the
     * default content.
     */
    @StringRes
    @NonNull
    public abstract int getPermissionMessageRes(String name);
}
