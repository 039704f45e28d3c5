package com.talnoza.kefang.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.AreaBean;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.CheckSmsPsdCodeRequest;
import com.talnoza.kefang.bean.http.IsRegisterMobileResponse;
import com.talnoza.kefang.bean.http.LoginRequest;
import com.talnoza.kefang.bean.http.LoginResponse;
import com.talnoza.kefang.bean.http.RegisterRequest;
import com.talnoza.kefang.bean.http.RegisterResponse;
import com.talnoza.kefang.bean.http.SetBaseInfoRequest;
import com.talnoza.kefang.bean.http.SetBaseInfoResponse;
import com.talnoza.kefang.bean.http.SmsCodeRequest;
import com.talnoza.kefang.bean.http.SmsCodeResponse;
import com.talnoza.kefang.bean.http.SmsPsdCodeRequest;
import com.talnoza.kefang.bean.http.password.CheckPwdIsExistRequest;
import com.talnoza.kefang.bean.http.password.CheckPwdIsExistResponse;
import com.talnoza.kefang.bean.http.password.ResetPasswordRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.w;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.b.f;
import retrofit2.b.j;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * Every call builds a fresh LoginService and passes the endpoint URL from ApiUrls at call time.
 * Results reach the given subscriber.
 */
public class LoginApi {
    public void sendSmsCode(Context context, SmsCodeRequest param, BaseApiSubscriber<SmsCodeResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .sendSmsCode(ApiUrls.verificationCheckUrl, param)
                .a(RxTransformers.<SmsCodeResponse>networkIoMain(context))
                .d(subscriber);
    }

    /**
     * Only register returns its Disposable, so the registration request can be cancelled by the
     * caller. The other subscriber calls return nothing.
     */
    public Disposable register(Context context, RegisterRequest param, BaseApiSubscriber<RegisterResponse> subscriber) {
        return RetrofitManager.getInstance().createService(LoginService.class)
                .register(ApiUrls.registerUrl, param)
                .a(RxTransformers.<RegisterResponse>networkIoMain(context))
                .f(subscriber);
    }

    /**
     * The empty map means no token-derived parameters are sent, unlike loginWithToken.
     */
    public void login(Context context, LoginRequest param, BaseApiSubscriber<LoginResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .login(ApiUrls.authUrl, param, new HashMap<>())
                .a(RxTransformers.<LoginResponse>networkIoMain(context))
                .d(subscriber);
    }

    /**
     * If the token is null or empty, this only logs a warning. No request is made and the
     * subscriber gets no callback at all.
     */
    public void loginWithToken(String token, BaseApiSubscriber<LoginResponse> subscriber) {
        if (TextUtils.isEmpty(token)) {
            Logger.warn("keFang", "========token====error null===");
        } else {
            // Unlike the other calls, this one takes no Context and skips
            // RxTransformers.networkIoMain.
            RetrofitManager.getInstance().createService(LoginService.class)
                    .login(ApiUrls.authUrl, DynamicRequestFactory.createLoginRequest(token), RequestParams.buildParams(token))
                    .c(io.reactivex.f.a_2.b())
                    .d(subscriber);
        }

    }

    /**
     * The token goes out through RequestParams.buildParams alongside the request body.
     */
    public void setBaseInfo(Context context, SetBaseInfoRequest param, String token, BaseApiSubscriber<SetBaseInfoResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .setBaseInfo(ApiUrls.setBaseInfoUrl, param, RequestParams.buildParams(token))
                .a(RxTransformers.<SetBaseInfoResponse>networkIoMain(context))
                .d(subscriber);
    }

    public void getAreaList(Context context, int parentId, String token, BaseApiSubscriber<AreaBean> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .getAreas(ApiUrls.areaListUrl, parentId, RequestParams.buildParams(token))
                .a(RxTransformers.<AreaBean>networkIoMain(context))
                .d(subscriber);
    }

