/*
 * Runs the publish screen: it takes text, photos or one video, and tags from the view, uploads
 * media on an IO thread, then sends a single publish request. publishDynamic checks the idle
 * countdown, removes the add-photo placeholder and validates content, then hands off to
 * publishVideo, publishImages or directly to sendDynamic. Each upload first asks the server
 * whether a file with the content-hash key exists, and uploads only when it does not, writing the
 * returned file codes into the request beans. sendDynamic serialises the content to JSON and adds
 * tag ids; on success it posts a local notice event and makes a follow-up publishDynamicContent
 * call. start must run before publishing, because it loads userInfo and registers on the event
 * bus; destroy nulls the view and repositories.
 */
package com.talnoza.kefang.ui.find.dynamic.publish;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.im.ui.widget.OneButtonDialog;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.PublishDynamicResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.HeartbeatTimer;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.FileApi;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishResponse;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.util.AccountDialogs;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.talnoza.kefang.ui.my.UserRepository;
import com.rennemex.PhotoBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

class PublishDynamicPresenter implements PublishDynamicContract.Presenter {
    private static final String TAG = "PublishDynamicPresenter";
    /**
     * Loaded in start for the current user id. createNoticeConsumer skips the local notice and the
     * follow-up call while it is null.
     */
    private ImUserInfoTable userInfo;
    /**
     * The constructor sets this to true, and a subclass may overwrite it afterwards because
     * initViews is what reads it.
     */
    protected boolean canAddPhoto;
    protected PublishDynamicContract.View2 view;
    protected DynamicRepository model;
    private UserRepository userModel;
    /**
     * Picks the video upload path in publishDynamic and drops incoming photo lists in
     * onLocalVideoResultReceive. Only setVideo writes it, and isVideo returns it.
     */
    private boolean video;
    /**
     * Set by sendDynamic to the video cover code, the first image's small-image code, or an empty
     * string. createNoticeConsumer reads it after the server accepts the publish.
     */
    private String coverImage;
    /**
     * Blocks a second publish while one is in flight. Every failure and success path, and a cancelled
     * upload, sets it back to false, or publishing stays locked until the presenter is rebuilt.
     */
    private boolean publishing;
    /**
     * Null until setTags is called. removeTag calls remove on it directly, so setTags has to run
     * first.
     */
    private ArrayList<TagBean> tags;

    /**
     * setPresenter is called last, so the view gets a presenter whose repositories already exist.
     */
    PublishDynamicPresenter(PublishDynamicContract.View2 view) {
        this.view = view;
        model = new DynamicRepository();
        userModel = new UserRepository();
        canAddPhoto = true;
        this.view.setPresenter(this);
    }

    @Override
    public void initViews() {
        view.initTitleBar();
        view.initPhotoList(canAddPhoto);
        view.initInput();
        view.initTagRow();
    }

    @Override
    public void openPhotoPicker() {

    }

    /**
     * Tags are stored only while a view is attached; after destroy a new list is dropped.
     */
    @Override
    public void setTags(ArrayList<TagBean> tagBeans) {
        if (view != null) {
            this.tags = tagBeans;
            view.showSelectedTags(this.tags);
        }
    }

    /**
     * This changes the same list object that was passed to setTags. The view is not told about the
     * removal here.
     */
    @Override
    public void removeTag(TagBean bean) {
        tags.remove(bean);
    }

    @Override
    public void selectTags() {
        view.openTagSelect(tags);
    }

    /**
     * Registering on the event bus is what lets onLocalVideoResultReceive get photo lists.
     */
    @Override
    public void start() {
        userInfo = userModel.getUserInfo(ImClient.getInstance().getUserId());
        ImClient.getInstance().getEventBus().register(this);
    }

    /**
     * Unregistering stops event delivery. Nulling the view makes later callbacks that check view
     * != null skip their UI work.
     */
    @Override
    public void destroy() {
        ImClient.getInstance().getEventBus().unregister(this);
        model = null;
        userModel = null;
        view = null;
    }

