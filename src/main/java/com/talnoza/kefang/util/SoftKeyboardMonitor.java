/*
 * Registers itself as a global layout listener on a view's root and, on each layout pass, compares
 * the root's height with the bottom of the visible window frame. Listeners hear only changes
 * between hidden and shown, not every layout pass.
 */
package com.talnoza.kefang.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出与收起: 窗口可见区域比根布局矮出四分之一以上即认为键盘弹出
 */
public class SoftKeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardListener {
        void onSoftKeyboardShown(int keyboardHeight);

        void onSoftKeyboardHidden(int keyboardHeight);
    }

    private SoftKeyboardListener listener;
    private View rootView;
    private boolean shown;

    public void setListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    public void attach(View view) {
        // Clears any earlier registration first, so calling attach twice never leaves two
        // listeners on the old root.
        detach(view);
        rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach(View view) {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        int keyboardHeight = height - visible.bottom;
        // A root height of 2000 with a visible bottom of 1200 gives 800, which is above 500, so
        // the keyboard counts as shown. A height of 0 before the first layout never counts as
        // shown, and the hidden call passes whatever gap remains.
        boolean nowShown = height > 0 && keyboardHeight > height / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                if (shown) {
                    listener.onSoftKeyboardShown(keyboardHeight);
                } else {
                    listener.onSoftKeyboardHidden(keyboardHeight);
                }
            }
        }
    }
}
