/*
 * Coordinates the "my album" screen. start caches the login id and loads the album, which reaches
 * the view sorted, as PhotoBeans whose paths are download URLs. uploadPhotos processes new local
 * photos on an io thread: each is scaled to 450x450 JPEG bytes, named by the MD5 of those bytes,
 * uploaded unless the server already has that name, and the collected file codes are then
 * registered by saveToServer with ranks following the existing photos. sortPhotos turns the shown
 * order into 1-based ranks and sends them through updateRank. The cancelled flag is set from
 * cancelUpload and read by the upload worker before each photo.
 */
package com.talnoza.kefang.ui.my.photo;

import com.google.gson.Gson;
import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.AddPhotoResponse;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetPhotoListResponse;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.FileApi;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.BitmapUtils;
import com.rennemex.PhotoBean;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的相册P层
 */
public class PhotoPresenter implements PhotoContract.Presenter {

    private static final String TAG = "MyPhotoPresenter";
    private PhotoContract.View2 view;

    private PhotoModel2 model;

    private String loginId;

    /**
     * Checked once per photo in the upload loop, so a photo already being uploaded finishes first,
     * and photos done before the stop are still saved.
     */
    boolean cancelled;

    public PhotoPresenter(PhotoContract.View2 view) {
        this.view = view;
        this.model = new PhotoModel2();
        view.setPresenter(this);
        view.initView();
        // View setup runs in the constructor, before start.
        view.initData();
    }

    @Override
    public void start() {
        // This is the only place loginId is set, so loadPhotos and saveToServer need start to have
        // run first; deletePhoto and sortPhotos read the user id again instead.
        loginId = ImClient.getInstance().getUserId();
        Logger.verbose(TAG,"loginId :" + loginId);
        loadPhotos(); //开始加载相册
    }

    @Override
    public void destroy() {
    }


    @Override
    public void loadPhotos() {
        view.showLoading("加载中...");
        ImClient.getInstance().getUserManager().fetchPhotoList(loginId, loginId, 9, new ResponseCallback(view) {

            @Override
            public void success(Object response) {
                handleSuccess((GetPhotoListResponse) response);
            }

            @Override
            public void error(Object response) {
                handleError((GetPhotoListResponse) response);
            }

            public void handleSuccess(GetPhotoListResponse response) {
                super.success(response);

                // Loading is hidden before the list is built, also when the response carries no
                // data.
                view.hideLoading();

                GetPhotoListResponse.Response data = response.getData();
                ArrayList<PhotoBean> beans = new ArrayList<>();

                if (data != null) {
                    List<AddPhotoRequest.Album> albums = data.getItems();
                    if (albums != null) {
                        // Sorts in place by Album's own ordering, so beans are shown in that
                        // order.
                        Collections.sort(albums); //排序
                        for (AddPhotoRequest.Album album : albums) {
                            // Each photo id becomes a full URL by prefixing
                            // ApiUrls.fileDownloadUrl; sortPhotos strips that prefix again to
                            // recover the id.
                            beans.add(new PhotoBean(album.getAlbumId(), ApiUrls.fileDownloadUrl + album.getPhotoId(), album.getRank()));
                        }
                    }
                }

                // An empty list is shown when data or its items are missing.
                view.showPhotos(beans);
            }


            public void handleError(GetPhotoListResponse response) {
                super.error(response);

                if (null != view) {
                    view.showToast("加载失败,请稍后再试");
                }
            }
        });


    }