    /**
     * Delivered on the main thread. It is ignored in video mode, so an incoming photo list does
     * not replace the chosen video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalVideoResultReceive(ArrayList<PhotoBean> list) {
        if (view != null && !video) {
            view.showPhotos(list);
        }
    }

    @Override
    public Disposable publishDynamic(String content, List<PhotoBean> list) {
        long idleCountdown = HeartbeatTimer.getInstance().getIdleCountdown();
        // Any value above zero stops the publish. The dialog's confirm closes the screen, and null
        // is returned with nothing sent.
        if (idleCountdown > 0) {
            AccountDialogs.showCountdownDialog(view.getContext(), idleCountdown, new OneButtonDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                    view.finish();
                }
            });
            return null;
        }
        // Works on a copy, so removing the placeholder does not change the caller's list.
        List<PhotoBean> images = new ArrayList<>();
        if (list != null) {
            images.addAll(list);
        }
        // the last item may be the "add photo" placeholder
        if (images.size() >= 1) {
            PhotoBean bean = images.get(images.size() - 1);
            if (bean.getPath().equals("#{ADD}#")) {
                images.remove(bean);
            }
        }
        // Example: two photos plus the placeholder gives size 2. The placeholder alone gives 0,
        // which with empty text makes checkContent show a toast and return true.
        int size = images.size();
        if (checkContent(content, size)) return null;

        // This guard comes after validation, so a rejected attempt never sets the flag.
        if (publishing) {
            return null;
        }
        publishing = true;
        Disposable subscribe;
        if (size > 0) {
            // The video flag, not the item type, decides the route. In video mode only the first
            // item is uploaded.
            if (video) {
                subscribe = publishVideo(content, images);
            } else {
                subscribe = publishImages(content, images);
            }
        } else {
            // With no media, sendDynamic runs at once on the calling thread and no loading dialog
            // is shown.
            subscribe = sendDynamic(content, null, null);
        }
        // Null when the publish was blocked. Otherwise it is the Rx upload subscription, or the
        // API subscriber on the text-only path.
        return subscribe;

    }

    /**
     * Returns true to abort a publish; the base rule rejects empty text with no media. Subclasses
     * may relax it.
     */
    protected boolean checkContent(String content, int size) {
        if (TextUtils.isEmpty(content) && size < 1) {
            view.showToast("说点什么吧...");
            return true;
        }
        return false;
    }

    /**
     * A video replaces the list with one item of type 1. A photo is marked checked and appended.
     * Neither branch changes the video flag; setVideo does that.
     */
    @Override
    public void addMedia(String path, boolean video) {
        PhotoBean bean = new PhotoBean();
        bean.setPath(path);
        if (video) {
            bean.setType(1);
            ArrayList<PhotoBean> list = new ArrayList<>();
            list.add(bean);
            this.view.showPhotos(list);
        } else {
            bean.setChecked(true);
            this.view.addPhoto(bean);
        }
    }

    @Override
    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    private Disposable publishVideo(final String title, List<PhotoBean> compressingImages) {
        this.view.showLoading("发布中...");
        // The map runs on the IO thread. There is no observeOn, so the success consumer, and the
        // sendDynamic it calls, also run on that thread.
        return Observable.just(compressingImages).subscribeOn(Schedulers.io()).map(new Function<List<PhotoBean>, DynamicPublishRequest.DynamicVideo>() {

            @Override

            public DynamicPublishRequest.DynamicVideo apply(@NonNull List<PhotoBean> photoBeen)
                    throws Exception {
                PhotoBean bean = photoBeen.get(0);
                DynamicPublishRequest.DynamicVideo video = new DynamicPublishRequest.DynamicVideo();
                String oldPath = bean.getPath();
                // The suffix keeps the dot: "/a/clip.mp4" gives ".mp4". A path with no dot makes
                // substring throw, which ends in the error consumer.
                String suffix = oldPath.substring(oldPath.lastIndexOf("."));
                // The cover is a frame decoded within 250x250 and encoded as JPEG, yet its key
                // ends in ".png".
                Bitmap bitmap = ImageLoader2.getInstance().loadBitmapDimensions(view.getContext(), bean.getPath(), 250, 250);
                byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
                // Keys are the MD5 of the bytes plus an extension, so identical content gives the
                // same key and the existence check can reuse a stored file.
                String coverFileKey = Md5Util.md5Bytes(bytes) + ".png";
                byte[] videoData = FileUtils.readAllBytes(oldPath);
                String localFileMd5 = Md5Util.md5Bytes(videoData);
                String filekey = localFileMd5 + suffix;
                // The cover pass (true) fills the image field; the video pass (false) fills
                // videoUrl. The key is used both as upload name and as lookup key.
                uploadVideoFile(coverFileKey, video, bytes, coverFileKey, true);
                uploadVideoFile(filekey, video, videoData, filekey, false);
                if (bitmap != null) {
                    // The dimensions come from the decoded cover bitmap, not the source video.
                    video.setImageWidth(bitmap.getWidth());
                    video.setImageHeight(bitmap.getHeight());
                }
                // Rewrites ".mp4" to ".png" in the cover's file code; for example, a code ending
                // "x.mp4" becomes "x.png".
                video.setImage(video.getImage().replace(".mp4", ".png"));
                return video;
            }

        }).doOnDispose(new Action() {

            @Override
            public void run() throws Exception {
                // Cancelling the loading dialog disposes the upload; cleared so publish can be tapped again.
                publishing = false;
            }
        }).subscribe(new Consumer<DynamicPublishRequest.DynamicVideo>() {

            @Override
            public void accept(@NonNull DynamicPublishRequest.DynamicVideo imageList) throws Exception {
                // The flag stays true here; sendDynamic's callbacks clear it.
                sendDynamic(title, null, imageList);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Logger.warn(TAG, " ----error--" + throwable);
                publishing = false;
                if (view != null) {
                    view.showState(2);
                    view.showToast("请求失败,请保持网络通畅!");
                }
                EventReporter.reportDynamicPublish(false, "publish error " + (throwable != null ? throwable.getMessage() : ""));
            }
        });
    }

