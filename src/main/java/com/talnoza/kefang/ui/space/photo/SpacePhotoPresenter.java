/*
 * Runs a user's photo album screen: it loads the album list through the IM client, uploads picked
 * images on an IO thread, registers them as albums, saves a new order and deletes photos. Uploads
 * resolve each photo to a server file code, reusing the code when the server reports the file as
 * existing, and then savePhotos adds the codes as albums ranked after the existing ones. The
 * cached photos list is shared by refreshPhotos, setPhotos and savePhotos. The cancelled flag
 * links release to the upload loop. start must run before refreshPhotos and savePhotos because it
 * sets userId, and destroy nulls the view, which most network callbacks check before touching it.
 */
package com.talnoza.kefang.ui.space.photo;

import android.Manifest;

import com.google.gson.Gson;
import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.AddPhotoResponse;
import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.bean.protocol.GetCardResponse.ImageBean;
import com.talnoza.imkit.bean.protocol.GetPhotoListRequest;
import com.talnoza.imkit.bean.protocol.GetPhotoListResponse;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankRequest;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.FileApi;
import com.talnoza.imkit.task.ResponseCallback;
import com.rennemex.PhotoBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SpacePhotoPresenter implements SpacePhotoListContract.Presenter {
    private static final String TAG = "SpacePhotoPresenter";
    /**
     * Set to null by destroy; the network callbacks check it for null before updating the UI, so
     * results that arrive late are dropped.
     */
    private SpacePhotoListContract.View2 view;
    private SpacePhotoModel photoService;
    /**
     * Cached album entries; it can be replaced by the view's own list through setPhotos and may
     * hold the "#{ADD}#" placeholder entry alongside real photos.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    /**
     * Filled in start from the view; refreshPhotos passes it as both user arguments of
     * fetchPhotoList, and savePhotos uses it as the album owner.
     */
    private String userId;
    private RxPermissions permissionHelper;
    /**
     * Written by release on the caller's thread and read by the upload worker between photos;
     * uploadPhotos resets it to false before each run.
     */
    boolean cancelled = false;

    /**
     * RxPermissions is bound to the host activity here, so the view must already be able to return
     * its activity when the presenter is built.
     */
    public SpacePhotoPresenter(SpacePhotoListContract.View2 viewCallback) {
        this.view = viewCallback;
        photoService = new SpacePhotoModel();
        permissionHelper = new RxPermissions(viewCallback.getHostActivity());
    }

    @Override
    public void start() {
        this.userId = view.getUserId();
        Logger.verbose(TAG, "userId :" + userId);
        // Reuses refreshPhotos to load the list on first use, or to show the cached one.
        refreshPhotos();
    }

    @Override
    public void destroy() {
        this.view = null;
    }

    @Override
    public void refreshPhotos() {
        // Only an empty cache hits the network; for example a list holding just the placeholder
        // entry is fetched again, while any list with a real photo is shown as is.
        if (isPhotoListEmpty()) {
            //相册列表为空  重新获取相册列表
            ImClient.getInstance().getUserManager().fetchPhotoList(userId, userId, 9
                    , new ResponseCallback<GetPhotoListRequest, GetPhotoListResponse>(view) {
                        @Override
                        public void success(GetPhotoListResponse response) {
                            super.success(response);
                            GetPhotoListResponse.Response data = response.getData();
                            // Clearing before the null checks means a response with no data or no
                            // items shows an empty list rather than the old one.
                            photos.clear();
                            if (data != null) {
                                List<AddPhotoRequest.Album> items = data.getItems();
                                if (items != null) {
                                    // The order comes from the natural ordering the Album class
                                    // defines, since Collections.sort needs Album to be
                                    // Comparable.
                                    Collections.sort(items);
                                    String downUrl = ApiUrls.fileDownloadUrl;
                                    for (AddPhotoRequest.Album album : items) {
                                        // Each path is built as download prefix plus photo id,
                                        // which savePhotoOrder later strips off again.
                                        photos.add(new PhotoBean(album.getAlbumId(), downUrl + album.getPhotoId(), album.getRank()));
                                    }
                                }
                            }
                            if (view != null) view.showPhotos(photos);
                        }

                        @Override
                        public void error(GetPhotoListResponse response) {
                            super.error(response);
                            if (view != null) {
                                view.showToast("加载失败,请稍后再试");
                            }
                        }
                    });
        } else {
            // The cached list is shown without a request, so it reflects whatever setPhotos or the
            // last savePhotos left there.
            view.showPhotos(photos);
        }
    }

    /**
     * 相册列表是否为空   判断相册列表是否仅有一张图 ---并且这张图是添加相册的图  则为空
     */
    private boolean isPhotoListEmpty() {
        // A single entry counts as empty only when its path is the "#{ADD}#" placeholder; one real
        // photo makes the list non-empty.
        if (photos != null && photos.size() == 1) {
            return "#{ADD}#".equals(photos.get(0).getPath());
        }
        return photos.size() == 0;
    }

    @Override
    public void uploadPhotos(final List<PhotoBean> original, final List<PhotoBean> shouldUpload) {
        // A null list does nothing at all, with no loading shown; an empty list still goes through
        // and ends in an addPhotos call with no albums.
        if (shouldUpload != null) {
            view.showLoading("上传中...");
            cancelled = false;
            // The mapping runs on the IO scheduler because resolveImage makes blocking network
            // calls with execute.
            Observable.just(shouldUpload).subscribeOn(Schedulers.io()).map(new Function<List<PhotoBean>, List<ImageBean>>() {
                @Override
                public List<ImageBean> apply(@NonNull List<PhotoBean> photoBeans) throws Exception {
                    List<ImageBean> imageBeans = new ArrayList<>();
                    for (PhotoBean photoBean : photoBeans) {
                        // After release the loop stops between photos, but the images already
                        // resolved are still returned and saved, so a cancelled run can add part
                        // of the selection.
                        if (cancelled) break;
                        String path = photoBean.getPath();
                        ImageBean imageBean = new ImageBean();
                        resolveImage(photoBean, imageBean);
                        // resolveImage leaves the image unset on any failure, so that photo is
                        // dropped without an error reaching the user.
                        if (imageBean.getImage() != null) imageBeans.add(imageBean);
                    }
                    return imageBeans;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImageBean>>() {
                @Override
                public void accept(@NonNull List<ImageBean> imageBeans) throws Exception {
                    // Runs after the whole list is resolved; entries whose upload failed are
                    // left out.
                    savePhotos(original, imageBeans);
                }
            }, new Consumer<Throwable>() {
                // resolveImage catches its own exceptions, so errors land here only from outside
                // it in the chain.
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    Logger.warn(TAG, " ----error--" + throwable);

                    if (throwable != null) throwable.printStackTrace();
                    if (view != null) {
                        // 2 is the same value updateRank passes on failure, and 1 is passed on
                        // success.
                        view.onRequestFinished(2);
                        view.showToast("请求失败");
                    }
                }
            });
        }
    }

    /**
     * First asks FileApi.downloadFile with the local path whether the server already has the file,
     * and uses that file code directly if so. Otherwise it uploads the path as an "image" file
     * with a blocking call and takes the first file code of a successful reply. Every exception is
     * caught and logged, and the image is left unset.
     */
    private void resolveImage(PhotoBean photoBean, ImageBean imageBean) {
        try {
            FileIsExistResponseBean fileExitInfo = FileApi.downloadFile(photoBean.getPath(),false);
            if(fileExitInfo != null && fileExitInfo.isExist()){
                imageBean.setImage(fileExitInfo.getFileCode());
                return;
            }
            Call<ResponseBody> call = FileApi.uploadFile(
                    ApiUrls.fileUploadUrl
                    , photoBean.getPath()
                    , "image"
                    , RequestParams.buildParams(ImClient.getInstance().getUserName())
                    , null);
            // execute blocks the calling thread, which is why callers run this off the main
            // thread.
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                String s = response.body().string();
                Gson gson = new Gson();
                UploadFileBean uploadFileBean = gson.fromJson(s, UploadFileBean.class);
                if (uploadFileBean.isSuccess()) {
                    List<UploadFileBean.FileNameCode> fileNameList = uploadFileBean.getFileName();
                    // Only the first returned file code is used, matching the single file sent in
                    // the request.
                    imageBean.setImage(fileNameList.get(0).getFileCode());
                } else {
                    Logger.warn(TAG, " ----error----" + response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, " ----error----" + e.toString());
        }
    }

    /**
     * Checks by the user name and base64 data whether the file already exists on the server. A
     * found code goes into the small or full image slot, chosen by isDownloadThumbnail. An answer
     * saying the file is absent, a failed check or an empty body all fall back to uploading the
     * bytes. IOException from either call propagates to the caller.
     */
    private void uploadIfMissing(List<ImageBean> imageBeans, PhotoBean photoBean, ImageBean imageBean, byte[] data, String base64Data, boolean isDownloadThumbnail) throws IOException {
        Response<FileIsExistResponseBean> existResponse = FileApi.
                checkFileExists(
                        ImClient.getInstance().getUserName()
                        , base64Data)
                .execute();
        if (existResponse.isSuccessful() && existResponse.body() != null) {
            FileIsExistResponseBean fileExitInfo = existResponse.body();
            if (fileExitInfo.isExist()) {
                if (isDownloadThumbnail) {
                    imageBean.setSmallImage(fileExitInfo.getFileCode());
                } else {
                    imageBean.setImage(fileExitInfo.getFileCode());
                }
            } else {
                uploadPhotoBytes(imageBean, photoBean, data, isDownloadThumbnail);
            }
            Logger.verbose(TAG, "--------" + fileExitInfo);
        } else {
            uploadPhotoBytes(imageBean, photoBean, data, isDownloadThumbnail);
        }


    }

    /**
     * Uploads raw bytes under the photo's path and writes the first returned file code into the
     * small or full slot, as isDownloadThumbnail selects. A failed HTTP status or an unsuccessful
     * body is only logged and leaves the slot unset.
     */
    private void uploadPhotoBytes(ImageBean imageBean, PhotoBean photoBean, byte[] data, boolean isDownloadThumbnail) throws IOException {
        Call<ResponseBody> call = FileApi.uploadImage(
                ApiUrls.fileUploadUrl
                , photoBean.getPath()
                , data
                , RequestParams.buildParams(ImClient.getInstance().getUserName())
                , null);
        Response<ResponseBody> response = call.execute();
        if (response.isSuccessful()) {
            String s = response.body().string();
            Logger.verbose(TAG, "---" + s);
            Gson gson = new Gson();
            UploadFileBean uploadFileBean = gson.fromJson(s, UploadFileBean.class);
            if (uploadFileBean.isSuccess()) {
                List<UploadFileBean.FileNameCode> fileNameList = uploadFileBean.getFileName();
                if (isDownloadThumbnail) {
                    imageBean.setSmallImage(fileNameList.get(0).getFileCode());
                } else {
                    imageBean.setImage(fileNameList.get(0).getFileCode());
                }
            }
        } else {
            Logger.warn(TAG, " ----error----" + response);
        }
    }

    @Override
    public void savePhotoOrder(final List<PhotoBean> ds) {
        // Null, or a list of a single entry such as only the placeholder, returns before any
        // loading is shown or any request is made.
        if (ds == null || ds.size() == 1) {
            Logger.warn(TAG, "error ==> " + "sort photo list is null");
            return;
        }
        view.showLoading("排序中...");
        Observable.just(ds).subscribeOn(Schedulers.io()).map(new Function<List<PhotoBean>, List<AddPhotoRequest.Album>>() {
            @Override
            public List<AddPhotoRequest.Album> apply(@NonNull List<PhotoBean> photoBeans) throws Exception {

                // Working on a copy keeps the caller's list intact when the placeholder is
                // removed.
                List<PhotoBean> dst = new ArrayList<>();
                dst.addAll(photoBeans);
                int size = dst.size();
                // Only the last entry is checked for the placeholder, so a placeholder anywhere
                // else would be sent as a photo.
                if (dst.get(size - 1).getPath().equals("#{ADD}#")) {
                    //最后一张图是添加相册  这张图不需要排序
                    dst.remove(size - 1);
                }
                size = dst.size();
                List<AddPhotoRequest.Album> albumList = new ArrayList<>();
                String downUrlPrefix = ApiUrls.fileDownloadUrl;
                for (int i = 0; i < size; i++) {
                    PhotoBean photoBean = dst.get(i);
                    String path = photoBean.getPath();
                    // Strips the download prefix that refreshPhotos and savePhotos prepend, so a
                    // path of prefix plus "abc" is sent back as "abc".
                    String photoId = path.replace(downUrlPrefix, "");
                    // Ranks are 1-based in list order: three photos get ranks 1, 2 and 3.
                    AddPhotoRequest.Album album = new AddPhotoRequest.Album(photoBean.getAlbumId(), photoId, i + 1);
                    albumList.add(album);
                }
                return albumList;
            }
        }).subscribe(new Consumer<List<AddPhotoRequest.Album>>() {
            @Override
            public void accept(@NonNull List<AddPhotoRequest.Album> albums) throws Exception {
                // The rank update uses the IM client's user id rather than the userId field set in
                // start.
                updateRank(ImClient.getInstance().getUserId(), albums);
            }
        });

    }

    @Override
    public void selectPhotos() {
        try {
            final String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // RxPermissions emits one combined result for the requested permissions, true only
            // when all of them are granted.
            permissionHelper.request(permissions).subscribe((new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    handleResult(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }

                public void handleResult(Boolean success) {
                    if (success) {
                        // Only a grant opens the selector; a denial shows a toast and the error
                        // and complete callbacks do nothing.
                        view.openPhotoSelector();
                    } else {
                        view.showToast("某些权限未开启，请开启后重试");
                    }
                }
            }));
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being set up; failures after that go
            // to the observer's empty onError.
            e.printStackTrace();
        }
    }

    @Override
    public void setPhotos(List<PhotoBean> data) {
        // The reference itself is stored, so the clear and addAll in savePhotos later act on the
        // list object the view passed in.
        this.photos = data;
    }

    @Override
    public void release() {
        // Sets only the flag the upload loop reads, so an upload already in progress still
        // completes.
        cancelled = true;
    }

    @Override
    public void deletePhoto(final int position, int photoId) {
        view.showLoading("删除中...");
        List<Integer> photoids = new ArrayList<>();
        photoids.add(photoId);
        photoService.deletePhotos(ImClient.getInstance().getUserId(), photoids, new ResponseCallback<DeletePhotoRequest, DeletePhotoResponse>(view) {

            @Override
            public void success(DeletePhotoResponse response) {
                super.success(response);
                Logger.verbose(TAG, response + "");
                if (view != null) {
                    view.removePhotoAt(position);
                }
            }

            @Override
            public void error(DeletePhotoResponse response) {
                super.error(response);
                if (view != null) {
                    Logger.warn(TAG, " error -->" + response);
                    // A 652 error code is handled like success and the item is removed from the
                    // view; any other error shows a toast.
                    if (response != null && response.getCode() == 652) {
                        view.removePhotoAt(position);
                    } else {
                        view.showToast("删除失败");
                    }
                }
            }
        });
    }

    /**
     * Sends the computed ranks, then reports 1 and onOrderSaved on success, or 2 and a toast on
     * failure.
     */
    private void updateRank(String userId, List<AddPhotoRequest.Album> rankList) {
        photoService.updatePhotoRank(userId, rankList, new ResponseCallback<UpdatePhotoRankRequest, UpdatePhotoRankResponse>() {

            @Override
            public void success(UpdatePhotoRankResponse response) {
                super.success(response);
                if (view != null) {
                    view.onRequestFinished(1);
                    view.onOrderSaved();
                }
            }

            @Override
            public void error(UpdatePhotoRankResponse response) {
                super.error(response);
                if (view != null) {
                    view.onRequestFinished(2);
                    Logger.warn(TAG, " error ==>" + response);
                    view.showToast("排序失败");
                }
            }
        });
    }

    private void savePhotos(final List<PhotoBean> original, List<ImageBean> shouldUpload) {
        if (view != null) view.showLoading("保存中...");
        // New ranks continue after the count of original entries: with 4 original entries and 2
        // uploaded images, the new albums get ranks 5 and 6.
        int originalCount = 0;//上传前原始相片的数量
        if (original != null) {
            originalCount = original.size();
        }
        int c = shouldUpload.size();
        List<AddPhotoRequest.Album> albumList = new ArrayList<>();
        for (int i = 0; i < c; i++) {
            ImageBean imageBean = shouldUpload.get(i);
            AddPhotoRequest.Album s = new AddPhotoRequest.Album(imageBean.getImage(), originalCount + 1 + i);
            albumList.add(s);
        }
        // Adds the albums under the userId field set in start.
        ImClient.getInstance().getUserManager().addPhotos(userId, albumList, new ResponseCallback<AddPhotoRequest, AddPhotoResponse>(view) {

            @Override
            public void success(AddPhotoResponse response) {
                super.success(response);
                AddPhotoRequest.Request data = response.getData();
                if (data != null) {
                    List<AddPhotoRequest.Album> albums = data.getAlbums();
                    if (albums != null) {
                        int c = albums.size();
                        String downUrlPrefix = ApiUrls.fileDownloadUrl;
                        List<PhotoBean> photoBeans = new ArrayList<>();
                        //第一步 添加原始的相册
                        photoBeans.addAll(original);
                        //第二步 添加新相册
                        for (int i = 0; i < c; i++) {
                            AddPhotoRequest.Album album = albums.get(i);
                            // Each new path is the download prefix plus the server's photo id, the
                            // same form refreshPhotos builds.
                            photoBeans.add(new PhotoBean(album.getAlbumId(), downUrlPrefix + album.getPhotoId(), album.getRank()));
                        }
                        if (view != null) view.showPhotos(photoBeans);
                        // The view is shown the new list before the cache is updated in place with
                        // clear and addAll, so the list object passed through setPhotos is kept.
                        photos.clear();
                        photos.addAll(photoBeans);
                    } else {
                        Logger.warn(TAG, "error 相册列表 == null " + response);
                    }
                }
            }

            @Override
            public void error(AddPhotoResponse response) {
                super.error(response);
                if (view != null && response != null) {
                    Logger.warn(TAG, " error == >" + response.getError());
                    view.showToast("添加失败");
                }
            }
        });
    }

    /**
     * Hides the loading view and shows a short timeout toast through ToastUtil using the view's
     * context.
     */
    private void showTimeout() {
        this.view.hideLoading();
        ToastUtil.showShort(view.getContext(), "请求超时,请检查网络环境");
    }
}
