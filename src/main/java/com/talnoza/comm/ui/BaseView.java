/*
 * The contract a presenter uses to reach its screen, typed by presenter. Every default method does
 * nothing, so a screen overrides only the states it actually shows.
 */
package com.talnoza.comm.ui;

import android.content.Context;

/**
 * MVP 的 view。BaseActivity、BaseFragment 的子类从父类得到 showLoading/hideLoading。
 */
public interface BaseView<P extends BasePresenter> {

    void setPresenter(P presenter);

    Context getContext();

    void showToast(String message);

    void showLoading(String message);

    void hideLoading();

    /**
     * 请求结果的页面状态，需要时由页面实现
     *
     * @param state 0 无网络，2 出错
     */
    default void showState(int state) {
    }

    default void showContent() {
    }

    /**
     * IM 请求结果的页面状态，需要时由页面实现
     *
     * @param state 0 无提示，1 成功，2 失败或超时
     */
    default void showLoadState(int state) {
    }

    /**
     * Also a no-op unless overridden.
     */
    default void showNetError(String title, String message) {
    }
}