    private Disposable publishImages(final String title, List<PhotoBean> compressingImages) {
        this.view.showLoading("发布中...");
        // Each photo makes two uploads: a small cover image and a larger main image.
        return Observable.just(compressingImages).subscribeOn(Schedulers.io()).map(new Function<List<PhotoBean>, List<GetCardResponse.ImageBean>>() {

            @Override

            public List<GetCardResponse.ImageBean> apply(@NonNull List<PhotoBean> photoBeen)
                    throws Exception {
                List<GetCardResponse.ImageBean> images = new ArrayList<>();
                for (PhotoBean bean : photoBeen) {
                    String path = bean.getPath();
                    Logger.warn(TAG, " start----scale " + path);
                    GetCardResponse.ImageBean image = new GetCardResponse.ImageBean();
                    String oldPath = path;
                    String suffix = oldPath.substring(oldPath.lastIndexOf("."));
                    Bitmap bitmap;
                    // A single photo gets a 250x250 bound for its small image; with several photos
                    // each gets 200x200.
                    if (photoBeen.size() == 1) {
                        bitmap = ImageLoader2.getInstance().loadBitmapDimensions(view.getContext(), bean.getPath(), 250, 250);
                    } else {
                        bitmap = ImageLoader2.getInstance().loadBitmapDimensions(view.getContext(), bean.getPath(), 200, 200);
                    }
                    byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
                    // Both versions are JPEG bytes but keyed with the source file's suffix, for
                    // example ".jpg".
                    String coverFileKey = Md5Util.md5Bytes(bytes) + suffix;
                    // The main image is decoded within 450x450 and re-encoded, so the original
                    // file is never sent as it is.
                    byte[] videoData = BitmapUtils.toJpegBytes(ImageLoader2.getInstance().loadBitmapDimensions(view.getContext(), bean.getPath(), 450, 450));
                    String localFileMd5 = Md5Util.md5Bytes(videoData);
                    String filekey = localFileMd5 + suffix;
                    Logger.warn(TAG, " end----scale ");
                    // bean.getPath() becomes the upload file name inside uploadImage, while the
                    // hash key is used only for the existence check.
                    uploadImageFile(bean.getPath(), image, bytes, coverFileKey, true);
                    uploadImageFile(bean.getPath(), image, videoData, filekey, false);
                    images.add(image);
                    // The width and height are taken from the small bitmap, after the image was
                    // already added to the list (same object).
                    if (bitmap != null) {
                        image.setImageWidth(bitmap.getWidth());
                        image.setImageHeight(bitmap.getHeight());
                    }
                }
                return images;
            }

        }).doOnDispose(new Action() {

            @Override
            public void run() throws Exception {
                // Cancelling the loading dialog disposes the upload; cleared so publish can be tapped again.
                publishing = false;
            }
        }).subscribe(new Consumer<List<GetCardResponse.ImageBean>>() {

            @Override
            public void accept(@NonNull List<GetCardResponse.ImageBean> imageList) throws Exception {
                sendDynamic(title, imageList, null);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Logger.warn(TAG, " ----error--" + throwable);
                publishing = false;
                if (view != null) {
                    view.showState(2);
                    view.showToast("请求失败,请保持网络通畅!");
                }
                EventReporter.reportDynamicPublish(false, "publish error " + (throwable != null ? throwable.getMessage() : ""));
            }
        });

    }

