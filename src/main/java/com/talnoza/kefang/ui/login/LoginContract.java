/*
 * Declares the login screen's contract as two nested interfaces. LoginView has callbacks for error
 * text, toasts, hiding the loading state and exposing a request Disposable. LoginPresenter is
 * typed with LoginView through BaseView and offers the login, SMS-code, phone and password actions
 * and getters.
 */
package com.talnoza.kefang.ui.login;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

import io.reactivex.disposables.Disposable;

interface LoginContract {
    interface LoginView extends BasePresenter {
        void showError(String string);

        void showToast(String string);

        Disposable getRequestDisposable();

        void hideLoading();

    }

    interface LoginPresenter extends BaseView<LoginView> {
        void startLogin();
        void setLoginEnabled(boolean enable);
        void setErrorResId(int resId);
        void  setTextByResId(int resId, String fillText);
        void requestSmsCode();
        void setPhone(String phone);
        boolean isPhoneValid();
        void clearPassword();
        void clearPhone();
        void toggleForgetPassword();
        void showPasswordLogin();

        String getPassword();

        String getPhone();

        String getRequestCode();
    }
}
