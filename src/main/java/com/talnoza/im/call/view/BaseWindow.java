/*
 * Base for the draggable call windows: a LinearLayout that builds its content through the
 * subclass's initLayout during construction. It turns raw touch events into tap, drag and drag-end
 * callbacks, and counts call seconds with a Timer that passes each new value to the subclass's
 * updateTime. setOnTouchEvent must be called before any gesture is reported, and startTimer begins
 * counting. release cancels the timer, detaches touch handling and zeroes the count.
 */
package com.talnoza.im.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talnoza.imkit.util.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseWindow extends LinearLayout implements View.OnTouchListener {

    /**
     * touchX and touchY hold the last raw position, so each drag step is measured from the
     * previous event; downX and downY keep the press point to tell a tap from a drag.
     */
    private int touchX, touchY, downX, downY;
    private Timer timer;
    private int time;
    private TouchCallback touchCallback;

    /**
     * 初始化UI布局
     */
    abstract void initLayout(Context context);

    abstract void updateTime(final int time);

    public BaseWindow(Context context) {
        this(context, null);
    }

    public BaseWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs inside the superclass constructor, before the subclass's field initializers; a
        // subclass field given an initializer in its declaration would overwrite what initLayout
        // set.
        initLayout(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();

                downX = touchX;
                downY = touchY;

                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();

                // Deltas are measured from the previous move, not from the press: raw x of 100,
                // then 130, then 145 reports dx 30 and then 15.
                int dx = moveX - touchX;
                int dy = moveY - touchY;

                if (touchCallback != null) {
                    touchCallback.onDrag(dx, dy);
                }

                touchX = moveX;
                touchY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                int lx = (int) event.getRawX();
                int ly = (int) event.getRawY();
                // A drag ends when the finger moved more than 1 pixel on either axis. Otherwise
                // the gesture is reported as a tap.
                if (Math.abs(downX - lx) > 1 || Math.abs(downY - ly) > 1) {
                    if (touchCallback != null) {
                        touchCallback.onDragEnd(lx, ly);
                    }
                } else {
                    if (touchCallback != null) {
                        touchCallback.onTap();
                    }
                }
                break;

            default:
                break;
        }
        // Returning true claims the gesture, so the MOVE and UP events that follow also reach this
        // listener.
        return true;
    }


    public void startTimer(int startSeconds) {
        // A call made while a timer is running is ignored, so a new start value only takes effect
        // after release. The first tick fires at once and increments before it reports:
        // startTimer(5) shows 6 immediately and 7 a second later, and a negative start counts from
        // 0.
        if (timer == null) {
            timer = new Timer();

            time = startSeconds > 0 ? startSeconds : 0;

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    time++;
                    updateTime(time);
                }
            }, 0, 1000);
        }
    }

    public void release(boolean stopSdk) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setOnTouchListener(null);

        touchCallback = null;

        time = 0;
    }

    public String formatTime(int time) {
        return DateUtils.formatDuration(time);
    }

    public String getTimeFormat() {

        return DateUtils.formatDuration(time);

    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 处理手势等事件的回调接口
     */
    public void setOnTouchEvent(TouchCallback callback) {
        setOnTouchListener(this);
        touchCallback = callback;
    }

    public interface TouchCallback {

        /**
         * 单击事件回调
         */
        void onTap();

        /**
         * 拖拽事件回调
         *
         * @param dx 水平方向移动距离
         * @param dy 垂直方向移动距离
         */
        void onDrag(int dx, int dy);

        /**
         * 拖拽结束事件回调
         *
         * @param x 终点x坐标
         * @param y 终点y坐标
         */
        void onDragEnd(int x, int y);
    }
}
