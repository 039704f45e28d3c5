/*
 * Checks the old pay password and then resets it to a new one for UpdatePayPasswordActivity.
 * verifyOldPassword remembers the entered value, calls checkPayPassword and maps the server's
 * error codes to a message. updatePassword then calls resetPayPassword with the new password and
 * that remembered old one. Both requests carry the user id and user name from ImClient, and each
 * shows progress on the view before it starts.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.password.CheckPayPasswordResponse;
import com.talnoza.kefang.ui.my.UserRepository;

public class UpdatePayPasswordPresenter implements UpdatePayPasswordContract.Presenter {
    private UpdatePayPasswordContract.View2 view;
    private UserRepository api;
    /**
     * 旧密码
     */
    private String oldPassword;
    /**
     * 密码是否锁定
     */
    private boolean locked;

    public UpdatePayPasswordPresenter(UpdatePayPasswordContract.View2 view) {
        this.view = view;
        this.api = new UserRepository();
        view.setPresenter(this);
        // setPresenter runs before initPayView and initPayView before initData, so the listeners
        // they attach can reach this presenter.
        view.initPayView();
        view.initData();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        this.api = null;
    }

    @Override
    public void verifyOldPassword(String oldPassword) {
        this.view.showProgress("验证中...");
        // Stored before the check result is known, so it holds the last value entered even if that
        // value failed the check.
        this.oldPassword = oldPassword;
        this.api.checkPayPassword(view.getContext(),
                DynamicRequestFactory.createCheckPayPasswordRequest(ImClient.getInstance().getUserId(), oldPassword),
                RequestParams.buildParams(ImClient.getInstance().getUserName())).subscribe(new BaseApiSubscriber<CheckPayPasswordResponse>(view) {
            @Override
            public void onHandlerError(int errorCode, CheckPayPasswordResponse data) {
                handleVerifyFailure(errorCode, data);
            }

            @Override
            protected void onHandlerSuccess(CheckPayPasswordResponse data) {
                handleVerifySuccess(data);
            }

            private void handleVerifySuccess(CheckPayPasswordResponse data) {
                view.onVerifySuccess();

            }

            private void handleVerifyFailure(int errorCode, CheckPayPasswordResponse data) {
                String msg = "";
                // Error code -101 gives a retry message, and -102 gives a locked message built
                // around data.getLiftBanTime(); any other code passes an empty message to the
                // view.
                if (errorCode == -101) {
                    msg = "支付密码输入错误，请重新输入";
                } else if (errorCode == -102) {
                    msg = "支付密码已被锁定," + data.getLiftBanTime() + "后重试";
                    locked = true;
                }
                view.onVerifyError(msg);
            }
        });
    }

    @Override
    public void updatePassword(String phone, String password) {
        this.view.showProgress("设置中...");
        // oldPassword is null if no check has been made, since only verifyOldPassword sets it.
        this.api.resetPayPassword(view.getContext(),
                DynamicRequestFactory.createResetPayPasswordRequest(ImClient.getInstance().getUserId(), password, oldPassword),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber<ApiResult>(this.view) {
                    @Override
                    protected void onHandlerSuccess(ApiResult data) {
                        view.onUpdateSuccess();
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorInfo) {
                        // The server's error text goes straight to the view, which shows it in a
                        // toast.
                        view.onUpdateError(errorInfo);
                    }
                });

    }
}
