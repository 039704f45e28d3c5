package com.talnoza.comm.mvp;

/**
 * 带加载状态显示的mvp视图。<br/>
 */

public interface LoadingView2<P extends Presenter> extends MvpView<P> {

    void dismissProgressWindow();

    /**
     * 显示进度条
     *
     * @param title
     */
    void showProgressWindow(String title);

    @interface LoadingState {
    }

    /**
     * Values for displayLoadingView's state: 1 loading, 2 error, 3 empty, 4 normal.
     */
    int STATE_LOADING = 1;
    int STATE_ERROR = 2;
    int STATE_EMPTY = 3;
    int STATE_NORMAL = 4;

    /**
     * 显示view的状态
     *
     * @param state 当前状态
     * @see #STATE_LOADING etc.
     */

    void displayLoadingView(@LoadingState int state, String msg);
}
