/*
 * Base for bottom-sheet dialog fragments that manages one loading dialog and offers toast and
 * alert helpers. Every show path ends in the six-argument showLoadingDialog, which builds a
 * CusProgressDialog, keeps it in loadingDialog and stamps showStartTime. dismissLoadingDelayed
 * reads that stamp to keep the dialog up for at least 500 ms, while dismissLoading closes it at
 * once.
 */
package com.talnoza.im.ui.widget;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.CusProgressDialog;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;

/**
 * 底部弹框Fragment基类
 *
 */
public abstract class CommonBaseBottomSheetFragment extends BottomSheetDialogFragment{

    /**
     * ProgressDialog
     */
    protected CusProgressDialog loadingDialog;
    /**
     * Wall-clock millis taken right after the loading dialog is shown; set back to 0 only by
     * dismissLoadingDelayed.
     */
    private long showStartTime; // 记录loading框开始显示时间

    /**
     * showLoading 显示loading
     *
     * @param message
     *            加载信息
     */
    public void showLoading(String message) {
        // Skipped while detached from an activity; otherwise shows a back-cancelable dialog that
        // ignores outside touches, with no cancel listener and the default style.
        if (getActivity() != null) {
            showLoadingDialog(message, false, true, null);
        }
    }

    /**
     * showLoading 显示loading
     *
     * @param message
     *            加载信息
     * @param layoutDrawableId
     *            加载框样式id
     */
    public void showLoadingWithLayout(String message, int layoutDrawableId, boolean needMessage) {
        // Like showLoading, but the caller picks the style resource and whether the message is
        // shown.
        if (getActivity() != null) {
            showLoadingDialog(message, false, true, null, layoutDrawableId, needMessage);
        }
    }

    /**
     * 显示Toast
     * @param msg
     */
    public void showToast(String msg) {
        ToastUtil.showShort(getContext(), msg);
    }

    /**
     * 显示提示
     * @param msg
     */
    public void showAlert(String title, String msg) {
        ToastUtil.showAlert(getContext(), title, msg);
    }

    public void showNetworkError() {
        showAlert("\u7f51\u7edc\u5f02\u5e38", "\u8bf7\u68c0\u67e5\u7f51\u7edc\u73af\u5883");
    }

    /**
     * showLoadingDialog 显示加载框
     *
     * @param loaddingMessage 加载信息
     * @param isOutsideTouchable 外部是否可以点击
     * @param isCancelable 是否可以点击返回
     * @param cancelListener 取消回调
     */
    protected void showLoadingDialog(String loaddingMessage, boolean isOutsideTouchable,
                                     boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialog(loaddingMessage, isOutsideTouchable, isCancelable, cancelListener, R.style.loading_dialog2, true);
    }

    /**
     * showLoadingDialog 显示加载框
     *
     * @param loaddingMessage 加载信息
     * @param isOutsideTouchable 外部是否可以点击
     * @param isCancelable 是否可以点击返回
     * @param cancelListener 取消回调
     */
    protected void showLoadingDialog(String loaddingMessage, boolean isOutsideTouchable
            , boolean isCancelable, DialogInterface.OnCancelListener cancelListener, int drawableResId, boolean needMessage) {
        try {
            // A null or empty message falls back to the comm_loading string.
            if (TextUtils.isEmpty(loaddingMessage)) {
                loaddingMessage = getResources().getString(R.string.comm_loading);
            }
            // A new dialog is built only when none is showing or the fragment is not added; if one
            // is already showing, nothing happens, so repeated calls never stack dialogs and a new
            // message is ignored.
            if (null == loadingDialog || !loadingDialog.isShowing()  || !isAdded()) {
                loadingDialog = new CusProgressDialog(getContext(), drawableResId, needMessage);
                loadingDialog.setCanceledOnTouchOutside(isOutsideTouchable);
                loadingDialog.setOnCancelListener(cancelListener);
                loadingDialog.setCancelable(isCancelable);
                loadingDialog.show();
                // Stamped after show() so dismissLoadingDelayed measures visible time.
                showStartTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Any exception from building or showing the dialog is only logged, not rethrown.
            Logger.warn(e.getMessage());
        }
    }

    /**
     * 延迟关闭加载动画
     */
    public void dismissLoadingDelayed() {
        // If showStartTime is 0, this is the full current time, so the immediate branch runs.
        long result = System.currentTimeMillis() - showStartTime;

        if (result < 500) {
            // Shown 200 ms ago, the dismissal is posted 300 ms later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, so it closes whatever dialog the field holds
                    // then, or does nothing if dismissLoading already cleared it.
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        showStartTime = 0;
                    }
                }
            }, 500 - result);
        } else {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
                showStartTime = 0;
            }
        }
    }

    /**
     * dismissLoading 关闭加载
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
