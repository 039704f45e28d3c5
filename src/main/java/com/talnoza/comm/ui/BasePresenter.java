/*
 * The two calls a view drives its presenter with; no state is defined here.
 */
package com.talnoza.comm.ui;

/**
 * MVP 的 presenter：start 开始加载，destroy 释放。
 */
public interface BasePresenter {

    void start();

    void destroy();
}
