/*
 * Posts a RecommendRequest to ApiUrls.recommendUserUrl, with headers built from the IM user name,
 * and delivers the parsed RecommendBeans to the caller's subscriber. The stored context is handed
 * to RxTransformers.networkIoMain. A new Retrofit service is created on every call.
 */
package com.talnoza.kefang.ui.ohter.square;

import android.content.Context;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.imkit.bean.RecommendBeans;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.wallet.RecommendRequest;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 广场推荐用户
 */
public class RecommendApi {
    private final Context context;

    public RecommendApi(Context context) {
        this.context = context;
    }

    public void fetchRecommend(RecommendRequest request, BaseApiSubscriber<RecommendBeans> subscriber) {
        RetrofitManager.getInstance().createService(Api.class)
                .fetchRecommend(ApiUrls.recommendUserUrl, request, RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.<RecommendBeans>networkIoMain(context))
                .subscribe(subscriber);
    }

    interface Api {
        @POST
        Observable<RecommendBeans> fetchRecommend(@Url String url, @Body RecommendRequest request, @HeaderMap HashMap<String, String> header);
    }
}
