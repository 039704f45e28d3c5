/*
 * Defines how the old-login-password verification screen and its presenter work together. The view
 * displays the mobile number, the old-password text and per-field error messages. The presenter
 * runs the old-password check and holds correct, loading and ready flags, which the view can read
 * and, for two of them, set.
 */
package com.talnoza.kefang.ui.setting.safe;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 验证原登录密码界面
 */
public interface VerifyLoginPasswordContract {
    interface View2 extends BaseView<Presenter> {
        void initView();

        /**
         * 设置显示的手机号
         */
        void setMobile(String mobile);

        /**
         * 设置显示的原密码位数
         */
        void setOldPsdText(String pwdNumText);

        void showOldPsdError(String message);

        void showNewPsdError(String message);

        void showConfirmPsdError(String message);
    }

    interface Presenter extends BasePresenter {

        /**
         * 检查原密码
         *
         */
        void checkOldPsd();

        /**
         * @return 原密码是否正确
         */
        boolean isOldPsdCorrect();

        /**
         * @return 是否在加载中
         */
        boolean isLoading();

        /**
         * @param isCorrect 设置旧密码是否正确
         */
        void setOldPsdCorrect(boolean isCorrect);

        /**
         * @return 是否就绪
         */
        boolean isReady();

        /**
         * @param loading 设置是否在加载中
         */
        void setLoading(boolean loading);
    }

}
