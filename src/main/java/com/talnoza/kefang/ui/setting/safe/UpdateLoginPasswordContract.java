/*
 * Defines how the change-login-password screen and its presenter work together. The presenter
 * triggers the view's setup, reads the three password fields on submit, and reports back through
 * showError or finishWithSuccess. A switch decides whether the old-password input is shown and
 * required.
 */
package com.talnoza.kefang.ui.setting.safe;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 修改登录密码界面
 */
public interface UpdateLoginPasswordContract {
    interface View2 extends BaseView<Presenter> {
        void initView();

        void initData();

        void showOldPsdInput();

        void clearAllInputs();

        void showForgetPsd();

        String getOldPsd();

        String getNewPsd();

        String getConfirmPsd();

        void finishWithSuccess();

        void showError(String message);

        void setOldPsdVisible(boolean required);
    }

    interface Presenter extends BasePresenter {
        void destroy();

        /**
         * 用户点击开关修改是否要验证旧密码
         *
         * @param isChecked 用户是否选中无需验证原密码
         */
        void onSwitchChanged(boolean isChecked);

        /**
         * 是否需要输入旧密码
         */
        boolean isOldPsdRequired();

        /**
         * 提交密码
         */
        void submit();
    }

}
