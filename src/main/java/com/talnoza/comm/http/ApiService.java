/*
 * Declares the Retrofit endpoints used by the http package. Each one takes the full request
 * address through @Url, so every call overrides the base URL. Form, multipart, JSON and object
 * bodies cover posting and uploads, and the GET methods cover queries and downloads. All but
 * getCall return RxJava Observables, which issue the request on subscription; getCall returns a
 * Call that runs only when executed or enqueued. ApiResult-typed methods rely on the Retrofit
 * instance's converter, while ResponseBody methods hand back the raw body.
 */
package com.talnoza.comm.http;

import com.talnoza.comm.bean.ApiResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

 interface ApiService {

    /**
     * 上传分割的文件
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadParts(@Url String url, @PartMap Map<String, RequestBody> params);


    /**
     * ajax形式的接口
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResult> postForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 上传文件和标题
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadWithDescription(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part file, @HeaderMap HashMap<String, String> headerMap);

    /**
     * 上传多个文件
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @Part List<MultipartBody.Part> files, @HeaderMap HashMap<String, String> headerMap);

    /**
     * rx-java observable java类的post请求
     */
    @POST
    Observable<ApiResult> postObject(@Url String url, @Body Object object);

    /**
     * rx-java observable json字符串的post请求
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    /**
     * rx-java observable get请求
     */
    @GET
    Observable<ApiResult> getString(@Url String url, @Query("") String id);

    /**
     * rx-java observable get请求、带参组装
     */
    @GET
    Observable<ApiResult> getQuery(@Url String url, @QueryMap Map<String, String> options);

    /**
     * rx-java observable get请求、带header
     */
    @GET
    @Streaming //大文件处理
    Observable<ResponseBody> downloadFile(@Url String url, @HeaderMap HashMap<String, String> headerMap);

    /**
     * rx-java observable get请求、带Range header
     */
    @GET
    @Streaming //大文件处理
    Observable<ResponseBody> downloadRange(@Url String url, @Header("Range") String range);

    /**
     * call
     */
    @GET
    Call<ResponseBody> getCall(@Url String url, @Query("") String id, @HeaderMap HashMap<String, String> headerMap);

}
