/*
 * Applies fixed presets to a SmartRefreshLayout through its chained setters. Every preset turns
 * off over-scroll bounce and drag and uses a drag rate of 1.0 and header or footer heights of 50.
 * The presets differ in which of pull-to-refresh and load-more they enable, and in the maximum
 * drag rates.
 */
package com.talnoza.comm.util;

import com.talnoza.comm.widget.recycle.CommSmartRefreshFooter;
import com.talnoza.comm.widget.recycle.CommSmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SmartRefreshUtils {

    /**
     * Builds the footer from the layout's own context and then uses the load-more-only preset.
     */
    public static void applyDefaultFooter(SmartRefreshLayout refreshLayout) {
        applyFooter(refreshLayout, new CommSmartRefreshFooter(refreshLayout.getContext()));
    }

    /**
     * Sets up load-more only: refresh is switched off, and auto load-more fires on reaching the
     * end without a pull. The footer can be dragged to 1.5 times its height.
     */
    public static void applyFooter(SmartRefreshLayout refreshLayout, RefreshFooter footer) {
        refreshLayout.setEnableOverScrollBounce(false).setEnableOverScrollDrag(false)
                .setFooterMaxDragRate(1.5f)
                .setDragRate(1.0f)
                .setFooterHeight(50.0f)
                .setEnableLoadMore(true)
                .setEnableRefresh(false)
                .setEnableAutoLoadMore(true)
                .setRefreshFooter(footer);
    }

    /**
     * The default footer here is switched to SpinnerStyle.Scale before the combined preset is
     * applied.
     */
    public static void applyDefaultHeaderAndFooter(SmartRefreshLayout refreshLayout) {
        applyHeaderAndFooter(refreshLayout, new CommSmartRefreshHeader(refreshLayout.getContext()), new CommSmartRefreshFooter(refreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Scale));
    }

    /**
     * Turns on load-more with auto load-more off, so loading needs a pull. Refresh enablement is
     * not touched here. Header and footer can each be dragged to twice their height.
     */
    public static void applyHeaderAndFooter(SmartRefreshLayout refreshLayout, RefreshHeader header, RefreshFooter footer) {
        refreshLayout.setEnableOverScrollBounce(false).setEnableOverScrollDrag(false)
                .setFooterMaxDragRate(2.0f)
                .setHeaderMaxDragRate(2.0f)
                .setHeaderHeight(50.0f)
                .setDragRate(1.0f)
                .setFooterHeight(50.0f)
                .setEnableLoadMore(true)
                .setEnableAutoLoadMore(false)
                .setRefreshHeader(header)
                .setRefreshFooter(footer);
    }

    /**
     * Sets up refresh only, with a default header built from the layout's context; load-more and
     * auto load-more are both switched off.
     */
    public static void applyHeader(SmartRefreshLayout refreshLayout) {
        refreshLayout.setEnableOverScrollBounce(false).setEnableOverScrollDrag(false)
                .setHeaderMaxDragRate(1.5f)
                .setHeaderHeight(50.0f)
                .setDragRate(1.0f)
                .setEnableLoadMore(false)
                .setEnableAutoLoadMore(false)
                .setRefreshHeader(new CommSmartRefreshHeader(refreshLayout.getContext()));
    }
}
