/*
 * Lifecycle contract for a presenter: set up through init and torn down through onDestory.
 */
package com.talnoza.comm.mvp;

public interface Presenter {

    /**
     * 初始化数据或ui
     */
    void init();

    void onDestory();
}
