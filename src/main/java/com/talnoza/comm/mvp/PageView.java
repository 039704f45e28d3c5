/*
 * Adds error messages and pull-to-refresh state updates to the base MVP view contract.
 */
package com.talnoza.comm.mvp;

public interface PageView<P extends Presenter> extends MvpView<P> {
    void showError(String msg);

    //刷新状态更新
    void setRefreshing(boolean refreshing);

    //刷新完成
    void onRefreshComplete();
}
