/*
 * Wraps the file host's HTTP endpoints in Retrofit calls: a file-existence query returned as a
 * blocking Call or as an Rx Observable, and multipart uploads built from a file path, a byte array
 * or a ready MultipartBody. Each method asks RetrofitManager for a FileService and passes the full
 * target URL and the headers on every call. Upload bodies are wrapped in ProgressRequestBody so
 * the given ProgressListener sees bytes as they are written. downloadFile runs the existence query
 * synchronously and returns the parsed body or null.
 */
package com.talnoza.imkit.http;

import android.text.TextUtils;

import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.progress.ProgressListener;
import com.talnoza.comm.progress.ProgressRequestBody;
import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class FileApi {

    interface FileService {

        /**
         * 查询文件是否存在
         */
        @GET
        Call<FileIsExistResponseBean> getFileExists(@Url String url, @Query("fileCode") String fileCode, @HeaderMap HashMap<String, String> headers);

        @Multipart
        @POST
        Call<ResponseBody> uploadFileParts(@Url String url, @Part List<MultipartBody.Part> parts, @HeaderMap HashMap<String, String> headers);

        @POST
        Call<ResponseBody> uploadMultipartBody(@Url String url, @Body MultipartBody files, @HeaderMap HashMap<String, String> headers);

        @GET
        Observable<FileIsExistResponseBean> getFileExistsRx(@Url String url, @Query("fileCode") String fileCode, @HeaderMap HashMap<String, String> headers);
    }

    /**
     * 查询文件是否已存在
     */
    public static Call<FileIsExistResponseBean> checkFileExists(String userName, String fileCode) {
        // userName is passed to buildParams to form the headers, and fileCode is the query value.
        return queryFileExists(ApiUrls.fileExistsUrl, userName, fileCode);
    }

    /**
     * Same request as checkFileExists, but nothing is sent until the Observable is subscribed.
     */
    public static Observable<FileIsExistResponseBean> checkFileExistsRx(String userName, String fileCode) {
        return RetrofitManager.getInstance().createService(FileService.class).getFileExistsRx(ApiUrls.fileExistsUrl, fileCode, RequestParams.buildParams(userName));
    }

    /**
     * 上传文件(支持所有类型的文件)
     */
    public static Call<ResponseBody> uploadFile(String requestUrl, String filePath, String partName, HashMap<String, String> headers, ProgressListener listener) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        File file = new File(filePath);
        // The file is labelled octet-stream whatever its type; OkHttp reads its content when the
        // body is written, not at this point.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        // partName names the form field; the filename sent is the last path segment, without
        // directories.
        MultipartBody.Part part = MultipartBody.Part.createFormData(partName, file.getName(), progressRequestBody);
        parts.add(part);
        return RetrofitManager.getInstance().createService(FileService.class).uploadFileParts(requestUrl, parts, headers);
    }

    public static Call<ResponseBody> uploadBytes(String requestUrl, String fileName, byte[] bytes, HashMap<String, String> headers, ProgressListener listener) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), bytes);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        // The field is always named image, and fileName is sent as the part's filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", fileName, progressRequestBody);
        parts.add(part);
        return RetrofitManager.getInstance().createService(FileService.class).uploadFileParts(requestUrl, parts, headers);
    }

    /**
     * 上传图片
     */
    public static Call<ResponseBody> uploadImage(String requestUrl, String path, byte[] bytes, HashMap<String, String> headers, ProgressListener listener) {
        // Same as uploadBytes except that the filename comes from the last segment of path.
        List<MultipartBody.Part> parts = new ArrayList<>();

        // path is used only for its name; the bytes are the content and the path is never
        // read.
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), bytes);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), progressRequestBody);
        parts.add(part);
        return RetrofitManager.getInstance().createService(FileService.class).uploadFileParts(requestUrl, parts, headers);
    }

    /**
     * 同步查询文件是否存在，backFileCode为false时按文件路径的MD5加扩展名查询
     */
    public static FileIsExistResponseBean downloadFile(String fileCode, boolean backFileCode) throws Exception {
        FileIsExistResponseBean resultBean = null;
        // A null or empty fileCode skips the request and returns null.
        if (!TextUtils.isEmpty(fileCode)) {
            if (!backFileCode) {
                // Without backFileCode the argument is a local path: the code becomes the MD5 of
                // that path plus its extension with the dot, for example .jpg for a path ending in
                // a.jpg. A path with no dot makes lastIndexOf return -1, and substring then
                // throws.
                String fileEx = fileCode.substring(fileCode.lastIndexOf("."));
                fileCode = Md5Util.md5FilePath(fileCode) + fileEx;
            }

            final Call<FileIsExistResponseBean> responseBeanCall = checkFileExists(ImClient.getInstance().getUserName(), fileCode);
            // execute blocks the calling thread, and a network failure is thrown out to the caller
            // through the throws clause.
            Response<FileIsExistResponseBean> response = responseBeanCall.execute();
            // A non-2xx status or an empty body leaves the result null, the same as a skipped
            // request.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    resultBean = response.body();
                }
            }
        }
        return resultBean;
    }

    /**
     * Lets callers query a file host other than the one in fileExistsUrl.
     */
    public static Call<FileIsExistResponseBean> queryFileExists(String filesUri, String userId, String fileCode) {
        FileService fileService = RetrofitManager.getInstance().createService(FileService.class);
        // userId only shapes the headers; fileCode is the query value.
        return fileService.getFileExists(filesUri, fileCode, RequestParams.buildParams(userId));
    }

    public static Call<ResponseBody> uploadMultipart(String requestUrl, @Body MultipartBody multipartBody, @HeaderMap HashMap<String, String> headers) {
        FileService fileService = RetrofitManager.getInstance().createService(FileService.class);
        return fileService.uploadMultipartBody(requestUrl, multipartBody, headers);
    }
}
