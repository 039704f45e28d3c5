/*
 * Drives the SMS-verification step for recovering either the login password or the pay password,
 * chosen by a flag read from the view's launch intent. The constructor binds itself to the view
 * and sets the title. sendVerifyCode and verifyCode each post a request through LoginApi and route
 * the callback to toasts, error text or one of two success methods on the view.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.ui.login.LoginApi;

public class ForgetPsdPresenter implements ForgetPsdContract.Presenter {

    private static final String TAG = "ForgetPsdPresenter";
    private ForgetPsdContract.View2 view;
    private LoginApi model;
    private String phone;
    /**
     * Fixed at construction from the "isPayPassword" extra, which defaults to false. It picks the
     * title, the code type sent with the SMS request and which success method verifyCode calls.
     */
    private final boolean isPayPassword;

    public ForgetPsdPresenter(ForgetPsdContract.View2 view) {
        this.view = view;
        model = new LoginApi();
        view.setPresenter(this);
        // The view must already return its launch intent here, because the flag is read in the
        // constructor rather than in start().
        isPayPassword = view.getLaunchIntent().getBooleanExtra("isPayPassword", false);
        view.setTitle(isPayPassword ? "修改支付密码" : "找回登录密码");
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void sendVerifyCode(String areaCode, final String mobile) {
        // Requests the SMS with the area code, the device id and 103 for pay password or 102
        // otherwise. The mobile argument is used only in the success toast, not in the request
        // built here.
        model.sendSmsPasswordCode(view.getContext(), DynamicRequestFactory.getSmsCode(areaCode, KeywordFilter.getDeviceId(), isPayPassword ? 103 : 102), new BaseApiSubscriber<ApiResult>(view) {
            @Override
            public void onHandlerSuccess(ApiResult apiResult) {
                Logger.verbose(TAG, " 验证码 :" + apiResult);
                if (view != null) {
                    view.showToast("我们已经发送验证短信到您的手机:" + mobile);
                }
            }

            @Override
            public void onHandlerError(int status, String message) {
                // Status -501 gets a request-too-often message; every other failure gets a generic
                // send-failed toast.
                if (status == -501) {
                    view.showToast("请求过于频繁，请稍后再试");
                } else {
                    view.showToast("发送短信验证码失败");
                }
            }
        });
    }

    @Override
    public void verifyCode(String areaCode, String verifyCode) {
        view.showLoading("验证中...");
        model.checkSmsPasswordCode(view.getContext(), DynamicRequestFactory.checkSmsCode(areaCode,verifyCode), new BaseApiSubscriber<ApiResult>(view) {
            @Override
            public void onHandlerSuccess(ApiResult apiResult) {
                if (view != null) {
                    if (isPayPassword) {
                        view.showPayPasswordSuccess();
                    } else {
                        view.showResetPasswordSuccess();
                    }
                }
            }

            @Override
            public void onHandlerError(int status, String message) {
                if (view != null) {
                    // Status -98 reports an expired code; any other failure reports the code as
                    // wrong.
                    if (status == -98) {
                        view.showError("验证码已失效");
                    } else {
                        view.showError("您输入的验证码有误");
                    }
                }
            }
        });
    }
}
