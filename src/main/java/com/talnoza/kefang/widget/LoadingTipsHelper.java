/*
 * Drives a loading hint inside a given layout: while a red point view is visible, the tip text
 * cycles through four strings every 400 ms, and hideLoading stops the cycle and shows a result
 * text.
 */
package com.talnoza.kefang.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.kefang.R;

public class LoadingTipsHelper {

    private ViewGroup root;
    private TextView tipsText;
    private View redPoint;
    private static String[] loadingTips = new String[]{"获取中", "获取中.", "获取中..", "获取中..."};
    private int tipIndex = 0;

    LoadingTipsHelper(ViewGroup root) {
        this.root = root;
        bindViews();
    }

    private void bindViews() {
        tipsText = (TextView) root.findViewById(R.id.tv_loading_tips);
        redPoint = root.findViewById(R.id.v_red_point);
    }

    /**
     * Starts the rotation only when the red point is not already visible.
     */
    void showLoading(CharSequence redPointDesc) {
        if (redPoint.getVisibility() != View.VISIBLE) {
            tipsText.setText(loadingTips[0]);
            redPoint.setVisibility(View.VISIBLE);
            scheduleTipRotation();
        }
    }

    private void scheduleTipRotation() {
        tipsText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This check ends the chain: once hideLoading sets the point GONE, the pending
                // tick neither updates the text nor reschedules.
                if (redPoint.getVisibility() == View.VISIBLE) {
                    // Post-increment picks the slot before advancing, so ticks show entries 0, 1,
                    // 2, 3, and then index 4 % 4 wraps back to 0.
                    tipsText.setText(loadingTips[tipIndex++ % loadingTips.length]);
                    if (tipIndex >= Integer.MAX_VALUE) {
                        tipIndex = tipIndex % loadingTips.length;
                    }
                    scheduleTipRotation();
                }
            }
        }, 400);
    }

    void hideLoading(CharSequence successDesc) {
        redPoint.setVisibility(View.GONE);
        tipsText.setText(successDesc);
        tipIndex = 0;
    }
}
