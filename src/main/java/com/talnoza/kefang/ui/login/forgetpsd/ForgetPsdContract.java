/*
 * Defines the contract between the forgot-password screen and its presenter: the presenter
 * requests and checks an SMS code, and the view picks the success path, shows errors and supplies
 * its launch intent and title.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface ForgetPsdContract {
    interface Presenter extends BasePresenter {
        void sendVerifyCode(String areaCode, String mobile);

        void verifyCode(String areaCode, String verifyCode);
    }

    interface View2 extends BaseView<Presenter> {

        void showResetPasswordSuccess();

        void showPayPasswordSuccess();

        Intent getLaunchIntent();

        void setTitle(String title);

        void showError(String error);
    }
}