    /**
     * Returns the Retrofit Call without running it. The caller chooses execute or enqueue and owns
     * cancelling it.
     */
    public Call<AreaBean> getAreaCall(int parentId, String token) {
        return RetrofitManager.getInstance().createService(LoginService.class)
                .getAreaCall(ApiUrls.areaListUrl, parentId, RequestParams.buildParams(token));
    }

    /**
     * Sends only the number and nothing token-derived, so it works before login.
     */
    public void checkMobileRegistered(Context context, String mobileCode, BaseApiSubscriber<IsRegisterMobileResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .checkMobileRegistered(ApiUrls.checkRegStatusUrl, mobileCode)
                .a(RxTransformers.<IsRegisterMobileResponse>networkIoMain(context))
                .d(subscriber);
    }

    /**
     * Uses verificationCheckAltUrl, not the verificationCheckUrl that sendSmsCode uses. The two
     * kinds of SMS code go to different endpoints.
     */
    public void sendSmsPasswordCode(Context context, SmsPsdCodeRequest param, BaseApiSubscriber<ApiResult> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .sendSmsPasswordCode(ApiUrls.verificationCheckAltUrl, param)
                .a(RxTransformers.<ApiResult>networkIoMain(context))
                .d(subscriber);
    }

    /**
     * Sent to confirmVerificationUrl, separately from sending the code itself.
     */
    public void checkSmsPasswordCode(Context context, CheckSmsPsdCodeRequest param, BaseApiSubscriber<ApiResult> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .checkSmsPasswordCode(ApiUrls.confirmVerificationUrl, param)
                .a(RxTransformers.<ApiResult>networkIoMain(context))
                .d(subscriber);
    }

    public void resetPassword(Context context, ResetPasswordRequest param, BaseApiSubscriber<ApiResult> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .resetPassword(ApiUrls.resetPasswordUrl, param)
                .a(RxTransformers.<ApiResult>networkIoMain(context))
                .d(subscriber);
    }

    public void checkPasswordExists(Context context, CheckPwdIsExistRequest param,
                                    BaseApiSubscriber<CheckPwdIsExistResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .checkPasswordExists(ApiUrls.checkPwdExistUrl, param)
                .a(RxTransformers.<CheckPwdIsExistResponse>networkIoMain(context))
                .d(subscriber);
    }

    /**
     * The URL is always the first argument, so one interface covers every ApiUrls endpoint.
     * Methods taking a HashMap carry values built by RequestParams.buildParams.
     */
    interface LoginService {
        @o
        w<SmsCodeResponse> sendSmsCode(@x String url, @retrofit2.b.a_2 SmsCodeRequest param);

        @o
        w<RegisterResponse> register(@x String url, @retrofit2.b.a_2 RegisterRequest param);

        @o
        w<LoginResponse> login(@x String url, @retrofit2.b.a_2 LoginRequest param, @j HashMap<String, String> map);

        @o
        w<SetBaseInfoResponse> setBaseInfo(@x String url, @retrofit2.b.a_2 SetBaseInfoRequest param, @j HashMap<String, String> map);

        @f
        w<AreaBean> getAreas(@x String url, @t(a = "parentId") int parentId, @j HashMap<String, String> map);

        /**
         * Same request as getAreas, but returned as a plain Call rather than through the reactive
         * chain.
         */
        @f
        Call<AreaBean> getAreaCall(@x String url, @t(a = "parentId") int parentId, @j HashMap<String, String> map);

        @f
        w<IsRegisterMobileResponse> checkMobileRegistered(@x String url, @t(a = "mobile") String mobileCode);

        @o
        w<ApiResult> sendSmsPasswordCode(@x String url, @retrofit2.b.a_2 SmsPsdCodeRequest param);

        @o
        w<ApiResult> checkSmsPasswordCode(@x String url, @retrofit2.b.a_2 CheckSmsPsdCodeRequest param);

        @o
        w<ApiResult> resetPassword(@x String url, @retrofit2.b.a_2 ResetPasswordRequest param);

        @o
        w<CheckPwdIsExistResponse> checkPasswordExists(@x String url, @retrofit2.b.a_2 CheckPwdIsExistRequest param);
    }


}