    // Reuses the server copy when a file with this key already exists, otherwise uploads it.
    private void uploadVideoFile(String coverFileKey, DynamicPublishRequest.DynamicVideo video, byte[] bytes, String fileKey, boolean cover) throws IOException {
        Logger.verbose(TAG, "----start-----file ise exit ");
        // The call is synchronous on the current thread, and an IOException reaches the Rx error
        // consumer. A failed response or empty body falls through to a fresh upload.
        Response<FileIsExistResponseBean> fileExistResult = FileApi.checkFileExists(ImClient.getInstance().getUserName(), fileKey).execute();
        Logger.verbose(TAG, "----end-----file ise exit ");
        if (fileExistResult.isSuccessful() && fileExistResult.body() != null) {
            FileIsExistResponseBean t = fileExistResult.body();
            Logger.verbose(TAG, "--------" + t);
            if (t != null && t.isExist()) {
                String fileCode = t.getFileCode();
                if (cover) {
                    video.setImage(fileCode);
                } else {
                    video.setVideoUrl(fileCode);
                }
                EventReporter.reportFileUpload(true, "upload dynamic image is exist ");
            } else {
                uploadVideo(video, coverFileKey, bytes, cover);
            }
        } else {
            uploadVideo(video, coverFileKey, bytes, cover);
        }
    }

    /**
     * An existing file's code goes into the small image when cover is true, and into the main
     * image otherwise.
     */
    private void uploadImageFile(String path, GetCardResponse.ImageBean image, byte[] videoData, String filekey, boolean cover) throws IOException {
        Logger.verbose(TAG, "----start-----file ise exit ");
        Response<FileIsExistResponseBean> fileExistResult = FileApi.checkFileExists(ImClient.getInstance().getUserName(), filekey).execute();
        Logger.verbose(TAG, "----end-----file ise exit ");
        if (fileExistResult.isSuccessful() && fileExistResult.body() != null) {
            FileIsExistResponseBean t = fileExistResult.body();
            Logger.verbose(TAG, "--------" + t);
            if (t != null && t.isExist()) {
                String fileCode = t.getFileCode();
                if (cover) {
                    image.setSmallImage(fileCode);
                } else {
                    image.setImage(fileCode);
                }
                EventReporter.reportFileUpload(true, "upload dynamic image is exist ");
            } else {
                uploadImage(image, path, videoData, cover);
            }
        } else {
            uploadImage(image, path, videoData, cover);
        }
    }


    /**
     * The parameter named filekey holds the local path passed by uploadImageFile. A failed upload
     * is only reported and never throws, so publishing goes on with that field left as it was.
     */
    private void uploadImage(GetCardResponse.ImageBean image, String filekey, byte[] bytes, boolean cover) throws IOException {
        Logger.verbose(TAG, "----start-----file upload ");
        Response response = FileApi.uploadImage(ApiUrls.fileOperatorUploadUrl, filekey, bytes, RequestParams.buildParams(ImClient.getInstance().getUserName()), null).execute();
        Logger.verbose(TAG, "----end-----file upload ");
        if (response.isSuccessful()) {
            String result = ((ResponseBody) response.body()).string();
            // Malformed JSON makes Gson throw, and that ends in the Rx error consumer.
            UploadFileBean uploadFileBean = new Gson().fromJson(result, UploadFileBean.class);
            if (uploadFileBean.isSuccess()) {
                List<UploadFileBean.FileUploadResult> uploadResults = uploadFileBean.getUploadResult();
                if (cover) {
                    // Only the first upload result is used; an empty result list throws there.
                    image.setSmallImage(uploadResults.get(0).getFileCode());
                } else {
                    image.setImage(uploadResults.get(0).getFileCode());
                }
                EventReporter.reportFileUpload(true, "upload success");
            } else {
                EventReporter.reportFileUpload(false, "upload dynamic image error :" + uploadFileBean.toString());
            }
        } else {
            Logger.warn(TAG, " ----error----" + response);
            EventReporter.reportFileUpload(false, "upload dynamic image error :" + response.toString());
        }

    }

