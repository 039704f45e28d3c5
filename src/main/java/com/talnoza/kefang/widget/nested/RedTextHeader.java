/*
 * Header made of a red TextView 100 pixels tall, whose top margin of -100 lifts it fully above the
 * top of its container. It shows only when that container scrolls down, and every state callback
 * is left empty.
 */
package com.talnoza.kefang.widget.nested;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RedTextHeader implements Header {
    /**
     * Pixels, since LayoutParams take raw sizes; the same number drives both the view height and
     * the refresh threshold returned by getHeaderHeight.
     */
    private static final int HEADER_HEIGHT = 100;
    private TextView textView;

    public RedTextHeader(Context context) {
        textView = new TextView(context);
        textView.setText("我是谁。。。");
        textView.setBackgroundColor(Color.RED);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HEADER_HEIGHT);
        layoutParams.setMargins(0, -HEADER_HEIGHT, 0, 0);
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public int getHeaderHeight() {
        return HEADER_HEIGHT;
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
