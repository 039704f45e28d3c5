/*
 * RecyclerView with a helper that cancels an ongoing touch gesture and jumps back to the first
 * item.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CusRecyclerView extends RecyclerView {

    private boolean scrollEnabled = true;

    public CusRecyclerView(Context context) {
        super(context);
    }

    public CusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs a LinearLayoutManager; the synthetic ACTION_CANCEL ends any drag in progress before
     * the list scrolls to position 0 with zero offset.
     */
    public void resetScroll() {
        // 取消当前触摸事件
        MotionEvent touchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        this.dispatchTouchEvent(touchEvent);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }
}
