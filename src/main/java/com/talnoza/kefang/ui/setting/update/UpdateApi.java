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
import io.reactivex.w;

import java.util.HashMap;

import retrofit2.b.f;
import retrofit2.b.j;
import retrofit2.b.x;

public class UpdateApi  {

    public void requestVersion(Context context, String url, Consumer<GetVersionResponse> onNext, Consumer<Throwable> onError) {
        VersionService service = RetrofitManager.getInstance()
                .createService(VersionService.class);

        HashMap<String, String> headers = RequestParams.buildParams(url);

        service.getVersion(ApiUrls.androidVersionUrl, headers)
                .a(RxTransformers.networkIoMain(context))
                .b(onNext, onError);
    }

    public void downloadFile(String url, DownloadSubscriber subscriber) {
        HashMap<String, String> headers = RequestParams.buildParams(url);
        HttpManager.getAsync(ApiUrls.androidVersionFileUrl, headers, subscriber);
    }

    interface VersionService {
        @f
        w<GetVersionResponse> getVersion(@x String fileUrl,@j HashMap<String,String> headers);
    }
}
