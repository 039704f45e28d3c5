/*
 * Pairs the set-password presenter and view. The activity passes the typed password to
 * setPayPassword after handleIntent has given the presenter its intent data, and the presenter
 * replies through showProgress and then onSetSuccess or onSetError.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * @Description: 设置支付密码
 */
public interface SetPayPasswordContract {

    interface Presenter extends BasePresenter {
        void setPayPassword(String password);

        /**
         * 处理传递数据
         *
         * @param intent 意图信息
         */
        void handleIntent(Intent intent);
    }

    interface View2 extends BaseView<Presenter> {
        void showProgress(String message);


        void initPayView();

        void initToolbar();

        /**
         * 设置成功
         */
        void onSetSuccess();

        /**
         * 设置失败
         */
        void onSetError();
    }
}
