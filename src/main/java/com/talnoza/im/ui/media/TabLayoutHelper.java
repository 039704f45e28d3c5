/*
 * Converts the left and right dp margins to pixels once, then walks the tab views inside the
 * TabLayout and writes those margins into each tab's layout params before redrawing.
 */
package com.talnoza.im.ui.media;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout 指示器左右留白：给每个 tab 视图设置左右外边距 (dp)
 */
public class TabLayoutHelper {

    public static void setIndicatorMargin(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        // The first child is taken as the strip that holds the tab views; the cast to
        // LinearLayout.LayoutParams below needs each tab to sit in a LinearLayout-based parent, or
        // it throws ClassCastException.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = DensityUtils.dp2px(context, leftDp);
        int right = DensityUtils.dp2px(context, rightDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
        }
        tabLayout.invalidate();
    }
}
