/*
 * Reports soft keyboard and navigation bar changes by comparing heights the parent offers with a
 * baseline height, while measuring children at that baseline. onSizeChanged sets the baseline
 * once, onMeasure records each offered height, and onLayout compares the first and last records,
 * notifies the listener and clears the list. A change exactly equal to the navigation bar height
 * moves the baseline instead of counting as a keyboard event.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SystemUtils;

import java.util.ArrayList;

/**
 * Same height tracking as ResizeLayout, but with no threshold. onSoftPop fires only when the
 * height shrank.
 */
public class ResizeLayout2 extends ConstraintLayout {

    private static final String TAG = "ResizeLayout";
    private Context context;

    /**
     * Baseline height; 0 until the first onSizeChanged, afterwards changed only by navigation-bar
     * adjustments.
     */
    private int originalHeight = 0;
    /**
     * Heights offered by the parent since the last layout; cleared on every onLayout path.
     */
    private ArrayList<Integer> heightHistory = new ArrayList<Integer>();
    private final int navigationBarHeight;

    @SuppressWarnings("ResourceType")
    public ResizeLayout2(Context context,  AttributeSet attrs) {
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
            // Keeps the parent's mode with the baseline size, so children are not squeezed while
            // the window shrinks.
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

        // A change exactly equal to the navigation bar height shifts the baseline and is reported
        // through onNavigationBarChange.
        if (navigationBarHeight > 0 && Math.abs(softHeight) == navigationBarHeight) {//适配具有虚拟按键的手机
            originalHeight -= softHeight;
            if (keyboardListener != null) {
                keyboardListener.onNavigationBarChange(softHeight);
            }
            heightHistory.clear();
            return;
        }
        //高度一致，记录原有高度
        if (oldh == originalHeight) {
            if (keyboardListener != null) {
                // Growth from the baseline gives a negative value and reports nothing; 1800 down
                // to 1000 reports onSoftPop(800).
                if (softHeight > 0) {//开始变化
                    keyboardListener.onSoftPop(softHeight);
                }
            }
        } else if (newh == originalHeight) {//原始高度
            if (keyboardListener != null) {
                // newh equals the baseline here, so softHeight is 0 and onSoftClose always
                // receives 0.
                keyboardListener.onSoftClose(softHeight);
            }
        } else if (keyboardListener != null) {//再次有变化
            // Neither end matches the baseline, as when the open keyboard changes height.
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
