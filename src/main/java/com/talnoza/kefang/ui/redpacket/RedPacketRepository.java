/*
 * Sends the red packet HTTP calls through a Retrofit service that RetrofitManager creates anew on
 * each call. Every call posts a request body to a URL field from ApiUrls and sends the given map
 * as HTTP headers. The check, open, send and fetch methods apply RxTransformers.networkIoMain and
 * subscribe the caller's BaseApiSubscriber. The record and config methods return that Observable
 * for the caller to subscribe, and the two Sync methods block on call.execute() and return the
 * body or null. The class holds no instance state, so one instance serves all the interfaces it
 * implements.
 */
package com.talnoza.kefang.ui.redpacket;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.CheckSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.GetRedPacketConfigRequest;
import com.talnoza.kefang.bean.http.redpacket.GetRedPacketConfigResponse;
import com.talnoza.kefang.bean.http.redpacket.GetRedPacketRecordRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.OpenSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.RedPacketReceiveRecordResponse;
import com.talnoza.kefang.bean.http.redpacket.RedPacketSendRecordResponse;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.SendSingleRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowGroupRedPacketResponse;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketRequest;
import com.talnoza.kefang.bean.http.redpacket.ShowRedPacketResponse;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;

/**
 * 红包--Model
 */

public class RedPacketRepository implements RedPacketApi.GroupRedPacketApi,
        RedPacketApi.SingleRedPacketApi,
        RedPacketSendContract.SingleRedPacketApi, RedPacketSendContract.GroupRedPacketApi,
        RedPacketDetailContract.RedPacketDetailApi {
    /**
     * Only sendGroupRedPacketSync logs with this tag.
     */
    private static final String TAG = RedPacketRepository.class.getSimpleName();

    @Override
    public void checkGroupRedPacket(Context context, CheckGroupRedPacketRequest request,
                                    HashMap<String, String> params, BaseApiSubscriber<CheckGroupRedPacketResponse> callback) {
        // The method returns as soon as it subscribes; the response or error reaches callback
        // later through the subscription.
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .checkGroupRedPacket(ApiUrls.groupDismantlingUrl, request, params)
                .compose(RxTransformers.<CheckGroupRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Posts to groupReceiveUrl; callback gets the result or the error, which the presenter uses to
     * end the spinning open button.
     */
    @Override
    public void openGroupRedPacket(Context context, OpenGroupRedPacketRequest request, HashMap<String, String> params,
                                   BaseApiSubscriber<OpenGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .openGroupRedPacket(ApiUrls.groupReceiveUrl, request, params)
                .compose(RxTransformers.<OpenGroupRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * The single check posts to queryRecordUrl, not the group check's URL, and its response nests
     * status inside an item.
     */
    @Override
    public void checkSingleRedPacket(Context context, CheckSingleRedPacketRequest request,
                                     HashMap<String, String> params, BaseApiSubscriber<CheckSingleRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .checkSingleRedPacket(ApiUrls.queryRecordUrl, request, params)
                .compose(RxTransformers.<CheckSingleRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Single open posts to receiveUrl, with the same header handling as the other calls.
     */
    @Override
    public void openSingleRedPacket(Context context, OpenSingleRedPacketRequest request,
                                    HashMap<String, String> params, BaseApiSubscriber<OpenSingleRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .openSingleRedPacket(ApiUrls.receiveUrl, request, params)
                .compose(RxTransformers.<OpenSingleRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Same groupSendOutUrl as sendGroupRedPacketSync, but this form reports through callback
     * instead of blocking.
     */
    @Override
    public void sendGroupRedPacket(Context context, SendGroupRedPacketRequest request, HashMap<String, String> headers,
                                   BaseApiSubscriber<SendGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .sendGroupRedPacket(ApiUrls.groupSendOutUrl, request, headers)
                .compose(RxTransformers.<SendGroupRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Returns null when isSuccessful() is false, when body() yields null, or when IOException is thrown, so null
     * does not say which of these happened. Only IOException is caught; unchecked exceptions reach
     * the caller.
     */
    @Override
    public SendGroupRedPacketResponse sendGroupRedPacketSync(Context context, SendGroupRedPacketRequest request,
                                                             HashMap<String, String> headers) {
        retrofit2.Call<SendGroupRedPacketResponse> call = RetrofitManager.getInstance()
                .createService(RedPacketService.class)
                .sendGroupRedPacketSync(ApiUrls.groupSendOutUrl, request, headers);

        SendGroupRedPacketResponse response;
        try {
            // execute() blocks the calling thread until a response or an IOException, so this must
            // not run on the Android main thread, where network access throws
            // NetworkOnMainThreadException, an unchecked exception that passes the catch below.
            retrofit2.Response<SendGroupRedPacketResponse> httpResponse = call.execute();
            // Logged before isSuccessful() is checked, so failed responses are logged too.
            Logger.verbose(TAG, "sendGroupRedPacketSync:" + httpResponse);
            // When isSuccessful() is false, body() is never read.
            if (!httpResponse.isSuccessful()) {
                response = null;
            } else {
                // In Retrofit body() holds the converted payload of a successful response and is
                // null when there is none.
                response = httpResponse.body();
                Logger.verbose(TAG, "sendGroupRedPacketSync:" + response);
                if (response == null) {
                    response = null;
                }
            }
        } catch (IOException e) {
            response = null;
        }
        return response;
    }

    @Override
    public void sendSingleRedPacket(Context context, SendSingleRedPacketRequest request, HashMap<String, String> headers,
                                    BaseApiSubscriber<SendSingleRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .sendSingleRedPacket(ApiUrls.sendOutUrl, request, headers)
                .compose(RxTransformers.<SendSingleRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Same null rules as sendGroupRedPacketSync, posting to sendOutUrl, but nothing is logged, so
     * a null result leaves no trace here.
     */
    @Override
    public SendSingleRedPacketResponse sendSingleRedPacketSync(Context context, SendSingleRedPacketRequest request,
                                                               HashMap<String, String> headers) {
        retrofit2.Call<SendSingleRedPacketResponse> call = RetrofitManager.getInstance()
                .createService(RedPacketService.class)
                .sendSingleRedPacketSync(ApiUrls.sendOutUrl, request, headers);

        SendSingleRedPacketResponse response;
        try {
            // Blocks the calling thread the same way, and an IOException becomes null.
            retrofit2.Response<SendSingleRedPacketResponse> httpResponse = call.execute();
            if (!httpResponse.isSuccessful()) {
                response = null;
            } else {
                response = httpResponse.body();
                if (response == null) {
                    response = null;
                }
            }
        } catch (IOException e) {
            response = null;
        }
        return response;
    }

    /**
     * Calls the service's showGroupRedPacket on groupReceiveResultUrl and reports through
     * callback.
     */
    @Override
    public void fetchGroupRedPacket(Context context, ShowGroupRedPacketRequest request, HashMap<String, String> headers,
                                    BaseApiSubscriber<ShowGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .showGroupRedPacket(ApiUrls.groupReceiveResultUrl, request, headers)
                .compose(RxTransformers.<ShowGroupRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Calls the service's showRedPacket on redEnvelopesUrl and reports through callback.
     */
    @Override
    public void fetchRedPacket(Context context, ShowRedPacketRequest request, HashMap<String, String> headers,
                               BaseApiSubscriber<ShowRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .showRedPacket(ApiUrls.redEnvelopesUrl, request, headers)
                .compose(RxTransformers.<ShowRedPacketResponse>networkIoMain(context))
                .subscribe(callback);
    }

    /**
     * Returns the composed Observable without subscribing. Retrofit's RxJava Observables are cold,
     * so no request is sent until the caller subscribes, and each new subscription sends it again.
     */
    public Observable<RedPacketSendRecordResponse> getSendRecord(Context context, GetRedPacketRecordRequest request,
                                                        HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(RedPacketService.class)
                .getSendRecord(ApiUrls.getSentUrl, request, headers)
                .compose(RxTransformers.<RedPacketSendRecordResponse>networkIoMain(context));
    }

    /**
     * Takes the same GetRedPacketRecordRequest as getSendRecord; only the URL getReceivedUrl and
     * the response type differ.
     */
    public Observable<RedPacketReceiveRecordResponse> getReceiveRecord(Context context, GetRedPacketRecordRequest request,
                                                              HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(RedPacketService.class)
                .getReceiveRecord(ApiUrls.getReceivedUrl, request, headers)
                .compose(RxTransformers.<RedPacketReceiveRecordResponse>networkIoMain(context));
    }

    /**
     * Posts to commSysConfigUrl; as with the record methods, the caller must subscribe for the
     * request to go out.
     */
    public Observable<GetRedPacketConfigResponse> getRedPacketConfig(Context context, GetRedPacketConfigRequest request,
                                                            HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(RedPacketService.class)
                .getRedPacketConfig(ApiUrls.commSysConfigUrl, request, headers)
                .compose(RxTransformers.<GetRedPacketConfigResponse>networkIoMain(context));
    }

    /**
     * Every method takes url, request and map in this order, matching each call above. The two
     * Sync methods return retrofit2.Call so the repository can drive them with call.execute() instead of
     * a callback.
     */
    interface RedPacketService {

        @POST
        Observable<CheckGroupRedPacketResponse> checkGroupRedPacket(@Url String url, @Body CheckGroupRedPacketRequest request,
                                                           @HeaderMap HashMap<String, String> params);

        @POST
        Observable<OpenGroupRedPacketResponse> openGroupRedPacket(@Url String url, @Body OpenGroupRedPacketRequest request,
                                                         @HeaderMap HashMap<String, String> params);

        @POST
        Observable<CheckSingleRedPacketResponse> checkSingleRedPacket(@Url String url, @Body CheckSingleRedPacketRequest request,
                                                             @HeaderMap HashMap<String, String> params);

        @POST
        Observable<OpenSingleRedPacketResponse> openSingleRedPacket(@Url String url, @Body OpenSingleRedPacketRequest request,
                                                           @HeaderMap HashMap<String, String> params);

        @POST
        Observable<SendGroupRedPacketResponse> sendGroupRedPacket(@Url String url,
                                                         @Body SendGroupRedPacketRequest request,
                                                         @HeaderMap HashMap<String, String> headers);

        /**
         * Returns Call instead of Observable: nothing is sent until execute() or enqueue(), and a
         * Call may run only once, so each sync send needs a new one from this method.
         */
        @POST
        retrofit2.Call<SendGroupRedPacketResponse> sendGroupRedPacketSync(@Url String url,
                                                                         @Body SendGroupRedPacketRequest request,
                                                                         @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<SendSingleRedPacketResponse> sendSingleRedPacket(@Url String url,
                                                           @Body SendSingleRedPacketRequest request,
                                                           @HeaderMap HashMap<String, String> headers);

        /**
         * The URL is not fixed here; the repository passes sendOutUrl, the same field as the async
         * single send.
         */
        @POST
        retrofit2.Call<SendSingleRedPacketResponse> sendSingleRedPacketSync(@Url String url,
                                                                           @Body SendSingleRedPacketRequest request,
                                                                           @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ShowGroupRedPacketResponse> showGroupRedPacket(@Url String url,
                                                         @Body ShowGroupRedPacketRequest request,
                                                         @HeaderMap HashMap<String, String> headers);

        @POST
        Observable<ShowRedPacketResponse> showRedPacket(@Url String url,
                                               @Body ShowRedPacketRequest request,
                                               @HeaderMap HashMap<String, String> headers);
        /**
         * 红包发送记录
         */
        @POST
        Observable<RedPacketSendRecordResponse> getSendRecord(@Url String url,
                                                         @Body GetRedPacketRecordRequest request,
                                                         @HeaderMap HashMap<String, String> headers);

        /**
         * 红包接收记录
         */
        @POST
        Observable<RedPacketReceiveRecordResponse> getReceiveRecord(@Url String url,
                                                                @Body GetRedPacketRecordRequest request,
                                                                @HeaderMap HashMap<String, String> headers);

        /**
         * 获取红包配置
         */
        @POST
        Observable<GetRedPacketConfigResponse> getRedPacketConfig(@Url String url,
                                                                  @Body GetRedPacketConfigRequest request,
                                                                  @HeaderMap HashMap<String, String> headers);

    }
}