    /**
     * Same flow as uploadImage, but it sends raw bytes through uploadBytes and writes either the
     * cover image or videoUrl.
     */
    private void uploadVideo(DynamicPublishRequest.DynamicVideo video, String fileKey, byte[] bytes, boolean cover) throws IOException {
        Logger.verbose(TAG, "----start-----file upload ");
        Response response = FileApi.uploadBytes(ApiUrls.fileOperatorUploadUrl, fileKey, bytes, RequestParams.buildParams(ImClient.getInstance().getUserName()), null).execute();
        Logger.verbose(TAG, "----end-----file upload ");
        if (response.isSuccessful()) {
            String result = ((ResponseBody) response.body()).string();
            UploadFileBean uploadFileBean = new Gson().fromJson(result, UploadFileBean.class);
            if (uploadFileBean.isSuccess()) {
                List<UploadFileBean.FileUploadResult> uploadResults = uploadFileBean.getUploadResult();
                if (cover) {
                    video.setImage(uploadResults.get(0).getFileCode());
                } else {
                    video.setVideoUrl(uploadResults.get(0).getFileCode());
                }
                EventReporter.reportFileUpload(true, "upload success");
            } else {
                EventReporter.reportFileUpload(false, "upload dynamic image error :" + uploadFileBean.toString());
            }
        } else {
            Logger.warn(TAG, " ----error----" + response);
            EventReporter.reportFileUpload(false, "upload dynamic image error :" + response.toString());
        }

    }

    /**
     * A non-null video is attached as the content's video. Otherwise the image list, possibly
     * null, is attached. includeImage is true for a video or a non-empty list.
     */
    private Disposable sendDynamic(final String title, List<GetCardResponse.ImageBean> list, DynamicPublishRequest.DynamicVideo video) {
        int type = getType();
        DynamicPublishRequest.Content content = createContent();

        content.setContent(title);

        boolean includeImage = false;
        if (video != null) {
            coverImage = video.getImage();
            content.setVideo(video);
            includeImage = true;
        } else {
            if (list != null && list.size() > 0) {
                coverImage = list.get(0).getSmallImage();
                includeImage = true;
            } else {
                coverImage = "";
            }
            content.setImageList(list);
        }

        // The serialised content is sent as the title, and the same string is later parsed back
        // into DynamicContent for the local notice.
        String publishTitle = new Gson().toJson(content);
        Logger.verbose(TAG, "dynamic title === >" + publishTitle);
        // Counts images only, so a video publish reports size 0.
        final int size = list != null ? list.size() : 0;
        BaseApiSubscriber subscriber = new BaseApiSubscriber(view) {

            @Override
            public void onHandlerSuccess(ApiResult result) {
                onPublishSuccess((DynamicPublishResponse) result);
            }

            @Override
            public void onHandlerError(int errorCode, String errorMessage) {
                Logger.warn(TAG, " error == >" + errorCode + "," + errorMessage);
                if (PublishDynamicPresenter.this.view != null) {
                    PublishDynamicPresenter.this.view.showToast("发布失败");
                }
                EventReporter.reportDynamicPublish(false, "publish error " + errorCode + ":" + errorMessage + ",image size:" + size);
                // Clearing the flag lets the user retry after a server-side failure.
                publishing = false;
            }

            public void onPublishSuccess(DynamicPublishResponse response) {
                Logger.verbose(TAG, "" + response);
                if (PublishDynamicPresenter.this.view != null) {
                    PublishDynamicPresenter.this.view.finishPublished();
                }
                EventReporter.reportDynamicPublish(true, "image size :" + size);
                // Cleared on success as well, in case the view stays open.
                publishing = false;
            }
        };
        // tagIds stays null when there are no tags; otherwise ids are added in tag order.
        List<Integer> tagIds = null;
        if (tags != null && tags.size() > 0) {
            tagIds = new ArrayList<>(tags.size());
            for (TagBean bean : tags) {
                tagIds.add(Integer.valueOf(bean.getId()));
            }
        }

        // The type comes from getType and the forward id from getForwardId (0 and "" here),
        // followed by the JSON title and includeImage.
        DynamicPublishRequest requestBean =
                DynamicRequestFactory.createPublishRequest(ImClient.getInstance().getUserId(), type, getForwardId(), 0, publishTitle, "", includeImage, tagIds);
        // The notice consumer runs before the success listener, and both run before the subscriber
        // gets the response. An exception in either reaches the subscriber as an error.
        model.publishDynamic(MainApplication.getAppContext(), requestBean, ImClient.getInstance().getUserName())
                .doOnNext(createNoticeConsumer(publishTitle, tags)).doOnNext(createSuccessListener(requestBean, publishTitle, tags)).subscribe(subscriber);
        return subscriber;
    }

