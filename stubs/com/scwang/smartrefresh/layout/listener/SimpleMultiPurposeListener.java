/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout 1.x): only the members
 * the app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh and load-more callbacks that do nothing until overridden.
 */
public class SimpleMultiPurposeListener implements OnRefreshLoadMoreListener {
    /**
     * The library's class also has empty header, footer and state callbacks.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
