/*
 * Static entry points for the app's HTTP calls; each gets ApiService from the RetrofitManager
 * singleton and calls one of its endpoints. Most calls pass through RxTransformers.networkIoMain,
 * which checks connectivity, runs the request on an IO thread and delivers results on the main
 * thread. Upload methods build multipart parts, and can wrap file bodies in ProgressRequestBody so
 * a listener sees upload progress. The two download methods skip that transformer, so their
 * DownloadSubscriber callbacks run on the IO thread.
 */
package com.talnoza.comm.http;

import android.content.Context;

import com.google.gson.Gson;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.download.DownloadSubscriber;
import com.talnoza.comm.progress.ProgressListener;
import com.talnoza.comm.progress.ProgressRequestBody;
import com.talnoza.comm.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpManager {
    private static final String TAG = "HttpManager";

    /**
     * Sends params through ApiService.getString to path. The request starts as soon as subscribe
     * runs, and the observer gets the result on the main thread.
     */
    public static void postText(Context context, String params, String path,
                                   DefaultObserver observer) {
        RetrofitManager.getInstance().createService(ApiService.class)
                .getString(path,params)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(observer);
    }

    /**
     * Passes map to ApiService.getQuery. With no network, the observer gets NoNetException in
     * onError and no request is made.
     */
    public static void postMap(Context context, String path, Map<String, String> map,
                               DefaultObserver<ApiResult> observer) {
        RetrofitManager.getInstance().createService(ApiService.class)
                .getQuery(path,map)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(observer);
    }

    /**
     * Hands body unchanged to ApiService.postObject; how it is encoded depends on how that
     * endpoint is declared.
     */
    public static void postBody(Context context, String path, Object body,
                               DefaultObserver<ApiResult> observer) {
        RetrofitManager.getInstance().createService(ApiService.class)
                .postObject(path,body)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(observer);
    }

    /**
     * Passes map to ApiService.postForm; the HTTP method and encoding come from that endpoint.
     */
    public static void getMap(Context context, String path, Map<String, String> map,
                               DefaultObserver<ApiResult> observer) {
        RetrofitManager.getInstance().createService(ApiService.class)
                .postForm(path,map)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(observer);
    }

    /**
     * Uploads one file as the multipart part "image" under the file's own name, with params and a
     * text description part. The body is wrapped in ProgressRequestBody so listener sees the bytes
     * written. The file is read only when OkHttp writes the body, so a bad path shows up in the
     * observer's onError, not here. The observer is returned so the caller can cancel the request.
     */
    public static Disposable uploadFile(Context context, String path,String filePath,
                                        HashMap<String, String> params, ProgressListener listener,
                                        BaseSubscriber<ResponseBody> observer) {

        File file = new File(filePath);

        RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "file title");

        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), new ProgressRequestBody(image, listener));

        RetrofitManager.getInstance().createService(ApiService.class)
                .uploadWithDescription(path, description, part, params)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(observer);

        return observer;


    }


    /**
     * Same request as uploadFile, but built from an in-memory byte array under the fixed file name
     * head.jpg. The body is not wrapped in ProgressRequestBody, so no progress callbacks are made.
     */
    public static Disposable uploadBytes(Context context, String path,byte[] fileBytes,
                                        HashMap<String, String> params, ProgressListener listener,
                                        BaseSubscriber<ResponseBody> observer) {

        RequestBody image = RequestBody.create(MediaType.parse("image/*"), fileBytes);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "file title");

        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "head.jpg", image);

        RetrofitManager.getInstance().createService(ApiService.class)
                .uploadWithDescription(path, description, part, params)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(observer);

        return observer;


    }

    /**
     * Sends each path in files as its own "image" part, in list order, in one multipart request.
     * Listeners are matched by index: if listener is null or shorter than files, the extra files
     * get a null listener. For example, three files and two listeners leaves the third with none.
     * The two consumers get the result on the main thread, and the returned Disposable cancels the
     * request.
     */
    public static Disposable uploadFiles(Context context, String path,List<String> files,
                                         HashMap<String, String> params, List<ProgressListener> listener,
                                         Consumer<ResponseBody> onNext, Consumer<Throwable> onError) {

        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "file title");

        List<MultipartBody.Part> partList = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            File file = new File(files.get(i));

            RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);

            ProgressListener fileListener = null;
            if (listener != null) {
                if (i >= listener.size()) {
                    fileListener = null;
                } else {
                    fileListener = listener.get(i);
                }
            }

            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), new ProgressRequestBody(image, fileListener));

            partList.add(part);

        }


        return RetrofitManager.getInstance().createService(ApiService.class)
                .uploadFiles(path, partList, params)
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(onNext,onError);

    }

    /**
     * Builds the same multi-file request as uploadFiles but returns a cold Observable, so nothing
     * is sent until the caller subscribes. The response is parsed as UploadFileBean, and each
     * FileNameCode is emitted on its own. A parse failure, an isSuccess of false or an empty name
     * list all end in a single onError.
     */
    public static Observable<UploadFileBean.FileNameCode> uploadFilesForNames(Context context, String path, List<String> files,
                                                           HashMap<String, String> params, List<ProgressListener> listener) {



        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "file title");

        List<MultipartBody.Part> partList = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {

            File file = new File(files.get(i));

            RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);

            ProgressListener fileListener = null;
            if (listener != null) {
                if (i >= listener.size()) {
                    fileListener = null;
                } else {
                    fileListener = listener.get(i);
                }
            }

            // nextInt gives 0 to Integer.MAX_VALUE - 1, and the number is glued on directly: 42
            // and photo.jpg give 42photo.jpg.
            int r = new Random().nextInt(Integer.MAX_VALUE);
            // random prefix keeps part file names distinct
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", r+file.getName(), new ProgressRequestBody(image, fileListener));

            partList.add(part);

        }


        return RetrofitManager.getInstance().createService(ApiService.class)
                .uploadFiles(path, partList, params)
                .compose(RxTransformers.networkIoMain(context))
                .map(new Function<ResponseBody, List<UploadFileBean.FileNameCode>>() {
            @Override
            public List<UploadFileBean.FileNameCode> apply(@NonNull ResponseBody responseBody) throws Exception {
                // This map runs after the transformer's observeOn, so string() reads the whole
                // body on the main thread; string() also consumes and closes the body.
                String result = responseBody.string();

                Logger.verbose(TAG,"result :"+result);

                try {

                    UploadFileBean fileBean = new Gson().fromJson(result, UploadFileBean.class);

                    if(fileBean.isSuccess()){
                        return fileBean.getFileName();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return new ArrayList<UploadFileBean.FileNameCode>();
            }
        }).flatMap(new Function<List<UploadFileBean.FileNameCode>, Observable<UploadFileBean.FileNameCode>>() {
            @Override
            public Observable<UploadFileBean.FileNameCode> apply(@NonNull List<UploadFileBean.FileNameCode> fileCodes) throws Exception {

                // An empty list becomes an Observable that only signals onError; the isDisposed
                // check skips the signal if the subscriber has already cancelled.
                return fileCodes.size() == 0 ?
                        Observable.create(new ObservableOnSubscribe<UploadFileBean.FileNameCode>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<UploadFileBean.FileNameCode> emitter) throws Exception {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception("文件上传失败"));
                                }
                            }
                        }) : Observable.fromIterable(fileCodes);
            }
        });

    }



    /**
     * Fetches path through ApiService.downloadFile with the given headers, with no connectivity
     * check and no observeOn. handleResponse therefore reads the body on the IO thread, away from
     * the main thread. A null subscriber means the response is ignored.
     */
    public static Disposable postAsync(String path, HashMap<String, String> header, final DownloadSubscriber subscriber) {

      return  RetrofitManager.getInstance().createService(ApiService.class)
                .downloadFile(path,header)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        if (subscriber != null) {
                            // onComplete runs only if handleResponse returns normally; if it
                            // throws, the lambda observer sends that exception to the error
                            // consumer, which passes it to subscriber.onError.
                            subscriber.handleResponse(responseBody);
                            subscriber.onComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (subscriber != null) {
                            subscriber.onError(throwable);
                        }
                    }
                });

    }


    /**
     * Like postAsync, but passes range to ApiService.downloadRange; the callbacks follow the same
     * order and thread rules.
     */
    public static Disposable getAsync(String path, String range, final DownloadSubscriber subscriber) {

        return  RetrofitManager.getInstance().createService(ApiService.class)
                .downloadRange(path,range)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {


                        if (subscriber != null) {
                            subscriber.handleResponse(responseBody);
                            subscriber.onComplete();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (subscriber != null) {
                            subscriber.onError(throwable);
                        }
                    }
                });

    }
    


}
