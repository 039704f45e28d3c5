/*
 * Header wrapping a CusTablayoutView that is 35 dp tall and hidden above its container's top by a
 * negative margin of the same size. getTabLayout exposes the typed view for setup, while getView
 * returns it as a plain View, and the state callbacks are empty.
 */
package com.talnoza.kefang.widget.nested;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.widget.CusTablayoutView;

public class TabLayoutHeader implements Header {
    private CusTablayoutView tabLayout;
    private final int headerHeight;


    public TabLayoutHeader(Context context) {
        tabLayout = new CusTablayoutView(context);
        // Converted to pixels once here, so the reported threshold and the laid-out height agree
        // on this device's density.
        headerHeight = DensityUtil.dp2px(context, 35f);
        tabLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 2 * headerHeight));

        // 通过负的上边距把头部隐藏在布局顶部之外
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        layoutParams.setMargins(0, -headerHeight, 0, 0);
        // These params replace the ones set above, so the view is laid out one headerHeight tall.
        tabLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    public CusTablayoutView getTabLayout() {
        return tabLayout;
    }

    @Override
    public View getView() {
        return getTabLayout();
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
