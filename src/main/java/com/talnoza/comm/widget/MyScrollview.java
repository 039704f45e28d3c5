/*
 * Lets the scroll view take over a gesture from its children once the finger has moved vertically
 * by more than the system touch slop from where it went down. Horizontal distance is never
 * compared.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Read from ViewConfiguration in each constructor: the pixel distance a touch may move before
     * it counts as a drag.
     */
    private int touchSlop;

    public MyScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so the distance measured is not skewed by
                // this view's own scrolling.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example: with slop 8 and a down at y=100, a move to y=109 gives 9 > 8, so the
                // gesture is intercepted. Events after that go to this view's onTouchEvent.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
