/*
 * Sends a QR authorization login as an HTTP POST through the shared Retrofit setup and hands the
 * outcome to a subscriber that the caller supplies.
 */
package com.talnoza.kefang.ui.login.api;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.WebLoginRequest;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class WebLoginApi {


    interface WebLoginService {
        @POST
        Observable<ApiResult> login(@Url String url, @Body WebLoginRequest uploadLoginBody, @HeaderMap HashMap<String, String> header);
    }


    /**
     * Posts to ApiUrls.qrAuthUrl; the request goes out only when subscribe runs, after
     * RxTransformers.networkIoMain(context) has wrapped the stream.
     */
    public void postLogin(Context context, WebLoginRequest request, HashMap<String, String> header, BaseApiSubscriber<ApiResult> subscriber){
        RetrofitManager.getInstance()
                .createService(WebLoginService.class)
                .login(ApiUrls.qrAuthUrl, request, header)
                .compose(RxTransformers.<ApiResult>networkIoMain(context))
                .subscribe(subscriber);
    }

}