    @Override
    public void uploadPhotos(List<PhotoBean> allPhotos,List<PhotoBean> addPhotos) {

        // A null addPhotos list does nothing, not even show the loading dialog.
        if (addPhotos != null) {

            view.showLoading("上传中...");

            // Reset so that a cancel from an earlier upload does not stop this one.
            cancelled = false;

            // The map step makes blocking network calls on Schedulers.io; its result is delivered
            // on the main thread.
            Observable.just(addPhotos).subscribeOn(Schedulers.io()).map(new Function<List<PhotoBean>, List<GetCardResponse.ImageBean>>() {
                @Override
                public List<GetCardResponse.ImageBean> apply(@io.reactivex.annotations.NonNull List<PhotoBean> photoBeans) throws Exception {
                    List<GetCardResponse.ImageBean> list = new ArrayList<>();
                    for (PhotoBean photo : photoBeans) {
                        //终止上传
                        if (cancelled) {
                            break;
                        }

                        String path = photo.getPath();

                        GetCardResponse.ImageBean imageBean = new GetCardResponse.ImageBean();

                        // The suffix keeps the dot, e.g. "/sdcard/a.png" gives ".png"; a path
                        // without a dot makes substring throw, which ends the stream in the error
                        // consumer.
                        String suffix = path.substring(path.lastIndexOf("."));
                        byte[] big = BitmapUtils.toJpegBytes(ImageLoader2.getInstance().loadBitmapDimensions(view.getContext(), photo.getPath(), 450, 450));

                        String bigMD5 = Md5Util.md5Bytes(big);
                        // Naming by content hash makes identical scaled images get the same name,
                        // which lets checkFileExists find an earlier upload.
                        String bigName = bigMD5 + suffix;
                        uploadImage(list, photo, imageBean, big, bigName, false);

                        // Photos that got no file code are left out, so the list can be shorter
                        // than addPhotos.
                        if (imageBean.getImage() != null) {
                            list.add(imageBean);
                        }
                    }
                    return list;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GetCardResponse.ImageBean>>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull List<GetCardResponse.ImageBean> imageBeans) throws Exception {
                    // allPhotos is passed on only to work out the rank offset for the new entries.
                    saveToServer(allPhotos,imageBeans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    Logger.warn(TAG," ----error--" + throwable);
                    if(throwable != null ) {
                        throwable.printStackTrace();
                    }
                    if (null != view) {
                        // Mode 2 marks the loading dialog as failed.
                        view.dismissLoadingWithMode(2);
                        view.showToast("请求失败");
                    }
                }
            });

        }
    }

    /**
     * Both requests use execute(), which blocks the calling thread, so this is only reached from
     * the io-thread map step. The small flag chooses whether the code is stored as the small or
     * the full image.
     */
    private void uploadImage(final List<GetCardResponse.ImageBean> list, final PhotoBean photo, final GetCardResponse.ImageBean imageBean, final byte[] file, final String name, boolean small) throws IOException {

        Response<FileIsExistResponseBean> checkResponse = FileApi.checkFileExists(ImClient.getInstance().getUserName(), name).execute();
        // When the existence check fails or returns no body, the file is uploaded anyway instead
        // of aborting.
        if (checkResponse.isSuccessful() && checkResponse.body() != null) {
            FileIsExistResponseBean fileIsExistResponseBean = checkResponse.body();
            // An existing file's code is reused and no bytes are sent.
            if (fileIsExistResponseBean.isExist()) {
                if (small) {
                    imageBean.setSmallImage(fileIsExistResponseBean.getFileCode());
                } else {
                    imageBean.setImage(fileIsExistResponseBean.getFileCode());
                }
            } else {
                uploadFile(imageBean, photo, file, small);
            }
            Logger.verbose(TAG,"--------" + fileIsExistResponseBean);

        } else {
            uploadFile(imageBean, photo, file, small);
        }
    }


    private void uploadFile(GetCardResponse.ImageBean imageBean, PhotoBean photo, byte[] file, boolean small) throws IOException {
        // A network failure throws IOException, which propagates out of the map step to the error
        // consumer.
        Response<ResponseBody> response = FileApi.uploadImage(ApiUrls.fileUploadUrl, photo.getPath(), file, RequestParams.buildParams(ImClient.getInstance().getUserName()), null).execute();
        if (response.isSuccessful()) {
            String jsonData = response.body().string();
            Logger.verbose(TAG,"---" + jsonData);
            UploadFileBean uploadFileBean = new Gson().fromJson(jsonData, UploadFileBean.class);
            // Only the first returned code is used; an unsuccessful upload leaves imageBean
            // without a code, so the caller drops that photo.
            if (uploadFileBean.isSuccess()) {
                List<UploadFileBean.FileNameCode> list = uploadFileBean.getFileName();
                if (small) {
                    imageBean.setSmallImage(list.get(0).getFileCode());
                } else {
                    imageBean.setImage(list.get(0).getFileCode());
                }
            }
        } else {
            Logger.warn(TAG," ----error----" + response);
        }
    }


    @Override
    public void sortPhotos(List<PhotoBean> photoBeans) {

        // A null list is only logged; no loading dialog is shown.
        if (photoBeans == null) {
            Logger.warn(TAG, "error ==> sort photo list is null");
            return;
        }

        view.showLoading("排序中...");
        Observable.just(photoBeans).subscribeOn(Schedulers.io()).map(new Function<List<PhotoBean>, List<AddPhotoRequest.Album>>() {
            @Override
            public List<AddPhotoRequest.Album> apply(@io.reactivex.annotations.NonNull List<PhotoBean> beans) throws Exception {
                // Works on a copy so that removing the placeholder does not change the caller's
                // list.
                List<PhotoBean> photoBeans = new ArrayList<>();
                photoBeans.addAll(beans);

                int lastIndex = photoBeans.size() - 1;
                PhotoBean lastBean = photoBeans.get(lastIndex);
                if (lastBean.getPath().equals("#{ADD}#")) {
                    photoBeans.remove(lastIndex);
                }

                int size = photoBeans.size();
                List<AddPhotoRequest.Album> albums = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    PhotoBean bean = photoBeans.get(i);
                    String path = bean.getPath();
                    // Ranks are 1-based in shown order, so the third visible photo gets rank 3;
                    // the id is recovered by removing the download URL prefix.
                    albums.add(new AddPhotoRequest.Album(bean.getAlbumId(), path.replace(ApiUrls.fileDownloadUrl, ""), (i + 1)));
                }

                return albums;
            }
        }).subscribe(new Consumer<List<AddPhotoRequest.Album>>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull List<AddPhotoRequest.Album> beans) throws Exception {
                updateRank(ImClient.getInstance().getUserId(), beans);
            }
        });
    }

    @Override
    public void resetPhotos(List<PhotoBean> photoBeans) {


    }

    @Override
    public void cancelUpload() {
        // Only sets the flag; a request already in flight is not interrupted.
        cancelled = true;
    }

    @Override
    public void deletePhoto(final int position, int albumId) {
        view.showLoading("删除中...");
        List<Integer> ids = new ArrayList<>();
        ids.add(albumId);
        model.deletePhotos(ImClient.getInstance().getUserId(), ids, new ResponseCallback(view) {

            @Override
            public void error(Object o) {
                handleError((DeletePhotoResponse) o);
            }

            @Override
            public void success(Object o) {
                handleSuccess((DeletePhotoResponse) o);
            }

            public void handleSuccess(DeletePhotoResponse response) {
                super.success(response);
                Logger.verbose(TAG,"" + response);

                if (null != view) {
                    // position is the caller's argument, not the album id.
                    view.onPhotoDeleted(position);
                }
            }

            public void handleError(DeletePhotoResponse response) {
                super.error(response);

                if (null != view) {
                    Logger.warn(TAG," error -->" + response);
                    view.showToast("删除失败");
                }
            }
        });
    }

    /**
     * 更新服务器端图片顺序
     *
     * @param loginId
     * @param albumIds
     */
    private void updateRank(String loginId, List<AddPhotoRequest.Album> albumIds) {

        model.updatePhotoRank(loginId, albumIds, new ResponseCallback() {
            @Override
            public void error(Object o) {
                handleError((UpdatePhotoRankResponse) o);
            }

            @Override
            public void success(Object o) {
                handleSuccess((UpdatePhotoRankResponse) o);
            }

            public void handleSuccess(UpdatePhotoRankResponse response) {
                super.success(response);

                //排序成功
                if (null != view) {
                    // Mode 1 marks the save as successful before the view is told sorting is done.
                    view.dismissLoadingWithMode(1); //保存成功
                    view.onSortFinished();
                }
            }

            public void handleError(UpdatePhotoRankResponse response) {
                super.error(response);

                if (null != view) {
                    view.dismissLoadingWithMode(2); //保存失败
                    Logger.warn(TAG, " error ==>" + response);
                    view.showToast("排序失败");
                }
            }
        });
    }

    private void saveToServer(List<PhotoBean> beans, List<GetCardResponse.ImageBean> list) {
        view.showLoading("保存中...");
        // New entries are ranked after the existing photos: with 3 beans, the first upload gets
        // rank 3 and the second rank 4; a null list starts at 1.
        int offset = beans != null ? beans.size() : 1;
        int len = list.size();
        List<AddPhotoRequest.Album> albumList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            albumList.add(new AddPhotoRequest.Album(list.get(i).getImage(), (i + offset)));
        }
        ImClient.getInstance().getUserManager().addPhotos(loginId, albumList, new ResponseCallback(view) {

            @Override
            public void error(Object response) {
                handleError((AddPhotoResponse) response);
            }

            @Override
            public void success(Object response) {
                handleSuccess((AddPhotoResponse) response);
            }

            public void handleSuccess(AddPhotoResponse response) {
                super.success(response);
                AddPhotoRequest.Request data = response.getData();
                if (data != null) {
                    List<AddPhotoRequest.Album> albums = data.getAlbums();
                    if (albums != null) {
                        int size = albums.size();
                        ArrayList<PhotoBean> photoBeans = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            AddPhotoRequest.Album album = albums.get(i);
                            photoBeans.add(new PhotoBean(album.getAlbumId(), ApiUrls.fileDownloadUrl + album.getPhotoId(), album.getRank()));
                        }
                        // The view is refreshed with the album list the server returns for the add
                        // request.
                        view.showPhotos(photoBeans);
                    } else {
                        Logger.warn(TAG,"error 相册列表 == null " + response);
                    }
                }
            }

            public void handleError(AddPhotoResponse response) {
                super.error(response);
                // Both view and response are checked for null before the failure is shown.
                if (null != view && response != null) {
                    Logger.warn(TAG," error == >" + response.getError());
                    view.showToast("添加失败");
                }
            }
        });

    }

    private void showTimeoutError() {
        // Hides the loading dialog before showing the timeout message with the view's context.
        view.hideLoading();
        ToastUtil.showShort(view.getContext(),"请求超时,请检查网络环境");
    }

}
