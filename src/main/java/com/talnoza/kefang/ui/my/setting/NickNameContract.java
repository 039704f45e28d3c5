/*
 * Contract pairing the nickname edit screen with its presenter: the presenter drives the view's
 * toolbar title, name display, clear button and submit state, and the view supplies the launch
 * intent and finishes itself with the outcome the presenter picks.
 */
package com.talnoza.kefang.ui.my.setting;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 设置用户昵称的契约
 */
public interface NickNameContract {

  interface NickNameView extends BaseView<NickNamePresenter> {
        void showProgress(String message);

    void showName(String name);

    void showSign(String sign);

    /**
     * The presenter's start reads the name extra from this intent.
     */
    Intent getLaunchIntent();

    void initToolbar(String title);

    void setClearVisible(boolean visible);

    void disableSubmit(String error);

    void finishUnchanged();

    void enableSubmit();

    void finishWithSign();

    void finishWithName();
  }

  /**
   * 设置昵称的逻辑契约
   */
  interface NickNamePresenter extends BasePresenter {
        void start();
        void destroy();

    /**
     * 昵称输入变化
     *
     * @param nickname 昵称
     */
    void onNickNameChanged(String nickname);

    /**
     * 提交昵称
     *
     * @param nickname 昵称
     */
    void onNickNameSubmit(String nickname);
  }
}
