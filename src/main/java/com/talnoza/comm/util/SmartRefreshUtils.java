package com.talnoza.comm.util;

import com.talnoza.comm.widget.recycle.CommSmartRefreshFooter;
import com.talnoza.comm.widget.recycle.CommSmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.d_2;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Each helper applies one fixed call chain and passes the header and/or footer last. applyHeader
 * always builds its own CommSmartRefreshHeader.
 */
public class SmartRefreshUtils {

    public static void applyDefaultFooter(SmartRefreshLayout refreshLayout) {
        applyFooter(refreshLayout, new CommSmartRefreshFooter(refreshLayout.getContext()));
    }

    public static void applyFooter(SmartRefreshLayout refreshLayout, d_2 footer) {
        refreshLayout.g(false).l(false)
                .f(1.5f)
                .d(1.0f)
                .b(50.0f)
                .a(true)
                .b(false)
                .h(true)
                .a(footer);
    }

    public static void applyDefaultHeaderAndFooter(SmartRefreshLayout refreshLayout) {
        // Only this default pairing sets SpinnerStyle.Scale on the footer; applyDefaultFooter
        // leaves the footer's style unset.
        applyHeaderAndFooter(refreshLayout, new CommSmartRefreshHeader(refreshLayout.getContext()), new CommSmartRefreshFooter(refreshLayout.getContext()).a(SpinnerStyle.Scale));
    }

    public static void applyHeaderAndFooter(SmartRefreshLayout refreshLayout, e header, d_2 footer) {
        refreshLayout.g(false).l(false)
                .f(2.0f)
                .e(2.0f)
                .c(50.0f)
                .d(1.0f)
                .b(50.0f)
                .a(true)
                .h(false)
                .a(header)
                .a(footer);
    }

    public static void applyHeader(SmartRefreshLayout refreshLayout) {
        refreshLayout.g(false).l(false)
                .e(1.5f)
                .c(50.0f)
                .d(1.0f)
                .a(false)
                .h(false)
                .a(new CommSmartRefreshHeader(refreshLayout.getContext()));
    }
}
