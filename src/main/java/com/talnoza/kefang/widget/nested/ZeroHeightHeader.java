/*
 * Header whose TextView has zero height and no margin, so nothing is ever revealed. Since
 * getHeaderHeight returns 0, NestedLayout finds the absolute scrollOffset at least 0 on every
 * release. It therefore starts a refresh whenever a listener is set and none is running, while
 * onThresholdReached is never called.
 */
package com.talnoza.kefang.widget.nested;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZeroHeightHeader implements Header {
    private TextView textView;
    private static final int COLLAPSED_HEIGHT = 0;

    public ZeroHeightHeader(Context context) {
        textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, COLLAPSED_HEIGHT);
        layoutParams.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public int getHeaderHeight() {
        return COLLAPSED_HEIGHT;
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onThresholdReached() {
    }

    @Override
    public void onThresholdLeft() {
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onRefreshFinished() {
    }
}
