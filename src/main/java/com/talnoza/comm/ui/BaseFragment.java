/*
 * Base fragment with its own loading dialog, a toast helper, slide animations on launch, and
 * analytics driven by visibility. onResume, onStop and setUserVisibleHint call onUserVisible or
 * onUserInvisible, which report page start or end under the subclass's simple name. The choice
 * depends on the user-visible hint and on isEffectivelyVisible, which combines the hints of parent
 * and child fragments. BaseFragmentActivity uses visibleFlag so that a fragment is pushed to the
 * back stack only once.
 */
package com.talnoza.comm.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talnoza.comm.R;
import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.CusProgressDialog;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.ToastUtil;

import java.util.List;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {
    private boolean visibleFlag;
    /**
     * Set by subclasses; displayLoadingView does nothing while it is null.
     */
    protected LoadingView loadingView;

    /**
     * 对话框
     */
    private CusProgressDialog loadingDialog;

    /**
     * 对话框显示时间（毫秒）
     */
    private long dialogShowTime;

    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    protected void showLoadingDialogWithListener(String message, boolean cancelOnTouchOutside, boolean cancelable,
                                                 DialogInterface.OnCancelListener listener) {
        try {
            if (TextUtils.isEmpty(message)) {
                message = this.getResources().getString(R.string.comm_loading);
            }
            // Unlike the activity version there is no destroyed check. A new dialog is also built
            // when the fragment is not added, using getContext() as its context.
            if (loadingDialog == null || !loadingDialog.isShowing() || !isAdded()) {
                loadingDialog = new CusProgressDialog(this.getContext());
                loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                loadingDialog.setOnCancelListener(listener);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
                dialogShowTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public void showLoading(String message) {
        showLoadingDialogWithListener(message, false, true, null);
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        // Keeps the dialog on screen for at least 500 ms. For example, a dialog shown 200 ms ago
        // is dismissed 300 ms later. When dialogShowTime is 0, duration is the full current epoch
        // time, so the immediate branch runs.
        long duration = System.currentTimeMillis() - dialogShowTime;
        if (duration < 500L) {
            // Uses the main looper, so the delayed dismiss runs on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is closed whether or not the fragment is visible.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        dialogShowTime = 0;
                    }
                }
            }, 500L - duration);
        } else {
            //立即去掉对话框
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
                dialogShowTime = 0;
            }
        }
    }

    public void dismissLoadingWithMode(@BaseActivity.DismissMode int mode) {
        // Does nothing unless a dialog is showing and the fragment is visible.
        if (loadingDialog == null || !loadingDialog.isShowing() || !isVisible()) {
            return;
        }

        switch (mode) {
            case BaseActivity.DismissMode.DISMISS_NORMAL:
                loadingDialog.resetProgress();
                break;
            case BaseActivity.DismissMode.DISMISS_SUCCESS:
                loadingDialog.success();
                break;
            case BaseActivity.DismissMode.DISMISS_FAILURE:
                loadingDialog.pause();
                break;
            default:
                loadingDialog.resetProgress();
                break;
        }
        // dismiss() is not called here. The fragment drops its reference after the mode call, so
        // later dismissLoading calls no longer reach this dialog.
        loadingDialog = null;
        dialogShowTime = 0;
    }

    /**
     * 显示自定义Toast
     *
     * @param message 文本提示
     */
    public void showToast(final String message) {
        // Nothing happens when getActivity returns null, for example after the fragment is
        // detached.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.postShort(BaseFragment.this.getContext(), (CharSequence) message);
                }
            });
        }
    }

    /**
     * 自定义对话框
     *
     * @param title   标题
     * @param content 内容
     */
    public void showDialog(String title, String content) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * By default the key event is reported as not handled.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overrideEnterAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideEnterAnimation();
    }

    protected void overrideEnterAnimation() {
        // getActivity() is used without a null check, so this works only while the fragment is
        // attached.
        getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_left);
    }


    /**
     * 1 shows loading, 2 shows empty, 3 shows error and 4 dismisses. Other states, or a null
     * loadingView, do nothing.
     */
    public void displayLoadingView(@LoadingView2.LoadingState int state, String message) {
        if (loadingView != null) {
            switch (state) {
                case 1:
                    loadingView.showLoading();
                    break;
                case 2:
                    loadingView.showEmpty(message);
                    break;
                case 3:
                    loadingView.showError(message);
                    break;
                case 4:
                    loadingView.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports page start under the runtime subclass name; onUserInvisible reports the matching
     * end.
     */
    protected void onUserVisible() {
        AnalyticsManager.onPageStart(getClass().getSimpleName());
    }

    protected void onUserInvisible() {
        AnalyticsManager.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page counts as shown only when the hint is set and the parent/child check passes
        // with dialog fragments counted.
        if (getUserVisibleHint() && isEffectivelyVisible(false)) {
            onUserVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Page end is reported only when the hint is off or the check fails with dialog fragments
        // ignored.
        if (!getUserVisibleHint() || !isEffectivelyVisible(true)) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any call that does not make the fragment visible reports page end, including hint
        // changes before the fragment is resumed. So onPageEnd can arrive without a matching
        // start.
        if (isVisibleToUser && isResumed() && isEffectivelyVisible(false)) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * 根据父Fragment与子Fragment的可见状态判断当前是否对用户可见
     */
    protected boolean isEffectivelyVisible(boolean ignoreDialogs) {
        // With no parent and no children the fragment counts as visible. With children only, it is
        // visible if any child's hint is set, skipping dialog fragments when ignoreDialogs is
        // true. With a parent and a child list, the parent's hint and some child's hint must both
        // be set, and ignoreDialogs is not applied. A parent with a missing or empty child list
        // uses the parent's hint.
        Fragment parent = getParentFragment();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Example: no parent, and children are a DialogFragment with hint true and a plain
        // fragment with hint false. With ignoreDialogs true the dialog is skipped and the result
        // is false; with ignoreDialogs false it is true.
        if ((fragments != null && fragments.size() != 0) || parent != null) {
            boolean childVisible = false;
            if (fragments == null || fragments.size() == 0) {
                childVisible = parent.getUserVisibleHint();
            } else if (parent == null) {
                for (Fragment child : fragments) {
                    if (child == null) {
                        continue;
                    }
                    if (ignoreDialogs && child instanceof DialogFragment) {
                        continue;
                    }
                    if (child.getUserVisibleHint()) {
                        return true;
                    }
                }
                return false;
            } else {
                //parent && fragments both
                if (parent.getUserVisibleHint()) {
                    for (Fragment child : fragments) {
                        if (child == null) {
                            continue;
                        }
                        if (child.getUserVisibleHint()) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
            return childVisible;
        }
        return true;
    }
}
