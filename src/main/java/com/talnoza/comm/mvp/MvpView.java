package com.talnoza.comm.mvp;

/**
 * MVPView
 */
public interface MvpView<P extends Presenter> {

    /**
     * Base view contract; P ties each view to its presenter type.
     */
    void showToast(String msg);

    /**
     * @param presenter p层
     */
    void setPresenter(P presenter);
}
