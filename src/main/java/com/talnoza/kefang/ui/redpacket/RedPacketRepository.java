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

import io.reactivex.w;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.b.o;
import retrofit2.b.x;

/**
 * 红包--Model
 */

public class RedPacketRepository implements RedPacketApi.GroupRedPacketApi,
        RedPacketApi.SingleRedPacketApi,
        RedPacketCallbackListener,RedPacketActionListener,RedPacketEventListener{
    /**
     * Every method creates a new RedPacketService through RetrofitManager and passes the endpoint
     * from ApiUrls as the first argument. The interface fixes no path, so each ApiUrls field must
     * stay paired with the right service method.
     */
    private static final String TAG = RedPacketRepository.class.getSimpleName();

    /**
     * The map is the one the presenter built from the user name. It goes unchanged to the
     * service's third parameter, and the context goes only to networkIoMain.
     */
    @Override
    public void checkGroupRedPacket(Context context, CheckGroupRedPacketRequest request,
                                    HashMap<String, String> params, BaseApiSubscriber<CheckGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .checkGroupRedPacket(ApiUrls.groupDismantlingUrl, request, params)
                .a(RxTransformers.<CheckGroupRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * Group open uses groupReceiveUrl. Single open below uses receiveUrl.
     */
    @Override
    public void openGroupRedPacket(Context context, OpenGroupRedPacketRequest request, HashMap<String, String> params,
                                   BaseApiSubscriber<OpenGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .openGroupRedPacket(ApiUrls.groupReceiveUrl, request, params)
                .a(RxTransformers.<OpenGroupRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * The single check uses queryRecordUrl, not a check-specific field.
     */
    @Override
    public void checkSingleRedPacket(Context context, CheckSingleRedPacketRequest request,
                                     HashMap<String, String> params, BaseApiSubscriber<CheckSingleRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .checkSingleRedPacket(ApiUrls.queryRecordUrl, request, params)
                .a(RxTransformers.<CheckSingleRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    @Override
    public void openSingleRedPacket(Context context, OpenSingleRedPacketRequest request,
                                    HashMap<String, String> params, BaseApiSubscriber<OpenSingleRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .openSingleRedPacket(ApiUrls.receiveUrl, request, params)
                .a(RxTransformers.<OpenSingleRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * The async and sync group sends share groupSendOutUrl, request type and map, so change both
     * together.
     */
    @Override
    public void sendGroupRedPacket(Context context, SendGroupRedPacketRequest request, HashMap<String, String> headers,
                                   BaseApiSubscriber<SendGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .sendGroupRedPacket(ApiUrls.groupSendOutUrl, request, headers)
                .a(RxTransformers.<SendGroupRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * Returns null when e() is false, when f() yields null, or when IOException is thrown, so null
     * does not say which of these happened. Only IOException is caught; unchecked exceptions reach
     * the caller.
     */
    @Override
    public SendGroupRedPacketResponse sendGroupRedPacketSync(Context context, SendGroupRedPacketRequest request,
                                                             HashMap<String, String> headers) {
        retrofit2.b_2<SendGroupRedPacketResponse> call = RetrofitManager.getInstance()
                .createService(RedPacketService.class)
                .sendGroupRedPacketSync(ApiUrls.groupSendOutUrl, request, headers);

        SendGroupRedPacketResponse response;
        try {
            retrofit2.l<SendGroupRedPacketResponse> httpResponse = call.a();
            // Logged before e() is checked, so failed responses are logged too.
            Logger.verbose(TAG, "sendGroupRedPacketSync:" + httpResponse);
            // When e() is false, f() is never read.
            if (!httpResponse.e()) {
                response = null;
            } else {
                response = httpResponse.f();
                Logger.verbose(TAG, "sendGroupRedPacketSync:" + response);
                if (response == null) {
                    response = null;
                }
            }
        } catch (IOException e) {
            // The exception is dropped without logging; it shows only as a null result.
            response = null;
        }
        return response;
    }

    /**
     * The async and sync single sends share sendOutUrl, so change both together.
     */
    @Override
    public void sendSingleRedPacket(Context context, SendSingleRedPacketRequest request, HashMap<String, String> headers,
                                    BaseApiSubscriber<SendSingleRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .sendSingleRedPacket(ApiUrls.sendOutUrl, request, headers)
                .a(RxTransformers.<SendSingleRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * Same null rules as the group version, but nothing is logged.
     */
    @Override
    public SendSingleRedPacketResponse sendSingleRedPacketSync(Context context, SendSingleRedPacketRequest request,
                                                               HashMap<String, String> headers) {
        retrofit2.b_2<SendSingleRedPacketResponse> call = RetrofitManager.getInstance()
                .createService(RedPacketService.class)
                .sendSingleRedPacketSync(ApiUrls.sendOutUrl, request, headers);

        SendSingleRedPacketResponse response;
        try {
            retrofit2.l<SendSingleRedPacketResponse> httpResponse = call.a();
            if (!httpResponse.e()) {
                response = null;
            } else {
                response = httpResponse.f();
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
     * The group result goes through showGroupRedPacket at groupReceiveResultUrl.
     */
    @Override
    public void fetchGroupRedPacket(Context context, ShowGroupRedPacketRequest request, HashMap<String, String> headers,
                                    BaseApiSubscriber<ShowGroupRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .showGroupRedPacket(ApiUrls.groupReceiveResultUrl, request, headers)
                .a(RxTransformers.<ShowGroupRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * The single packet display goes through showRedPacket at redEnvelopesUrl.
     */
    @Override
    public void fetchRedPacket(Context context, ShowRedPacketRequest request, HashMap<String, String> headers,
                               BaseApiSubscriber<ShowRedPacketResponse> callback) {
        RetrofitManager.getInstance().createService(RedPacketService.class)
                .showRedPacket(ApiUrls.redEnvelopesUrl, request, headers)
                .a(RxTransformers.<ShowRedPacketResponse>networkIoMain(context))
                .d(callback);
    }

    /**
     * These three methods are not overrides, so callers need the RedPacketRepository type. No
     * callback is attached here; the caller receives the w and handles the result itself.
     */
    public w<RedPacketSendRecordResponse> getSendRecord(Context context, GetRedPacketRecordRequest request,
                                                        HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(RedPacketService.class)
                .getSendRecord(ApiUrls.sendRecordUrl, request, headers)
                .a(RxTransformers.<RedPacketSendRecordResponse>networkIoMain(context));
    }

    public w<RedPacketReceiveRecordResponse> getReceiveRecord(Context context, GetRedPacketRecordRequest request,
                                                              HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(RedPacketService.class)
                .getReceiveRecord(ApiUrls.receiveRecordUrl, request, headers)
                .a(RxTransformers.<RedPacketReceiveRecordResponse>networkIoMain(context));
    }

    public w<GetRedPacketConfigResponse> getRedPacketConfig(Context context, GetRedPacketConfigRequest request,
                                                            HashMap<String, String> headers) {
        return RetrofitManager.getInstance().createService(RedPacketService.class)
                .getRedPacketConfig(ApiUrls.redPacketConfigUrl, request, headers)
                .a(RxTransformers.<GetRedPacketConfigResponse>networkIoMain(context));
    }

    /**
     * Every method takes url, request and map in this order, matching each call above. The two
     * Sync methods return retrofit2.b_2 so the repository can drive them with call.a() instead of
     * a callback.
     */
    interface RedPacketService {

        @o
        w<CheckGroupRedPacketResponse> checkGroupRedPacket(@x String url, @retrofit2.b.a_2 CheckGroupRedPacketRequest request,
                                                           @retrofit2.b.j HashMap<String, String> params);

        @o
        w<OpenGroupRedPacketResponse> openGroupRedPacket(@x String url, @retrofit2.b.a_2 OpenGroupRedPacketRequest request,
                                                         @retrofit2.b.j HashMap<String, String> params);

        @o
        w<CheckSingleRedPacketResponse> checkSingleRedPacket(@x String url, @retrofit2.b.a_2 CheckSingleRedPacketRequest request,
                                                             @retrofit2.b.j HashMap<String, String> params);

        @o
        w<OpenSingleRedPacketResponse> openSingleRedPacket(@x String url, @retrofit2.b.a_2 OpenSingleRedPacketRequest request,
                                                           @retrofit2.b.j HashMap<String, String> params);

        @o
        w<SendGroupRedPacketResponse> sendGroupRedPacket(@x String url,
                                                         @retrofit2.b.a_2 SendGroupRedPacketRequest request,
                                                         @retrofit2.b.j HashMap<String, String> headers);

        /**
         * Pairs with sendGroupRedPacket: same URL field, request and map.
         */
        @o
        retrofit2.b_2<SendGroupRedPacketResponse> sendGroupRedPacketSync(@x String url,
                                                                         @retrofit2.b.a_2 SendGroupRedPacketRequest request,
                                                                         @retrofit2.b.j HashMap<String, String> headers);

        @o
        w<SendSingleRedPacketResponse> sendSingleRedPacket(@x String url,
                                                           @retrofit2.b.a_2 SendSingleRedPacketRequest request,
                                                           @retrofit2.b.j HashMap<String, String> headers);

        /**
         * Pairs with sendSingleRedPacket: same URL field, request and map.
         */
        @o
        retrofit2.b_2<SendSingleRedPacketResponse> sendSingleRedPacketSync(@x String url,
                                                                           @retrofit2.b.a_2 SendSingleRedPacketRequest request,
                                                                           @retrofit2.b.j HashMap<String, String> headers);

        @o
        w<ShowGroupRedPacketResponse> showGroupRedPacket(@x String url,
                                                         @retrofit2.b.a_2 ShowGroupRedPacketRequest request,
                                                         @retrofit2.b.j HashMap<String, String> headers);

        @o
        w<ShowRedPacketResponse> showRedPacket(@x String url,
                                               @retrofit2.b.a_2 ShowRedPacketRequest request,
                                               @retrofit2.b.j HashMap<String, String> headers);
        /**
         * 红包发送记录
         */
        @o
        w<RedPacketSendRecordResponse> getSendRecord(@x String url,
                                                         @retrofit2.b.a_2 GetRedPacketRecordRequest request,
                                                         @retrofit2.b.j HashMap<String, String> headers);

        /**
         * 红包接收记录
         */
        @o
        w<RedPacketReceiveRecordResponse> getReceiveRecord(@x String url,
                                                                @retrofit2.b.a_2 GetRedPacketRecordRequest request,
                                                                @retrofit2.b.j HashMap<String, String> headers);

        /**
         * 获取红包配置
         */
        @o
        w<GetRedPacketConfigResponse> getRedPacketConfig(@x String url,
                                                                  @retrofit2.b.a_2 GetRedPacketConfigRequest request,
                                                                  @retrofit2.b.j HashMap<String, String> headers);

    }
}
