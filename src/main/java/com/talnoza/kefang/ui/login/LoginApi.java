/*
 * Wraps the login, registration, SMS-code, password and area-lookup HTTP calls. Each public method
 * asks RetrofitManager for a proxy of the nested LoginService, passes it a URL constant from
 * ApiUrls plus a body, query value or header map, and subscribes the caller's BaseApiSubscriber to
 * the result. Most methods first compose RxTransformers.networkIoMain with the given Context.
 * loginWithToken instead only sets subscribeOn io, and getAreaCall returns a Retrofit Call that
 * has not been run. Methods that take a token turn it into request headers with
 * RequestParams.buildParams, and only register hands back a Disposable.
 */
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
import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class LoginApi {
    /**
     * Returns void, so this class gives the caller nothing to cancel with; any cancelling has to
     * go through the subscriber object itself.
     */
    public void sendSmsCode(Context context, SmsCodeRequest param, BaseApiSubscriber<SmsCodeResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .sendSmsCode(ApiUrls.verificationCheckUrl, param)
                .compose(RxTransformers.<SmsCodeResponse>networkIoMain(context))
                .subscribe(subscriber);
    }

    /**
     * subscribeWith returns the same subscriber it was given, here typed as Disposable, so the
     * caller can dispose it to stop the result from being delivered.
     */
    public Disposable register(Context context, RegisterRequest param, BaseApiSubscriber<RegisterResponse> subscriber) {
        return RetrofitManager.getInstance().createService(LoginService.class)
                .register(ApiUrls.registerUrl, param)
                .compose(RxTransformers.<RegisterResponse>networkIoMain(context))
                .subscribeWith(subscriber);
    }

    /**
     * An empty header map adds no extra headers, unlike loginWithToken, which posts to the same
     * authUrl with headers built from the token.
     */
    public void login(Context context, LoginRequest param, BaseApiSubscriber<LoginResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .login(ApiUrls.authUrl, param, new HashMap<>())
                .compose(RxTransformers.<LoginResponse>networkIoMain(context))
                .subscribe(subscriber);
    }

    public void loginWithToken(String token, BaseApiSubscriber<LoginResponse> subscriber) {
        // With a null or empty token this only logs a warning and returns, so the subscriber is
        // never subscribed and receives no callback at all.
        if (TextUtils.isEmpty(token)) {
            Logger.warn("keFang", "========token====error null===");
        } else {
            // The body comes from DynamicRequestFactory and the headers from the token. With no
            // Context and no networkIoMain, this chain only sets subscribeOn io and does not move
            // callbacks onto another scheduler itself.
            RetrofitManager.getInstance().createService(LoginService.class)
                    .login(ApiUrls.authUrl, DynamicRequestFactory.createLoginRequest(token), RequestParams.buildParams(token))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(subscriber);
        }

    }

    /**
     * The token becomes the header map, while param is sent as the JSON-less or converted body
     * configured on the Retrofit instance.
     */
    public void setBaseInfo(Context context, SetBaseInfoRequest param, String token, BaseApiSubscriber<SetBaseInfoResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .setBaseInfo(ApiUrls.setBaseInfoUrl, param, RequestParams.buildParams(token))
                .compose(RxTransformers.<SetBaseInfoResponse>networkIoMain(context))
                .subscribe(subscriber);
    }

    /**
     * parentId is sent as the parentId query parameter, and the whole AreaBean is handed to the
     * subscriber.
     */
    public void getAreaList(Context context, int parentId, String token, BaseApiSubscriber<AreaBean> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .getAreas(ApiUrls.areaListUrl, parentId, RequestParams.buildParams(token))
                .compose(RxTransformers.<AreaBean>networkIoMain(context))
                .subscribe(subscriber);
    }

    /**
     * Returns the Call without running it, with no Context or scheduler involved; the caller must
     * execute or enqueue it, and Retrofit lets a Call run only once.
     */
    public Call<AreaBean> getAreaCall(int parentId, String token) {
        return RetrofitManager.getInstance().createService(LoginService.class)
                .getAreaCall(ApiUrls.areaListUrl, parentId, RequestParams.buildParams(token));
    }

    /**
     * mobileCode is sent as the mobile query parameter, with no header map.
     */
    public void checkMobileRegistered(Context context, String mobileCode, BaseApiSubscriber<IsRegisterMobileResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .checkMobileRegistered(ApiUrls.checkRegStatusUrl, mobileCode)
                .compose(RxTransformers.<IsRegisterMobileResponse>networkIoMain(context))
                .subscribe(subscriber);
    }

    /**
     * Posts to verificationCheckAltUrl, a different constant from the one sendSmsCode uses, and
     * delivers a plain ApiResult.
     */
    public void sendSmsPasswordCode(Context context, SmsPsdCodeRequest param, BaseApiSubscriber<ApiResult> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .sendSmsPasswordCode(ApiUrls.verificationCheckAltUrl, param)
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(subscriber);
    }

    public void checkSmsPasswordCode(Context context, CheckSmsPsdCodeRequest param, BaseApiSubscriber<ApiResult> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .checkSmsPasswordCode(ApiUrls.confirmVerificationUrl, param)
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(subscriber);
    }

    public void resetPassword(Context context, ResetPasswordRequest param, BaseApiSubscriber<ApiResult> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .resetPassword(ApiUrls.resetPasswordUrl, param)
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(subscriber);
    }

    public void checkPasswordExists(Context context, CheckPwdIsExistRequest param,
                                    BaseApiSubscriber<CheckPwdIsExistResponse> subscriber) {
        RetrofitManager.getInstance().createService(LoginService.class)
                .checkPasswordExists(ApiUrls.checkPwdExistUrl, param)
                .compose(RxTransformers.<CheckPwdIsExistResponse>networkIoMain(context))
                .subscribe(subscriber);
    }

    interface LoginService {
        @POST
        Observable<SmsCodeResponse> sendSmsCode(@Url String url, @Body SmsCodeRequest param);

        @POST
        Observable<RegisterResponse> register(@Url String url, @Body RegisterRequest param);

        @POST
        Observable<LoginResponse> login(@Url String url, @Body LoginRequest param, @HeaderMap HashMap<String, String> map);

        @POST
        Observable<SetBaseInfoResponse> setBaseInfo(@Url String url, @Body SetBaseInfoRequest param, @HeaderMap HashMap<String, String> map);

        @GET
        Observable<AreaBean> getAreas(@Url String url, @Query("parentId") int parentId, @HeaderMap HashMap<String, String> map);

        /**
         * This is the same GET as getAreas, but it returns a Call instead of an Observable, for
         * callers that manage execution themselves.
         */
        @GET
        Call<AreaBean> getAreaCall(@Url String url, @Query("parentId") int parentId, @HeaderMap HashMap<String, String> map);

        @GET
        Observable<IsRegisterMobileResponse> checkMobileRegistered(@Url String url, @Query("mobile") String mobileCode);

        @POST
        Observable<ApiResult> sendSmsPasswordCode(@Url String url, @Body SmsPsdCodeRequest param);

        @POST
        Observable<ApiResult> checkSmsPasswordCode(@Url String url, @Body CheckSmsPsdCodeRequest param);

        @POST
        Observable<ApiResult> resetPassword(@Url String url, @Body ResetPasswordRequest param);

        @POST
        Observable<CheckPwdIsExistResponse> checkPasswordExists(@Url String url, @Body CheckPwdIsExistRequest param);
    }


}
