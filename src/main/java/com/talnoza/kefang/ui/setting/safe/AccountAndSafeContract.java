/*
 * Pairs a view that shows the phone number and masked password states with a presenter that
 * fetches and remembers whether those passwords exist.
 */
package com.talnoza.kefang.ui.setting.safe;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 账户与安全页：手机号、登录密码与支付密码的状态。
 */
public interface AccountAndSafeContract {

    interface View2 extends BaseView<Presenter> {

        void initView();

        void setMobile(String mobile);

        void setLoginPasswordText(String text);

        void setSafePasswordText(String text);

        void setPayPasswordText(String text);

        void setEmailText(String text);
    }

    interface Presenter extends BasePresenter {

        /**
         * Answers come from the presenter's last known state, not from a fresh request.
         */
        boolean hasPayPassword();

        boolean hasSafePassword();

        boolean hasNotLoginPassword();

        void setHasPayPassword(boolean hasPayPassword);

        void setHasNotLoginPassword(boolean hasNotLoginPassword);
    }
}
