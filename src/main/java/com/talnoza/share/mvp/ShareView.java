/*
 * Declares a view that is given its presenter and can show a toast.
 */
package com.talnoza.share.mvp;

public interface ShareView<Presenter extends SharePresenter> {

    void setPresenter(Presenter presenter);

    void showToast(String content);

}
