/*
 * Holds the user id, QR code guid and mobile for a desktop login and sends them to the server. The
 * three HTTP calls post the same JSON body to different URLs through a Retrofit service, with
 * headers built from the current IM user name. exitPC goes through the IM chat helper with only
 * the user id.
 */
package com.talnoza.kefang.ui.login.pc;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.bean.protocol.PCExitRequest;
import com.talnoza.imkit.bean.protocol.PCExitResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.task.TaskCallback;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PCModel {
    /**
     * Created once in the constructor; each request body serializes it afresh through
     * genRequestBody.
     */
    private final Parms parmas;

    /**
     * Retrofit builds this from the annotations: the URL is supplied per call and both fixed
     * headers declare JSON.
     */
    interface PCLoginService {
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST
        io.reactivex.Observable<ApiResult> post(@Url String url, @Body RequestBody body, @HeaderMap HashMap<String, String> headers);
    }

    public PCModel(String userId, String qrCodeGuid, String moblie) {
        this.parmas = new Parms(userId, qrCodeGuid, moblie);
    }

    public void exitPC(TaskCallback<PCExitRequest, PCExitResponse> callback) {
        ImClient.getInstance().getChatHelper().exitPC(parmas.userId, callback);
    }

    public void updateScanResult(Context context, BaseApiSubscriber<ApiResult> callback) {
        // The three HTTP methods differ only in URL. Each creates the service and posts the body
        // with headers built for the IM user name. It then applies the context's networkIoMain
        // transformer and subscribes the caller's subscriber.
        RetrofitManager.getInstance().createService(PCLoginService.class)
                .post(ApiUrls.loginQrScanUrl, genRequestBody(), RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(callback);
    }

    public void confirmLogin(Context context, BaseApiSubscriber<ApiResult> callback) {
        RetrofitManager.getInstance().createService(PCLoginService.class)
                .post(ApiUrls.loginQrConfirmUrl, genRequestBody(), RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(callback);
    }

    public void cancelLogin(Context context, BaseApiSubscriber<ApiResult> callback) {
        RetrofitManager.getInstance().createService(PCLoginService.class)
                .post(ApiUrls.loginQrCancelUrl, genRequestBody(), RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(callback);
    }

    @NonNull
    private RequestBody genRequestBody() {
        // Gson serializes Parms by field name, so the JSON keys are userId, qrCodeGuid and moblie,
        // spelled exactly as declared. Renaming these fields changes the body the server receives.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(parmas));
        return body;
    }

    /**
     * Plain value holder; Gson reads its fields directly, not through the accessors.
     */
    static class Parms {
        private String userId;
        private String qrCodeGuid;
        private String moblie;

        public String getMoblie() {
            return moblie;
        }

        public void setMoblie(String moblie) {
            this.moblie = moblie;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getQrCodeGuid() {
            return qrCodeGuid;
        }

        public void setQrCodeGuid(String qrCodeGuid) {
            this.qrCodeGuid = qrCodeGuid;
        }

        public Parms(String userId, String qrCodeGuid, String moblie) {
            this.userId = userId;
            this.qrCodeGuid = qrCodeGuid;
            this.moblie = moblie;
        }
    }
}
