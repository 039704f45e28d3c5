/*
 * Turns selected local images into server file codes for a head photo. For each item the
 * subclass's loadBitmap gives a large and a small bitmap; each is JPEG-encoded and named by the
 * MD5 of its bytes plus the source extension, and the server is asked whether that name already
 * exists for the current user. An existing file's code is reused, otherwise the bytes are uploaded
 * and the code is read from the reply. Both codes land on one SimpleImageAdapter per item.
 */
package com.talnoza.kefang.ui.my.head;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.FileApi;
import com.talnoza.imkit.util.BitmapUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;

/**
 * 照片缩放后 上传逻辑
 */
public abstract class CommPhotoUploadPresenter implements UploadContract.UploadPresenter {
    private static final String TAG ="CommPhotoUploadPresenter";


    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Returns a cold Observable: nothing is scaled or sent until it is subscribed, and then all
     * work, including the blocking network calls, runs on an io thread, with results emitted there
     * too unless the caller adds observeOn. showLoading instead runs at once on the calling
     * thread.
     */
    @Override
    public Observable<List<UploadTarget>> upload(final List<ImageItem> list) {
        if (list != null && !list.isEmpty()) {
            showLoading();
            return Observable.<List<ImageItem>>just(list)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<ImageItem>, List<UploadTarget>>() {
                        @Override
                        public List<UploadTarget> apply(List<ImageItem> imageItems) throws Exception {
                            List<UploadTarget> adapters = new ArrayList<>();
                            for (ImageItem item : imageItems) {
                                String path = item.getPath();
                                Logger.warn(TAG," start--image--scale "+item.getPath());
                                SimpleImageAdapter adapter = new SimpleImageAdapter();
                                //取扩展名
                                String extension = path.substring(path.lastIndexOf("."));
                                //大图 生成 byte数组及md5文件名
                                Bitmap original = loadBitmap(path, UploadTarget.ScaleMode.SCALE_LARGE);
                                byte[] originalByte = BitmapUtils.toJpegBytes(original);
                                // Naming by content hash gives identical encoded pixels the same
                                // name, which is what lets the existence check skip a repeat
                                // upload.
                                String originalName = Md5Util.md5Bytes(originalByte) + extension;
                                //缩略图 生成 byte数组及md5文件名
                                Bitmap smallScaled = loadBitmap(path, UploadTarget.ScaleMode.SCALE_SMALL);
                                byte[] smallByte = BitmapUtils.toJpegBytes(smallScaled);
                                String smallName = Md5Util.md5Bytes(smallByte) + extension;
                                Logger.warn(TAG," end----scale ");
                                //检查图片是否已经上传
                                checkExistAndUpload(item, adapter, originalByte, originalName, true);
                                checkExistAndUpload(item, adapter, smallByte, smallName, false);
                                adapters.add(adapter);
                                // With exactly one image the subclass gets both bitmaps for
                                // preview; with several, the bitmaps are not handed on.
                                if (imageItems.size() == 1) {
                                    //let handle  image
                                    onImagesScaled(adapter, original, smallScaled);
                                    break;
                                }
                            }
                            return adapters;
                        }
                    });
        } else {
            // A null or empty list yields null rather than an Observable and shows no loading, so
            // callers must check before subscribing.
            return null;
        }
    }

    protected abstract Bitmap loadBitmap(String path, @UploadTarget.ScaleMode int mode);

    protected abstract void onImagesScaled(UploadTarget adapter, Bitmap original, Bitmap smallScaled);

    protected abstract void showLoading();


    /**
     * Only a successful reply with a body whose isExist is true reuses the file code; an
     * unsuccessful reply, a missing body or a false flag all fall back to uploadImage. Exceptions
     * from execute propagate into the stream.
     */
    private void checkExistAndUpload(ImageItem item, UploadTarget adapter, byte[] stream, String md5Name, boolean fullImage) throws IOException {

        Logger.verbose(TAG, "----start-----file is exit ");
        Response<FileIsExistResponseBean> response = FileApi.checkFileExists(ImClient.getInstance().getUserName(), md5Name).execute();
        Logger.verbose(TAG, "----end-----file is  exit ");
        if (response.isSuccessful() && response.body() != null) {
            FileIsExistResponseBean existResponseBean = response.body();
            Logger.verbose(TAG,"--------"+existResponseBean);
            if (existResponseBean != null && existResponseBean.isExist()) {
                //if file exit ,set fileCode to adapter
                if (fullImage) {
                    adapter.setFullCode(existResponseBean.getFileCode());
                } else {
                    adapter.setThumbCode(existResponseBean.getFileCode());
                }
                //上传动态  图片已经存在
                EventReporter.reportFileUpload(true, "upload dynamic image is exist ");
            } else {
                uploadImage(adapter, item, stream, fullImage);
            }
        } else {
            uploadImage(adapter, item, stream, fullImage);
        }
    }


    /**
     * Uploads synchronously and parses the whole body with Gson. On success the first result's
     * file code fills the slot chosen by fullImage; on an HTTP failure or a false isSuccess, only
     * a failure event is reported and that slot keeps its previous value.
     */
    private void uploadImage(UploadTarget adapter, ImageItem item, byte[] stream, boolean fullImage) throws IOException {
        Logger.verbose(TAG, "----start-----file upload ");
        Response<ResponseBody> response = FileApi.uploadImage(ApiUrls.fileOperatorUploadUrl,
                item.getPath(), stream, RequestParams.buildParams(ImClient.getInstance().getUserName()), null).execute();
        Logger.verbose(TAG, "----end-----file upload ");
        if (response.isSuccessful()) {
            String results = response.body().string();
            Gson gson = new Gson();
            UploadFileBean bean = gson.fromJson(results, UploadFileBean.class);
            if (bean.isSuccess()) {
                List<UploadFileBean.FileUploadResult> uploadResult = bean.getUploadResult();
                if (fullImage) {
                    adapter.setFullCode(uploadResult.get(0).getFileCode());
                } else {
                    adapter.setThumbCode(uploadResult.get(0).getFileCode());
                }
                EventReporter.reportFileUpload(true,"upload success");
            } else {
                EventReporter.reportFileUpload(false,"upload image error :"+bean.toString());
            }
        } else {
            Logger.warn(TAG, " ----error----" + response);
            EventReporter.reportFileUpload(false,"upload image error :"+response.toString());
        }

    }

}
