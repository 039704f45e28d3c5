/*
 * Declares the desktop-login confirmation contract. The presenter handles user actions such as
 * confirm, cancel, exit, rescan and muting notices, and the view offers error, rescan, finish,
 * activity and context hooks.
 */
package com.talnoza.kefang.ui.login.pc;

import android.content.Context;

import com.talnoza.comm.mvp.LoadingView2;

public interface PCContract {
    interface Presenter extends com.talnoza.comm.mvp.Presenter {
        void doCancel();
        void doLogin();
        void doExit();
        void doReScan();
        void doDisableNotice(boolean disable);
        void setExit(boolean isExit);
    }

    interface View extends LoadingView2<Presenter>{
        void showError(String msg);

        void gotoScan();

        void finish();

        boolean isActive();

        Context getContext();
    }
}
