/*
 * Shows a bottom-sheet dialog whose content view comes from subclasses through getLayoutId,
 * initContentView and refreshContent, and is kept across dialog recreations. onCreateDialog builds
 * the dialog and either inflates the layout on first use or refreshes a retained view. It sizes
 * the sheet to the display height minus getStatusBarHeight and installs a callback that holds the
 * sheet expanded; onStart expands it each time it is shown. Dismiss, cancel, view destruction and
 * destroy all call releaseResources, and dismiss and cancel also notify the optional
 * DismissListener. showSafely debounces repeated show requests, and dismissLoading drops the
 * retained view and the listener.
 */
package com.talnoza.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;

public abstract class BaseBottomSheetFragment extends CommonBaseBottomSheetFragment {
    /**
     * Time of the last accepted showSafely call; starting at 0 lets the first call pass the 800 ms
     * gap check.
     */
    private long lastShowTime;
    protected String tag = BaseBottomSheetFragment.class.getSimpleName();
    /**
     * Set by showSafely during a show attempt and cleared by it and by dismiss; while true,
     * showSafely skips the request.
     */
    protected boolean showing;
    protected BottomSheetDialog dialog;
    private boolean dialogCreated;
    private DismissListener dismissListener;
    /**
     * Retained across dialog recreations: onCreateDialog inflates only when this is null, and
     * dismissLoading clears it to force a fresh inflate.
     */
    protected View contentView;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the parent class creating a BottomSheetDialog.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        setupDialog();
        // A non-null view here was kept from an earlier dialog, so it is refreshed instead of
        // inflated; onDestroy detaches it from its old parent so setContentView can attach it
        // again.
        if (contentView == null) {
            contentView = View.inflate(getContext(), getLayoutId(), null);
            initContentView();
        } else {
            refreshContent();
        }

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCancelableOnTouch());
        setCancelable(isCancelableOnTouch());
        // Returning true marks every touch on the content as consumed, so the content view's
        // parents do not receive it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onContentTouch(v, event);
                return !isTouchPassThrough();
            }
        });
        // The content's parent exists only after setContentView, so the behavior must be looked up
        // after that call.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        // Sets the sheet frame's own height to getSheetHeight so the expanded sheet fills the
        // screen below the status bar.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                    bottomSheet.getLayoutParams();
            // 填充屏幕高度
            layoutParams.height = getSheetHeight();
        }

        // Because isTouchPassThrough returns false, every state change sets the sheet back to
        // STATE_EXPANDED, so dragging cannot collapse or hide it and onSheetStateChanged is not
        // reached from this callback.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@android.support.annotation.NonNull View bottomSheet, int newState) {
                Log.i(tag, "newState = " + newState);
                if (isTouchPassThrough()) {
                    onSheetStateChanged(bottomSheet, newState);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@android.support.annotation.NonNull View bottomSheet, float slideOffset) {
                Log.i(tag, "slideOffset = " + slideOffset);
            }
        });
        Log.i(tag, "onCreateDialog: ");
        dialogCreated = true;
        return dialog;
    }

    /**
     * 初始化dialog
     */
    public abstract void setupDialog();

    public abstract void refreshContent();

    public abstract int getLayoutId();

    public abstract void initContentView();

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
        Log.i(tag, "onResume: ");
    }

    /**
     * Hook for subclasses, called right after super.onResume.
     */
    protected void onResumed() {

    }

    /**
     * 是否可以触摸关闭
     */
    private boolean isCancelableOnTouch() {
        return true;
    }

    /**
     * 是否允许内容点击事件穿透
     */
    private boolean isTouchPassThrough() {
        return false;
    }

    protected void onContentTouch(View v, MotionEvent event) {

    }

    @Override
    public int getTheme() {
        return R.style.TransparentBottomSheetStyle;
    }


    @Nullable
    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.verbose(tag, "====================onCreateView===========================");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // isDimEnabled returns true, so this branch is skipped and the theme's dim stays; when
        // taken, it keeps the dim flag but sets its amount to 0 so nothing behind is darkened.
        if (!isDimEnabled()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.0f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
        // Expands on every start so the sheet opens at full height instead of
        // BottomSheetBehavior's default collapsed peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * 是否允许 Dim
     */
    private boolean isDimEnabled() {
        return true;
    }

    /**
     * Dismisses the fragment when the sheet reaches hidden or collapsed; other states are ignored.
     */
    public void onSheetStateChanged(@android.support.annotation.NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dismiss();
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
        Log.i(tag, "onDestroyView");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        releaseResources();
        // Cancelling a DialogFragment runs onCancel and then onDismiss, so the listener hears
        // onDismissed from both paths.
        if (dismissListener != null) {
            dismissListener.onDismissed();

        }
        Log.i(tag, "dialog onDismiss");
    }

    @Override
    public void dismiss() {
        Log.i(tag, "dialog dismiss");
        // Clears showing first so a following showSafely is not blocked; dismissAllowingStateLoss
        // lets the dismiss proceed after state has been saved, and any exception is only printed.
        showing = false;
        releaseResources();
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses, called from onDestroyView, onDismiss, dismiss, onCancel and onDestroy,
     * so one close can run it several times and overrides must tolerate repeated calls.
     */
    public void releaseResources() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        releaseResources();
        if (dismissListener != null) {
            dismissListener.onDismissed();

        }
        Log.i(tag, "onCancel");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(tag, "onHiddenChanged");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        Log.i(tag, "onDestroy");
        // A View can have only one parent, so the retained content view is removed here to let a
        // later onCreateDialog attach it to a new dialog.
        if (contentView != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }

    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * 获取Sheet高度
     */
    public int getSheetHeight() {
        // Fallback of 1920 px, the height of a 1080-wide 16:9 screen, used when there is no
        // context or window manager.
        int defaultHeight = 1080 * 16 / 9;
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                // For example, a 2340 px display height with a 60 px status bar gives a 2280 px
                // sheet.
                return point.y - getStatusBarHeight();
            } else {
                return defaultHeight;
            }
        } else {
            return defaultHeight;
        }
    }

    /**
     * Starts at 0 and is only read by getStatusBarHeight, so getSheetHeight uses the full display
     * height unless a subclass overrides getStatusBarHeight.
     */
    private int statusBarHeight = 0;
    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * dp to px
     */
    public int dpToPx(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 防抖动show
     */
    public void showSafely(FragmentManager manager, String tag, boolean forceReShow) {
        try {
            // A show is accepted only when none is in progress and at least 800 ms have passed
            // since the last accepted one; requests in between are dropped silently.
            if (!showing && System.currentTimeMillis() - lastShowTime >= 800) {
                lastShowTime = System.currentTimeMillis();
                showing = true;
                FragmentTransaction facTrans = manager.beginTransaction();
                Fragment facRecent = manager.findFragmentByTag(tag);
                if (facRecent != null) {
                    facTrans.remove(facRecent);
                }
                // showing is cleared right after show, so it only blocks calls made while show
                // itself runs; the 800 ms gap does the debouncing.
                show(manager, tag);
                showing = false;
            }

        } catch (Exception e) {
            // A failure also resets showing so later calls are not blocked.
            showing = false;
            e.printStackTrace();
        }
    }
    /**
     * Looked up in onCreateDialog from the sheet's parent view and null before that; onStart and
     * the sheet callback depend on it.
     */
    protected BottomSheetBehavior behavior;
    public void tearDown() {

    }

    /**
     * Clears the listener and the retained content view, so the next onCreateDialog inflates anew
     * and calls initContentView, then dismisses and forgets the dialog.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (dismissListener != null) {
            dismissListener = null;
        }
        if (contentView != null) {

            contentView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
