/*
 * Declares what a tab strip needs from its square pager: a title and a tip flag per position, and
 * registration of page-state listeners.
 */
package com.talnoza.kefang.ui.find.square;

import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;

/**
 * 广场标签页的适配器接口: 标题、提示点和页面状态监听, 供标签栏绘制自定义tab
 */
public interface SquareTabCallback {

    CharSequence getPageTitle(int position);

    boolean hasTip(int position);

    void addListener(HotFragment.PageStateListener listener);

    void removeListener(HotFragment.PageStateListener listener);
}
