/*
 * Tracks this layout's height across measure and layout passes to tell a listener when the soft
 * keyboard opens, closes or changes height, or when the navigation bar appears or hides.
 * onSizeChanged records the first height as the baseline, and every onMeasure appends the height
 * the parent offers but measures children at the baseline. onLayout compares the first and last
 * recorded heights with the baseline, absorbs navigation-bar and small changes into it, calls the
 * listener and clears the history.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.im.ui.media.DensityUtils;

import java.util.ArrayList;

/**
 * Handle onlayout event when keyboards show
 *
 */
public class ResizeLayout extends RelativeLayout {

    private static final String TAG = "ResizeLayout";
    private Context context;

    /**
     * Baseline height; 0 until the first onSizeChanged, then moved when a navigation-bar or
     * below-threshold change is absorbed.
     */
    private int originalHeight = 0;
    /**
     * Heights offered by the parent since the last layout; onLayout reads the first and last
     * entries and clears the list on every path.
     */
    private ArrayList<Integer> heightHistory = new ArrayList<Integer>();
    private final int navigationBarHeight;

    @SuppressWarnings("ResourceType")
    public ResizeLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        navigationBarHeight = SystemUtils.getNavigationBarHeight(this.context);
    }

    @Override
    protected void onSizeChanged( int w,  int h,  int oldw,  int oldh) {
        Logger.debug(TAG, "onSizeChanged:" + oldh + "newh:" + h);
        if (originalHeight == 0) {
            originalHeight = h;
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec) {
        int measureHeight = getSpecSize(heightMeasureSpec);
        heightHistory.add(measureHeight);
        //已记录原始高度时，按原始高度测量
        if (originalHeight != 0) {
            // Keeps the parent's mode but substitutes the baseline size, so children keep the full
            // height while the window is smaller.
            measureHeight = MeasureSpec.makeMeasureSpec(originalHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Fewer than two measures leave nothing to compare.
        if (heightHistory.size() < 2) {
            heightHistory.clear();

            return;
        }
        int oldh = heightHistory.get(0);
        int newh = heightHistory.get(heightHistory.size() - 1);

        // Positive when the layout lost height: baseline 1800 and newest 1000 give 800.
        int softHeight = originalHeight - newh;
        Logger.debug(TAG, "oldh:" + oldh + "newh:" + newh + "softHeight" + softHeight  + "-----mNavigationBarHeight:" + navigationBarHeight);

        // A change exactly equal to the bar height moves the baseline: baseline 1800, bar 120 and
        // newest 1680 give softHeight 120 and a new baseline of 1680.
        if (navigationBarHeight > 0 && Math.abs(softHeight) == navigationBarHeight) {//适配具有虚拟按键的手机
            originalHeight -= softHeight;
            if (keyboardListener != null) {
                keyboardListener.onNavigationBarChange(softHeight);
            }
            heightHistory.clear();
            return;
        }

        final int threshold = DensityUtils.getKeyboardThreshold(context);
        int dif;
        // Starting at the baseline, changes below the threshold are folded into the baseline and
        // larger ones go to onSoftPop.
        if (oldh == originalHeight) {
            dif = softHeight;
            if (Math.abs(dif) < threshold) {
                originalHeight -= softHeight;
            } else if (keyboardListener != null) {
                keyboardListener.onSoftPop(softHeight);
            }
        } else if (newh == originalHeight) {
            dif = softHeight;
            // Here newh equals the baseline, so softHeight is 0, this test fails and onSoftClose
            // receives 0.
            if (dif != 0 && Math.abs(dif) < threshold) {
                originalHeight -= softHeight;
            } else if (keyboardListener != null) {
                keyboardListener.onSoftClose(softHeight);
            }
        } else if (keyboardListener != null) {
            keyboardListener.onSoftChangeHeight(softHeight);
        }

        heightHistory.clear();
    }


    private  int getSpecSize( int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int measuredSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            // 当parent判断我们所需要的尺寸。我们最终得到的尺寸，就是parent给我们估计的大小（MeasureSpecs.getSize()）
            case MeasureSpec.EXACTLY:
                size = measuredSize;
                break;

            /*
             * parent已经说明我们所需要的最大范围（MeasureSpecs.getSize()）。因此我们最终的大小不能超过这个值。
             * 但我们也可以小于这个值（比如说：不需要布局成固定值，而是根据包裹的内容，来决定大小）
             */
            case MeasureSpec.AT_MOST:
                size = measuredSize;
                break;
            /*
             * parent没有对我们产生约束，此时不记录尺寸，返回0
             */
            case MeasureSpec.UNSPECIFIED:
                size = 0;
                break;
        }

        return size;
    }

    /**
     * May be null; every call on it is guarded.
     */
    private ItemActionListener keyboardListener;

    public void setOnKeyboardShowListener(ItemActionListener listener) {
        keyboardListener = listener;
    }


}