    /**
     * A hook: the base version only shows a success toast, while overrides can use the request,
     * title and tags.
     */
    protected Consumer<? super DynamicPublishResponse> createSuccessListener(DynamicPublishRequest requestBean, String publishTitle, ArrayList<TagBean> tags) {
        return new Consumer<DynamicPublishResponse>() {
            @Override
            public void accept(@NonNull DynamicPublishResponse response) throws Exception {
                view.showToast("发布成功");
            }
        };
    }

    /**
     * A hook for the request type: 0 for a plain publish.
     */
    protected int getType() {
        return 0;
    }

    protected DynamicPublishRequest.Content createContent() {
        return new DynamicPublishRequest.Content();
    }

    public String getForwardId() {
        return "";
    }

    /**
     * Runs only for a successful response while userInfo and model are present. It posts a locally
     * built UserDynamic as "action_dynamic_public", then calls publishDynamicContent with the
     * current coverImage.
     */
    private Consumer<DynamicPublishResponse> createNoticeConsumer(final String publishTitle, final ArrayList<TagBean> tags) {
        return new Consumer<DynamicPublishResponse>() {
            @Override
            public void accept(@NonNull DynamicPublishResponse publishDynamicResponse) throws Exception {
                if (publishDynamicResponse == null || !publishDynamicResponse.isSuccess()) {
                    return;
                }

                if (userInfo == null || model == null) {
                    return;
                }
                try {
                    UserDynamic dynamic = new UserDynamic();
                    // The create time and last-update time both use the same formatted current
                    // time.
                    dynamic.setCreateTime(DateUtils.formatDateTimeMillis2(System.currentTimeMillis()));
                    dynamic.setDynamicId(publishDynamicResponse.getDynamicId());
                    dynamic.setDynamicType(1);
                    dynamic.setLastUpdateTime(DateUtils.formatDateTimeMillis2(System.currentTimeMillis()));
                    dynamic.setPhoto(ImClient.getInstance().getUserManager().getCurrentUser().getPhoto());
                    dynamic.setUserId(Integer.valueOf(ImClient.getInstance().getUserManager().getCurrentUser().getUserId()));
                    dynamic.setUserName(ImClient.getInstance().getUserManager().getCurrentUser().getUserName());
                    if (tags != null && tags.size() > 0) {
                        // Tag contents are joined by commas: "a", "b", "c" gives "a,b,c".
                        StringBuilder b = new StringBuilder();
                        for (int i = 0; i < tags.size(); i++) {
                            TagBean bean = tags.get(i);
                            b.append(bean.getContent());
                            if (i < tags.size() - 1) {
                                b.append(",");
                            }
                        }
                        dynamic.setLabNames(b.toString());
                    }
                    dynamic.setDynamicContent(new Gson().fromJson(publishTitle, DynamicContent.class));
                    dynamic.setContent(publishTitle);
                    final DynamicNoticeBean bean = new DynamicNoticeBean("" + publishDynamicResponse.getDynamicId(), true, dynamic);
                    ImClient.getInstance().getEventBus().post(new Actions("action_dynamic_public", bean));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Reaching this point requires userInfo, which is why it was checked before the
                // try block.
                model.publishDynamicContent(ImClient.getInstance().getUserId(), publishDynamicResponse.getDynamicId(), userInfo.getUserName(), userInfo.getPhoto(), publishTitle, coverImage, new ResponseCallback(view) {
                    @Override
                    public void success(Object o) {
                        onMessageSent((PublishDynamicResponse) o);
                    }

                    public void onMessageSent(PublishDynamicResponse o) {
                        Logger.verbose(TAG, "发送 动态 消息 success :" + o);
                    }
                });
            }
        };
    }
}
