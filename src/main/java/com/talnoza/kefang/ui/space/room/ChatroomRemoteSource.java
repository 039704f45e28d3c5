/*
 * Fetches offline messages over HTTP. A Retrofit service built from ChatroomApi posts the request
 * as the body to ApiUrls.pullOfflineMessageUrl, with encryptInfo sent as headers. The resulting
 * Observable is composed with RxTransformers.ioMain for the given context.
 */
package com.talnoza.kefang.ui.space.room;

import android.content.Context;

import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageRequest;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageResponse;
import com.talnoza.imkit.http.ApiUrls;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.http.Body;

public class ChatroomRemoteSource implements ChatroomContract.ChatroomDataSource{
    private static final String TAG=ChatroomRemoteSource.class.getSimpleName();

    @Override
    public Observable<PullOfflineMessageResponse> pullOfflineMessage(Context context, PullOfflineMessageRequest request, HashMap<String, String> encryptInfo) {
        // With the RxJava adapter, the call goes out only when the returned Observable is
        // subscribed.
        return RetrofitManager.getInstance().createService(ChatroomApi.class)
                .postPullOfflineMessage(ApiUrls.pullOfflineMessageUrl, request, encryptInfo)
                .compose(RxTransformers.ioMain(context));
    }

    interface ChatroomApi {

        //拉取消息
        @POST
        Observable<PullOfflineMessageResponse> postPullOfflineMessage(@Url String url,
                                                             @Body PullOfflineMessageRequest request,
                                                             @HeaderMap HashMap<String, String> encryptInfo);
    }
}
