/*
 * Callbacks a pull-to-refresh header receives as the drag crosses its height and a refresh starts
 * and ends.
 */
package com.talnoza.kefang.widget.nested;

import android.view.View;

/**
 * NestedLayout 的下拉刷新头
 */
public interface Header {
    /** 拉到这个高度松手即刷新, 也是头部的高度 */
    int getHeaderHeight();

    View getView();

    void reset();

    void onThresholdReached();

    void onThresholdLeft();

    void onRefreshing();

    void onRefreshFinished();
}
