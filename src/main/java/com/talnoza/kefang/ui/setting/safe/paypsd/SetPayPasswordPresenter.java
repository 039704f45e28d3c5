/*
 * Sends a new pay password to the server for SetPayPasswordActivity, either as a reset or as a
 * first-time set, depending on the launching intent. The constructor wires itself into the view
 * and has the view build its toolbar and password view. handleIntent stores the phone and the
 * mode, and setPayPassword shows progress and subscribes to the matching UserRepository call. Both
 * calls send the user id and user name from ImClient and report back only through onSetSuccess or
 * onSetError.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.content.Intent;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.ui.my.UserRepository;

public class SetPayPasswordPresenter implements SetPayPasswordContract.Presenter {
    private SetPayPasswordContract.View2 view;
    private UserRepository api;
    private String phone;
    /**
     * Read from the "isResetPayPassword" extra; it defaults to false, so an intent without that
     * extra takes the set-new path.
     */
    private boolean resetMode;

    public SetPayPasswordPresenter(SetPayPasswordContract.View2 view) {
        this.view = view;
        this.api = new UserRepository();
        // setPresenter runs before initPayView so that the password listener built there can reach
        // this presenter.
        view.setPresenter(this);
        view.initToolbar();
        view.initPayView();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        // Only the repository reference is dropped; a subscription already made is not cancelled
        // here.
        this.api = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        phone = intent.getStringExtra("phone");
        // true :重置密码 false :设置新密码
        resetMode = intent.getBooleanExtra("isResetPayPassword", false);
    }

    @Override
    public void setPayPassword(String password) {
        // For example, isResetPayPassword=true shows "重置中..." and calls resetPayPassword, while
        // false shows "设置中..." and calls setNewPayPassword.
        if (resetMode) {
            view.showProgress("重置中...");
            resetPayPassword(password);
        } else {
            view.showProgress("设置中...");
            setNewPayPassword(password);
        }
    }

    /**
     * 重置密码
     *
     * @param password 密码
     */
    private void resetPayPassword(final String password) {
        api.resetPayPassword(view.getContext(),
                DynamicRequestFactory.createResetPayPasswordRequest(ImClient.getInstance().getUserId(), password, ""),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber<ApiResult>(view) {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        view.onSetSuccess();
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorInfo) {
                        view.onSetError();
                    }
                });
    }

    private void setNewPayPassword(final String password) {
        api.setPayPassword(view.getContext(),
                DynamicRequestFactory.createSetPayPasswordRequest(ImClient.getInstance().getUserId(), password, phone),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber<ApiResult>(view, true) {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        view.onSetSuccess();
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorInfo) {
                        view.onSetError();
                    }

                });
    }
}
