/*
 * Defines how the captcha screen and its presenter talk to each other. The presenter's only action
 * is sendCaptcha, and it reads the mobile number and captcha input back through the view. The view
 * also exposes hooks to show text, disable the send button and move to the next step.
 */
package com.talnoza.kefang.ui.setting.safe;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 验证码界面
 */
public interface CaptchaContract {
    interface View2 extends BaseView<Presenter> {
        /**
         * 设置显示手机号
         *
         * @param mobile 手机号
         */
        void setMobileText(String mobile);

        /**
         * 获取验证码输入
         *
         * @return 验证码输入
         */
        String getCaptcha();

        /**
         * 设置验证码输入
         *
         * @param text 验证码输入内容
         */
        void setCaptchaText(String text);

        /**
         * 获取手机号
         *
         * @return 手机号
         */
        String getMobile();

        void disableSendButton();

        void navigateNext();
    }

    interface Presenter extends BasePresenter {
        /**
         * 发送验证码
         */
        void sendCaptcha();
    }
}
