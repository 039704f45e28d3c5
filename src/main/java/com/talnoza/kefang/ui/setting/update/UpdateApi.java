/*
 * Makes the two network calls used for self-update: a version query through a Retrofit service,
 * and a file download through HttpManager. In both, the url argument only feeds
 * RequestParams.buildParams for the headers. The requests themselves always go to fixed ApiUrls
 * endpoints.
 */
package com.talnoza.kefang.ui.setting.update;

import android.content.Context;

import com.talnoza.comm.http.HttpManager;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.download.DownloadSubscriber;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.GetVersionResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public class UpdateApi  {

    public void requestVersion(Context context, String url, Consumer<GetVersionResponse> onNext, Consumer<Throwable> onError) {
        VersionService service = RetrofitManager.getInstance()
                .createService(VersionService.class);

        // The url passed in is used only to build headers; the request target is
        // ApiUrls.androidVersionUrl.
        HashMap<String, String> headers = RequestParams.buildParams(url);

        // onNext and onError are the caller's callbacks; UpdateManager clears its checking flag
        // inside them.
        service.getVersion(ApiUrls.androidVersionUrl, headers)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(onNext, onError);
    }

    public void downloadFile(String url, DownloadSubscriber subscriber) {
        HashMap<String, String> headers = RequestParams.buildParams(url);
        // A POST to the fixed file URL, with progress and completion reported to the subscriber.
        HttpManager.postAsync(ApiUrls.androidVersionFileUrl, headers, subscriber);
    }

    interface VersionService {
        @GET
        Observable<GetVersionResponse> getVersion(@Url String fileUrl,@HeaderMap HashMap<String,String> headers);
    }
}
