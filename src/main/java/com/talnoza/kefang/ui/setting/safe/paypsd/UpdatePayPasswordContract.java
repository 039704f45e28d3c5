/*
 * Pairs the change-password presenter and view. verifyOldPassword must store the old password
 * before updatePassword is called. The presenter reports each step through onVerifySuccess or
 * onVerifyError, and then onUpdateSuccess or onUpdateError. The presenter calls initPayView and
 * initData when it is constructed.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * @Description: 修改支付密码
 */
public interface UpdatePayPasswordContract {
    interface Presenter extends BasePresenter {
        void verifyOldPassword(String oldPassword);

        void updatePassword(String phone, String password);
    }

    interface View2 extends BaseView<Presenter> {
        void showProgress(String message);


        void initPayView();

        void onVerifyStart();

        void onUpdateStart();

        void onVerifySuccess();

        void onUpdateSuccess();

        void initData();

        /**
         * 验证失败
         *
         * @param msg 失败信息
         */
        void onVerifyError(String msg);

        /**
         * 更新失败
         *
         * @param errorInfo 错误信息
         */
        void onUpdateError(String errorInfo);
    }
}
