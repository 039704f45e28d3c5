/*
 * Client-side handling of "dynamic" posts, replies, praises and their notices, combining Retrofit
 * endpoints, local database tables and a shared in-memory notification counter. Network methods
 * build the DynamicApi service from RetrofitManager and either return a cold Observable or
 * subscribe a caller's subscriber at once. The RxJava Function factories turn server responses
 * into display lists and write them to DynamicDb and DynamicCommentDb, and createAllDynamicMapper
 * runs a blocking HTTP call per item, so it must not run on the main thread. The static
 * notifyCount bean is created lazily and shared by every instance, and is updated from io threads
 * as well as from callers' threads. Publishing posts and comments is handed to PublishDynamicTask
 * and PublishCommentTask, which report through a TaskCallback.
 */
package com.talnoza.kefang.ui.find.dynamic;

import android.content.Context;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.PublishCommentRequest;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.bean.protocol.PublishDynamicRequest;
import com.talnoza.imkit.bean.protocol.PublishDynamicResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.RequestFactory;
import com.talnoza.imkit.db.bean.ImUserCardTable;
import com.talnoza.imkit.db.cache.UserCardOperator;
import com.talnoza.imkit.db.dynamic.DynamicTypes;
import com.talnoza.imkit.db.dynamic.DynamicNoticeHelper;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.task.PublishCommentTask;
import com.talnoza.imkit.task.PublishDynamicTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.DynamicNotifyCountBean;
import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.AllDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.AllDynamicResponse;
import com.talnoza.kefang.bean.http.dynamic.CheckDynamicOrReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.CheckDynamicOrReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedRequest;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteDynamicResponse;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseRequest;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicAllReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicAllReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicBackgroundRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicFriendReplyRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicFriendReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicIncreaseNumRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.GetDynamicInfoRequest;
import com.talnoza.kefang.bean.http.dynamic.GetDynamicInfoResponse;
import com.talnoza.kefang.bean.http.dynamic.GetHotDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.GetHotDynamicResponse;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.UserDynamicResponse;
import com.talnoza.kefang.manager.ServiceManager;
import com.talnoza.kefang.db.DynamicCommentDb;
import com.talnoza.kefang.db.DynamicDb;
import com.talnoza.kefang.db.bean.DynamicCommentTable;
import com.talnoza.kefang.db.bean.DynamicTable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 动态数据处理类
 */
public class DynamicRepository {
    /**
     * Log tag for this class; a few log calls pass the literal "dynamic", which is the same
     * string.
     */
    private static final String TAG = "dynamic";

    /**
     * 获取登录的用户动态的通知数
     *
     * @return DynamicNotifyCountBean
     */
    public static DynamicNotifyCountBean getNotifyCount() {
        // Returns the shared static bean itself, not a copy, so a caller that changes it changes
        // what every other method here reads and writes; the bean is created on first use.
        ensureNotifyCount();
        return notifyCount;
    }

    /**
     * Clears the shared bean in place and returns that same instance, so references handed out
     * earlier also see the cleared values; what clear() resets is defined in
     * DynamicNotifyCountBean.
     */
    public static DynamicNotifyCountBean resetNotifyCount() {
        ensureNotifyCount();
        notifyCount.clear();
        return notifyCount;
    }

    /**
     * Read-increment-write on a per-user preference counter with a synchronous commit; for example
     * a stored 4 becomes 5 and 5 is returned, and a missing key reads as 0 so the first call
     * returns 1.
     */
    public static int incrementNotReadCount() {
        // The key is the logged-in user id followed by "notReadDynamicCount", so each account
        // keeps its own counter; getNotReadCount and clearNotReadCount must build it the same way
        // or they address a different entry.
        String MJB_NOT_READ_COUNT = ImClient.getInstance().getUserId() + "notReadDynamicCount";
        int count = ImPreferences.getInstance().getInt(MJB_NOT_READ_COUNT, 0);
        count++;
        ImPreferences.getInstance().putIntCommit(MJB_NOT_READ_COUNT, count);
        return count;
    }

    /**
     * Returns 0 when the key has never been written for the current user; this is the value
     * fetchNotifyCount reports as the dynamic count.
     */
    public static int getNotReadCount() {
        String MJB_NOT_READ_COUNT = ImClient.getInstance().getUserId() + "notReadDynamicCount";
        return ImPreferences.getInstance().getInt(MJB_NOT_READ_COUNT, 0);
    }

    /**
     * Resets the per-user counter with an asynchronous put, unlike the committed write in
     * incrementNotReadCount, and then looks at the shared bean to decide whether the notify image
     * can go.
     */
    public static void clearNotReadCount() {
        String MJB_NOT_READ_COUNT = ImClient.getInstance().getUserId() + "notReadDynamicCount";
        ImPreferences.getInstance().putIntAsync(MJB_NOT_READ_COUNT, 0);
        ensureNotifyCount();
        // fetchNotifyCount shows an image while either count is above zero, so the image is kept
        // while unread replies remain; for example a reply count of 2 keeps it, while 0 or a
        // negative count sets it to the empty string.
        if (notifyCount.getReplyCount() <= 0) {
            notifyCount.setNotifyImage("");
        }
    }

    /**
     * Bumps the reply count through addReply on the shared bean and returns that same instance for
     * the caller to render.
     */
    public static DynamicNotifyCountBean onReplyAdded() {
        ensureNotifyCount();
        notifyCount.addReply();
        return notifyCount;
    }

    /**
     * Sets the image with no check for null or empty input and returns the shared instance.
     */
    public static DynamicNotifyCountBean updateNotifyImage(String image) {
        ensureNotifyCount();
        notifyCount.setNotifyImage(image);
        return notifyCount;
    }

    ///-----------动态通知数,缓存
    private static DynamicNotifyCountBean notifyCount;

    /**
     * The static field is assigned only here, so one bean lives for the whole process once
     * created; each public static accessor calls this first so it never works on a null field.
     */
    private static void ensureNotifyCount() {
        if (notifyCount == null) {
            notifyCount = new DynamicNotifyCountBean();
        }
    }

    /**
     * 添加动态回复
     *
     * @param context
     * @param params
     * @param accessToken
     * @param subscriber
     */
    public void addDynamicReply(Context context, AddDynamicReplyRequest params, String accessToken, BaseApiSubscriber<AddDynamicReplyResponse> subscriber) {
        // Posts to addDynamicReplyUrl with headers built from the token by
        // RequestParams.buildParams, applies networkIoMain and subscribes the given subscriber
        // immediately; the result arrives only through that subscriber.
        RetrofitManager.getInstance().createService(DynamicApi.class).addDynamicReply(ApiUrls.addDynamicReplyUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context)).subscribe(subscriber);
    }

    /**
     * 发布文字、图片、语音动态
     *
     * @param context
     * @param params
     * @param accessToken
     * @return Observable<DynamicPublishResponse>
     */
    public Observable<DynamicPublishResponse> publishDynamic(Context context, DynamicPublishRequest params, String accessToken) {
        // Returns the Retrofit Observable with networkIoMain applied; nothing is sent until the
        // caller subscribes.
        return RetrofitManager.getInstance().createService(DynamicApi.class).publishDynamic(ApiUrls.addDynamicUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context));
    }

    /**
     * 查询自己的动态
     *
     * @param context
     * @param params
     * @param accessToken
     * @return Observable<UserDynamicResponse>
     */
    public Observable<UserDynamicResponse> getUserDynamic(Context context, UserDynamicRequest params, String accessToken) {
        // Same pattern as the other queries but composed with ioMain rather than networkIoMain;
        // what each transformer adds beyond thread switching is defined in RxTransformers.
        return RetrofitManager.getInstance().createService(DynamicApi.class).getUserDynamic(ApiUrls.getUserDynamicUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.ioMain(context));
    }


    /**
     * Identical to getUserDynamic: same endpoint, same request type and the same ioMain
     * transformer.
     */
    public Observable<UserDynamicResponse> fetchUserDynamic(Context context, UserDynamicRequest params, String accessToken) {
        return RetrofitManager.getInstance().createService(DynamicApi.class).getUserDynamic(ApiUrls.getUserDynamicUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.ioMain(context));
    }

    /**
     * 查询所有(好友和非好友) 发布的动态
     *
     * @param context
     * @param params
     * @param accessToken
     * @return Observable<AllDynamicResponse>
     */
    public Observable<AllDynamicResponse> getAllDynamic(Context context, AllDynamicRequest params, String accessToken) {
        // Posts to allDynamicByUserIdUrl; its AllDynamicResponse is the input type of
        // createAllDynamicMapper.
        return RetrofitManager.getInstance().createService(DynamicApi.class).getAllDynamic(ApiUrls.allDynamicByUserIdUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.ioMain(context));
    }

    /**
     * 查询热门动态
     *
     * @param context
     * @param params
     * @param accessToken
     * @return Observable<GetHotDynamicResponse>
     */
    public Observable<GetHotDynamicResponse> getHotDynamic(Context context, GetHotDynamicRequest params, String accessToken) {
        // Its GetHotDynamicResponse is the input type of createHotDynamicResponseMapper,
        // createTopDynamicMapper, createHotDynamicSaveMapper and createHotDynamicCacheWriter,
        // which can be chained on it.
        return RetrofitManager.getInstance().createService(DynamicApi.class).getHotDynamic(ApiUrls.hotDynamicUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.ioMain(context));
    }

    /**
     * 查询某动态的所有回复(不包括非好友的回复)
     *
     * @param context
     * @param params
     * @param accessToken
     * @return void
     */
    public void sendFriendReply(Context context, DynamicFriendReplyRequest params, String accessToken, BaseApiSubscriber<DynamicFriendReplyResponse> subscriber) {
        // Posts to getDynamicFriendReplyUrl, the same endpoint getFriendReplyCall uses, and
        // subscribes the caller's subscriber at once through networkIoMain.
        RetrofitManager.getInstance().createService(DynamicApi.class).sendFriendReply(ApiUrls.getDynamicFriendReplyUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context)).subscribe(subscriber);
    }

    /**
     * Returns an unexecuted Retrofit Call with no transformer, so the caller decides the thread;
     * createAllDynamicMapper runs it synchronously with execute() inside its mapping loop.
     */
    public Call<DynamicFriendReplyResponse> getFriendReplyCall(DynamicFriendReplyRequest params, String accessToken) {
        return RetrofitManager.getInstance().createService(DynamicApi.class).getFriendReplyCall(ApiUrls.getDynamicFriendReplyUrl, params, RequestParams.buildParams(accessToken));
    }

    /**
     * 查询某动态的所有回复
     *
     * @param params
     * @param accessToken
     * @return Observable<DynamicAllReplyResponse>
     */
    public Observable<DynamicAllReplyResponse> getAllReply(DynamicAllReplyRequest params, String accessToken) {
        // No Context and no transformer, so the request runs on whatever scheduler the caller
        // sets; its response type is the input of createAllReplyMapper, which writes to the
        // comment table.
        return RetrofitManager.getInstance().createService(DynamicApi.class).getAllReply(ApiUrls.getDynamicAllReplyUrl, params, RequestParams.buildParams(accessToken));
    }

    /**
     * 删除某个动态
     *
     * @param context
     * @param params
     * @param accessToken
     * @return Observable<DeleteDynamicResponse>
     */
    public Observable<DeleteDynamicResponse> deleteDynamic(Context context, DeleteDynamicRequest params, String accessToken) {
        // Only calls the server; no local DynamicDb row is removed by this method.
        return RetrofitManager.getInstance().createService(DynamicApi.class).deleteDynamic(ApiUrls.delDynamicUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context));
    }

    /**
     * 删除某条回复
     *
     * @param context
     * @param params
     * @param accessToken
     * @return Observable<DeleteReplyResponse>
     */
    public Observable<DeleteReplyResponse> deleteReply(Context context, DeleteReplyRequest params, String accessToken) {
        // Only calls the server; no local DynamicCommentDb row is removed by this method.
        return RetrofitManager.getInstance().createService(DynamicApi.class).deleteReply(ApiUrls.delReplyUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context));
    }

    /**
     * 取消点赞
     *
     * @param context
     * @param params
     * @param accessToken
     * @param subscriber
     */
    public void deletePraise(Context context, DeletePraiseRequest params, String accessToken, BaseApiSubscriber<DeletePraiseResponse> subscriber) {
        // Subscribes immediately; the outcome reaches the caller only through the given
        // subscriber.
        RetrofitManager.getInstance().createService(DynamicApi.class).deletePraise(ApiUrls.delPraiseUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context)).subscribe(subscriber);
    }

    /**
     * 检查动态或者回复是否存在
     *
     * @param context
     * @param params
     * @param accessToken
     * @param subscriber
     */
    public void checkDynamicOrReply(Context context, CheckDynamicOrReplyRequest params, String accessToken, BaseApiSubscriber<CheckDynamicOrReplyResponse> subscriber) {
        // Subscribes immediately through networkIoMain; the response says whether the post or
        // reply still exists on the server.
        RetrofitManager.getInstance().createService(DynamicApi.class).checkDynamicOrReply(ApiUrls.checkDynamicOrReplyExistUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context)).subscribe(subscriber);
    }

    /**
     * 查询动态详细信息
     *
     * @param params
     * @param accessToken
     * @return Observable<GetDynamicInfoResponse>
     */
    public Observable<GetDynamicInfoResponse> getDynamicInfo(GetDynamicInfoRequest params, String accessToken) {
        // No transformer is applied; its response type is the input of createDynamicInfoMapper,
        // which updates or deletes the local row.
        return RetrofitManager.getInstance().createService(DynamicApi.class).getDynamicInfo(ApiUrls.getDynamicByIdUrl, params, RequestParams.buildParams(accessToken));
    }

    /**
     * 检查某条动态或者某个回复是否点赞过
     *
     * @param context
     * @param params
     * @param accessToken
     * @param subscriber
     */
    public void checkFirstPraised(Context context, CheckFirstPraisedRequest params, String accessToken, BaseApiSubscriber<CheckFirstPraisedResponse> subscriber) {
        // Subscribes immediately; the answer arrives only through the given subscriber.
        RetrofitManager.getInstance().createService(DynamicApi.class).checkFirstPraised(ApiUrls.checkFirstPraisedUrl, params, RequestParams.buildParams(accessToken)).compose(RxTransformers.networkIoMain(context)).subscribe(subscriber);
    }

    /**
     * 更新动态背景
     *
     * @param context
     * @param params
     * @param token
     */
    public Observable<ApiResult> updateDynamicBackground(Context context, DynamicBackgroundRequest params, String token) {
        // Returns the plain ApiResult; the local copy of the background is stored separately by
        // saveDynamicBackground.
        return RetrofitManager.getInstance().createService(DynamicApi.class).updateDynamicBackground(ApiUrls.setDynamicBackgroundUrl, params, RequestParams.buildParams(token)).compose(RxTransformers.networkIoMain(context));
    }

    interface DynamicApi {

        /**
         * Hot feed query used by getHotDynamic with ApiUrls.hotDynamicUrl.
         */
        @POST
        Observable<GetHotDynamicResponse> getHotDynamic(@Url String url, @Body GetHotDynamicRequest getHotDynamicRequest, @HeaderMap HashMap<String, String> header);

        /**
         * 保存动态
         *
         * @param url
         * @param getHotDynamicRequest
         * @param header
         */
        @POST
        Observable<DynamicPublishResponse> publishDynamic(@Url String url, @Body DynamicPublishRequest getHotDynamicRequest, @HeaderMap HashMap<String, String> header);

        /**
         * 查询用户动态
         *
         * @param url
         * @param getHotDynamicRequest
         * @param header
         */
        @POST
        Observable<UserDynamicResponse> getUserDynamic(@Url String url, @Body UserDynamicRequest getHotDynamicRequest, @HeaderMap HashMap<String, String> header);

        /**
         * Used in this class only by forwardDynamicDetailed, with sharePlusOneUrl.
         */
        @POST
        Observable<ApiResult> increaseDynamicNum(@Url String url, @Body DynamicIncreaseNumRequest paramsDto, @HeaderMap HashMap<String, String> header);

        /**
         * All-posts query used by getAllDynamic.
         */
        @POST
        Observable<AllDynamicResponse> getAllDynamic(@Url String url, @Body AllDynamicRequest getHotDynamicRequest, @HeaderMap HashMap<String, String> header);

        /**
         * Observable form of the friend-reply query; getFriendReplyCall declares the same request
         * as a Call.
         */
        @POST
        Observable<DynamicFriendReplyResponse> sendFriendReply(@Url String url, @Body DynamicFriendReplyRequest reply, @HeaderMap HashMap<String, String> header);

        /**
         * All-replies query used by getAllReply.
         */
        @POST
        Observable<DynamicAllReplyResponse> getAllReply(@Url String url, @Body DynamicAllReplyRequest reply, @HeaderMap HashMap<String, String> header);

        /**
         * Call form of the friend-reply query, so it can be run with a blocking execute() inside a
         * mapper.
         */
        @POST
        Call<DynamicFriendReplyResponse> getFriendReplyCall(@Url String url, @Body DynamicFriendReplyRequest reply, @HeaderMap HashMap<String, String> header);

        /**
         * Post deletion used by deleteDynamic with delDynamicUrl.
         */
        @POST
        Observable<DeleteDynamicResponse> deleteDynamic(@Url String url, @Body DeleteDynamicRequest paramsDto, @HeaderMap HashMap<String, String> header);

        /**
         * Reply deletion used by deleteReply with delReplyUrl.
         */
        @POST
        Observable<DeleteReplyResponse> deleteReply(@Url String url, @Body DeleteReplyRequest paramsDto, @HeaderMap HashMap<String, String> header);

        /**
         * Praise removal used by deletePraise with delPraiseUrl.
         */
        @POST
        Observable<DeletePraiseResponse> deletePraise(@Url String url, @Body DeletePraiseRequest paramsDto, @HeaderMap HashMap<String, String> header);

        /**
         * Existence check used by checkDynamicOrReply.
         */
        @POST
        Observable<CheckDynamicOrReplyResponse> checkDynamicOrReply(@Url String url, @Body CheckDynamicOrReplyRequest params, @HeaderMap HashMap<String, String> header);

        /**
         * Single post query used by getDynamicInfo with getDynamicByIdUrl.
         */
        @POST
        Observable<GetDynamicInfoResponse> getDynamicInfo(@Url String url, @Body GetDynamicInfoRequest params, @HeaderMap HashMap<String, String> header);

        /**
         * Praise check used by checkFirstPraised.
         */
        @POST
        Observable<CheckFirstPraisedResponse> checkFirstPraised(@Url String url, @Body CheckFirstPraisedRequest params, @HeaderMap HashMap<String, String> header);

        /**
         * Reply creation used by addDynamicReply.
         */
        @POST
        Observable<AddDynamicReplyResponse> addDynamicReply(@Url String url, @Body AddDynamicReplyRequest params, @HeaderMap HashMap<String, String> header);

        /**
         * Background update used by updateDynamicBackground with setDynamicBackgroundUrl.
         */
        @POST
        Observable<ApiResult> updateDynamicBackground(@Url String url, @Body DynamicBackgroundRequest params, @HeaderMap HashMap<String, String> header);
    }

    /**
     * 查询通知记录
     *
     * @param userId 通知拥有者
     */
    public List<DynamicNoticeTable> getNoticeList(String userId, int page, int limit) {
        // Shorthand for queryNoticeList with unreadOnly set to false, so read and unread notices
        // are both returned.
        return queryNoticeList(userId, false, page, limit);
    }

    /**
     * A synchronous database read on the caller's thread; how page and limit are turned into an
     * offset is decided by DynamicNoticeHelper.queryPage.
     */
    public List<DynamicNoticeTable> queryNoticeList(String userId, boolean unreadOnly, int page, int limit) {
        return DynamicNoticeHelper.getInstance().queryPage(userId, unreadOnly, page, limit);
    }


    /**
     * 发布动态回复
     *
     * @param userId
     * @param replyUserId
     * @param type {@link DynamicTypes.CommentType}
     * @param dynamicId
     * @param replyId
     * @param userName
     * @param photo
     * @param content
     * @param dynamicPhoto
     * @param atUserId
     * @param mediaType
     * @param callback
     */
    public void publishComment(String userId, String replyUserId, @DynamicTypes.CommentType int type,
                               int dynamicId, int replyId, String userName, String photo, String content, String dynamicPhoto,
                               String atUserId, int mediaType, TaskCallback<PublishCommentRequest, PublishCommentResponse> callback) {
        // RequestFactory assembles the request from the raw fields; type is expected to be one of
        // the DynamicTypes.CommentType values, as its annotation marks.
        PublishCommentRequest commentRequest = RequestFactory.createPublishCommentRequest(userId, replyUserId, type, dynamicId, replyId, userName, photo, content, dynamicPhoto, atUserId, mediaType);
        // The task is built with the request's own id, tying the task to this request; onRequest
        // then starts it and results return through the callback.
        PublishCommentTask commentTask = new PublishCommentTask(commentRequest.getId(), callback);
        commentTask.onRequest(commentRequest);
    }

    /**
     * 发布动态
     *
     * @param fromId
     * @param dynamicType
     * @param content
     * @param image
     * @param callback
     */
    public void publishDynamicContent(String fromId, int dynamicType, String content, String image, String localPath, String duration, TaskCallback<PublishDynamicRequest, PublishDynamicResponse> callback) {
        // localPath and duration are passed through unchanged to RequestFactory along with the
        // content and image.
        PublishDynamicRequest request = RequestFactory.createPublishDynamicRequest(fromId, dynamicType, content, image, localPath, duration);
        PublishDynamicTask dynamicTask = new PublishDynamicTask(request.getId(), callback);
        dynamicTask.onRequest(request);
    }

    /**
     * Builds a request from only the sender and an action code through createDynamicActionRequest,
     * then runs it through the same task flow as publishDynamicContent.
     */
    public void publishDynamicSimple(String fromId, int action, TaskCallback<PublishDynamicRequest, PublishDynamicResponse> callback) {
        PublishDynamicRequest request = RequestFactory.createDynamicActionRequest(fromId, action);
        PublishDynamicTask dynamicTask = new PublishDynamicTask(request.getId(), callback);
        dynamicTask.onRequest(request);
    }


    /**
     * 获取通知消息数量，通知消息的网络图像
     *
     * @param userId   用户ID，为空时使用当前登录用户
     * @param callback 回调方法
     */
    public void fetchNotifyCount(String userId, BaseSubscriber<DynamicNotifyCountBean> callback) {
        // A null callback returns before any work, since nothing could receive the result.
        if (callback == null) {
            return;
        }
        // An empty or null userId falls back to the logged-in user from ImClient.
        if (TextUtils.isEmpty(userId)) {
            userId = ImClient.getInstance().getUserId();
        }
        // If there is still no user, the failure is reported synchronously on the caller's thread
        // with code 0 and an empty message, and no query runs.
        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(0, "");
            return;
        }

        // The database reads run on an io thread inside map, and observeOn switches back so the
        // callback receives the bean on the Android main thread.
        Observable.just(userId)
                .subscribeOn(Schedulers.io())
                .map(
                        new Function<String, DynamicNotifyCountBean>() {

                            @Override
                            public DynamicNotifyCountBean apply(@NonNull String s) throws Exception {
                                // Unread notices for this user as counted by DynamicNoticeHelper;
                                // this is what becomes the reply count.
                                long replyCount = DynamicNoticeHelper.getInstance().countUnreadDynamic(s);
                                //还没浏览的动态数量
                                int dynamicCount = getNotReadCount();

                                // The shared bean is mutated here on the io thread before being
                                // handed to the main thread.
                                ensureNotifyCount();
                                // An int plus a long adds as long; for example dynamicCount 0 and
                                // replyCount 3 gives 3, so the latest notice's user photo becomes
                                // the image, while 0 plus 0 resets the bean.
                                if ((dynamicCount + replyCount) > 0) {
                                    DynamicNoticeTable notice = DynamicNoticeHelper.getInstance().latestDynamic(s);
                                    if (notice != null) {
                                        notifyCount.setNotifyImage(notice.getUserPhoto());
                                    } else {
                                        // With counts above zero but no latest notice, the bean is
                                        // cleared instead of keeping an old image.
                                        resetNotifyCount();
                                    }
                                } else {
                                    resetNotifyCount();
                                }

                                // The counts are written after any reset, so the returned bean
                                // carries fresh values even when resetNotifyCount cleared it; for
                                // example counts 2 and 0 with no latest notice give a cleared bean
                                // that then holds 2 and 0.
                                notifyCount.setDynamicCount(dynamicCount);
                                notifyCount.setReplyCount(replyCount);
                                return notifyCount;
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        ;
    }

    /**
     * Returns at once for an empty userId; otherwise the only work is DynamicDb.deleteUserDynamics
     * with the user id and the given string, run on an io thread.
     */
    public void saveNotifyImage(String userId, final String notifyImage) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Nothing waits for the result: DefaultObserver receives the completion and the caller
        // gets nothing back.
        Observable.just(userId)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        DynamicDb.getInstance().deleteUserDynamics(s, notifyImage);
                    }
                })
                .subscribe(new DefaultObserver())
        ;
    }

    /**
     * @return Observable Function
     */
    public Function<String, DynamicNotifyCountBean> createNotifyCountMapper() {
        // Like the map step in fetchNotifyCount, but it does not read getNotReadCount or set the
        // dynamic count, and it takes the image from the latest notice whenever latestDynamic
        // returns one, whatever the counts are.
        return new Function<String, DynamicNotifyCountBean>() {
            @Override
            public DynamicNotifyCountBean apply(@NonNull String s) throws Exception {
                // Runs on whatever thread the caller's chain applies this Function, and the shared
                // bean is changed on that thread.
                DynamicNoticeTable notice = DynamicNoticeHelper.getInstance().latestDynamic(s);

                ensureNotifyCount();
                if (notice != null) {
                    notifyCount.setNotifyImage(notice.getUserPhoto());
                } else {
                    // With no notice the bean is cleared before the reply count is written.
                    resetNotifyCount();
                }
                // the unread reply and praise notices, as fetchNotifyCount counts them
                notifyCount.setReplyCount(DynamicNoticeHelper.getInstance().countUnreadDynamic(s));
                // The dynamic count is left as it was, or as clear() left it after a reset.
                return notifyCount;
            }
        };
    }

    /**
     * 将通知更新为已读
     *
     * @param table
     */
    public void markNoticeRead(DynamicNoticeTable table) {
        // The log runs before the null check, so a null argument logs the text "null" and then
        // nothing else happens.
        Logger.verbose(TAG, "---update dynamic read----" + table);
        if (table != null) {
            table.setRead(true);
            // The read flag is saved with insertOrReplace on the caller's thread, a synchronous
            // database write.
            DynamicNoticeHelper.getInstance().insertOrReplace(table);
            ensureNotifyCount();
            // Notices of type 0 leave the reply count alone; any other type lowers it through
            // deleteReply.
            if (table.getType() != 0) {
                notifyCount.deleteReply();
            }
            // If deleteReply takes the count below zero, for example from 0, refreshReplyCount
            // sets it back to 0.
            refreshReplyCount();
        }
    }

    /**
     * Marks a whole list asynchronously on an io thread; a null list does nothing and an empty
     * list completes with no writes.
     */
    public void markNoticesRead(List<DynamicNoticeTable> tables) {
        Logger.verbose(TAG, "---update dynamic read----" + tables);
        if (tables != null) {
            // No observeOn is applied, so the consumer below runs on the io thread and changes the
            // shared bean there.
            Observable.just(tables)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<List<DynamicNoticeTable>, ObservableSource<DynamicNoticeTable>>() {
                        @Override
                        public ObservableSource<DynamicNoticeTable> apply(@NonNull List<DynamicNoticeTable> dynamicNoticeTables) throws Exception {
                            // fromIterable emits the notices one by one in list order, so each is
                            // saved and counted separately.
                            return Observable.fromIterable(dynamicNoticeTables);
                        }
                    })
                    .subscribe(new Consumer<DynamicNoticeTable>() {
                        @Override
                        public void accept(@NonNull DynamicNoticeTable dynamicNoticeTable) throws Exception {
                            // Each notice is marked read and saved the same way markNoticeRead
                            // does, one insertOrReplace per item.
                            dynamicNoticeTable.setRead(true);
                            DynamicNoticeHelper.getInstance().insertOrReplace(dynamicNoticeTable);
                            // As in markNoticeRead, only notices whose type is not 0 lower the
                            // reply count.
                            if (dynamicNoticeTable.getType() != 0) {
                                notifyCount.deleteReply();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // An exception from any item ends the stream there, so later notices in
                        // the list are not saved; the error is only logged.
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (throwable != null) {
                                Logger.warn(TAG, " ---error---" + throwable.getLocalizedMessage());
                            }
                        }
                    })
            ;
        }
    }

    /**
     * Keeps the reply count from going negative after it has been lowered.
     */
    private void refreshReplyCount() {
        ensureNotifyCount();
        int flag = 0;
        // For example a count of -1 becomes 0, and a count of 0 or more is left untouched.
        if (notifyCount.getReplyCount() < 0) {
            notifyCount.setReplyCount(0);
            flag |= 1;
        }
        if (flag == 2) {
            notifyCount.setNotifyImage("");
        }
    }

    /**
     * 构建动态类型查询方法
     *
     * @param pageNumber
     * @param type
     * @param pageSize
     */
    @android.support.annotation.NonNull
    public Function<String, List<DynamicTable>> createDynamicQuery(final int pageNumber, final int type, final int pageSize) {
        // The Function takes a user id and reads one page of stored posts of the given type from
        // DynamicDb, on whatever thread the caller's chain applies it.
        return new Function<String, List<DynamicTable>>() {
            @Override
            public List<DynamicTable> apply(String s) throws Exception {
                return DynamicDb.getInstance().listTypedPage(s, type, pageNumber, pageSize);
            }
        };
    }

    /**
     * Builds display items from stored posts: each row gets its locally stored replies,
     * friend-only when friendReply is true, then is converted to a UserDynamic whose content JSON
     * is parsed.
     */
    @android.support.annotation.NonNull
    public Function<List<DynamicTable>, List<UserDynamic>> createUserDynamicMapper(final int pageNumber, final int pageSize, final boolean friendReply) {
        return new Function<List<DynamicTable>, List<UserDynamic>>() {
            @Override
            public List<UserDynamic> apply(List<DynamicTable> tables) throws Exception {
                // The logged-in user id is read once per call and used for every row's reply
                // lookup.
                String userId = ImClient.getInstance().getUserId();
                List<UserDynamic> dynamic = new ArrayList<>();

                for (DynamicTable table : tables) {
                    List<DynamicCommentTable> commentTables;
                    if (friendReply) {
                        // The same pageNumber and pageSize given for the page of posts are passed
                        // to the reply query for each post.
                        commentTables = DynamicCommentDb.getInstance().listFriendReplies(userId, table.getDynamicId(), pageNumber, pageSize);
                    } else {
                        commentTables = DynamicCommentDb.getInstance().listReplies(userId, table.getDynamicId(), pageNumber, pageSize);
                    }
                    boolean moreReply = false;
                    if (commentTables != null && commentTables.size() > 0) {
                        ArrayList<DynamicReply> replies = new ArrayList<>(commentTables.size());
                        for (DynamicCommentTable commentTable : commentTables) {
                            replies.add(DynamicCommentDb.toReply(commentTable));
                        }

                        // The more flag is set only when over 11 replies came back; for example 12
                        // gives true and 11 gives false.
                        moreReply = commentTables.size() > 11;
                        // Replies are put on the table row before toUserDynamic runs on that row.
                        table.setDynamicReplies(replies);
                    }

                    UserDynamic userDynamic = DynamicDb.toUserDynamic(table);
                    // Rows for which toUserDynamic returns null are left out of the result.
                    if (userDynamic != null) {
                        try {
                            // A parse failure is only printed; the item is still added without
                            // parsed content, and a new Gson is made for each item.
                            userDynamic.setDynamicContent(new Gson().fromJson(userDynamic.getContent(), DynamicContent.class));
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        }
                        userDynamic.setMoreDynamicReply(moreReply);

                        dynamic.add(userDynamic);
                    }
                }
                return dynamic;
            }
        };
    }


    @android.support.annotation.NonNull
    public Function<List<DynamicTable>, List<HotDynamic>> createHotDynamicMapper(final int pageNumber, final int pageSize) {
        return new Function<List<DynamicTable>, List<HotDynamic>>() {
            @Override
            public List<HotDynamic> apply(List<DynamicTable> tables) throws Exception {
                String userId = ImClient.getInstance().getUserId();
                List<HotDynamic> dynamic = new ArrayList<>();

                for (DynamicTable table : tables) {
                    // Reply paging reuses the same pageNumber and pageSize for every post.
                    List<DynamicCommentTable> commentTables = DynamicCommentDb.getInstance().listReplies(userId, table.getDynamicId(), pageNumber, pageSize);
                    if (commentTables != null && commentTables.size() > 0) {
                        ArrayList<DynamicReply> replies = new ArrayList<>(commentTables.size());
                        for (DynamicCommentTable commentTable : commentTables) {
                            replies.add(DynamicCommentDb.toReply(commentTable));
                        }

                        table.setDynamicReplies(replies);
                    }

                    HotDynamic HotDynamic = DynamicDb.toHotDynamic(table);
                    if (HotDynamic != null) {
                        try {
                            // Over 3 replies sets the more flag, so 4 gives true and 3 does not;
                            // it is set before parsing, so a parse failure keeps it.
                            if (commentTables != null && commentTables.size() > 3) {
                                HotDynamic.setMoreDynamicReply(true);
                            }
                            HotDynamic.setDynamicContent(new Gson().fromJson(HotDynamic.getContent(), DynamicContent.class));
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        dynamic.add(HotDynamic);
                    }
                }
                return dynamic;
            }
        };
    }


    @android.support.annotation.NonNull
    public Function<AllDynamicResponse, List<UserDynamic>> createAllDynamicMapper(final int type) {
        return new Function<AllDynamicResponse, List<UserDynamic>>() {
            @Override
            public List<UserDynamic> apply(AllDynamicResponse allDynamicResponse) throws Exception {
                List<UserDynamic> dynamicList;
                if (allDynamicResponse.isSuccess() && allDynamicResponse.getUserAllDynamicList() != null) {
                    List<UserDynamic> userAllDynamicList = allDynamicResponse.getUserAllDynamicList();
                    int size = userAllDynamicList.size();
                    // The log reports how many posts arrived from the server, before any of them
                    // are processed.
                    Logger.verbose("dynamic", "加载到动态 from net size :" + size);

                    dynamicList = new ArrayList<>(size);
                    List<DynamicTable> dynamicTables = new ArrayList<>(size);
                    List<DynamicCommentTable> dynamicCommentTables = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        UserDynamic dynamic = userAllDynamicList.get(i);
                        String content = dynamic.getContent();
                        try {
                            dynamic.setDynamicContent(new Gson().fromJson(content, DynamicContent.class));
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        // A friend type of 1 is stored and returned as 2; other values pass
                        // through unchanged.
                        if (dynamic.getFriendType() == 1) {
                            dynamic.setFriendType(2);
                        }

                        // The request carries the logged-in user id, the author's id, the post id,
                        // its create time, an empty string and 11, in the order
                        // createFriendReplyRequest takes them.
                        DynamicFriendReplyRequest params = DynamicRequestFactory.createFriendReplyRequest(ImClient.getInstance()
                                .getUserId(), dynamic.getUserId(), dynamic.getDynamicId(), dynamic.getCreateTime(), "", 11);

                        //同步查询该动态的好友回复
                        final Call<DynamicFriendReplyResponse> call = getFriendReplyCall(params, ImClient.getInstance().getUserName());

                        // execute() blocks the current thread for each post; an IOException is
                        // printed and the post is kept without replies, while a runtime exception
                        // leaves apply and fails the stream.
                        try {
                            Response<DynamicFriendReplyResponse> response = call.execute();
                            if (response != null) {
                                if (response.isSuccessful()) {
                                    DynamicFriendReplyResponse replyResponse = response.body();
                                    // Replies are used only when the HTTP status is successful and
                                    // the body reports success.
                                    if (replyResponse != null && replyResponse.isSuccess()) {
                                        ArrayList<DynamicReply> replies = replyResponse.getDynamicReply();
                                        dynamic.setDynamicReplies(replies);
                                        //保存好友回复
                                        if (replies != null) {
                                            for (DynamicReply reply : replies) {
                                                DynamicCommentTable commentTable = DynamicCommentDb.fromReply(reply);
                                                if (commentTable != null) {
                                                    // Replies from this endpoint are stored with the
                                                    // friend flag set, matching the friend-reply query
                                                    // they came from.
                                                    commentTable.setIsFriend(true);
                                                    dynamicCommentTables.add(commentTable);
                                                }
                                            }
                                        }
                                        // Over 10 replies sets the more flag; for example 11 gives
                                        // true and 10 does not.
                                        if (replies != null && replies.size() > 10) {
                                            dynamic.setMoreDynamicReply(true);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }

                        // Every post in this response is tagged with the type passed to the
                        // factory.
                        dynamic.setDynamicType(type);
                        // Exactly one item is added per pass, so index i equals the current size
                        // and the list keeps the server's order.
                        dynamicList.add(i, dynamic);

                        //存入本地
                        dynamicTables.add(DynamicDb.toTable(dynamic));
                    }
                    // Both tables are written once after the loop, posts first and then replies;
                    // an exception before this point means nothing from this response is saved.
                    DynamicDb.getInstance().insertOrReplaceAll(dynamicTables);
                    DynamicCommentDb.getInstance().insertOrReplaceAll(dynamicCommentTables);
                } else {
                    // A failed response is logged in full and null is returned, with no database
                    // change.
                    Logger.warn("dynamic", " error :" + allDynamicResponse);
                    dynamicList = null;
                }
                return dynamicList;
            }
        };

    }


    @android.support.annotation.NonNull
    public Function<GetHotDynamicResponse, List<HotDynamic>> createHotDynamicResponseMapper(final boolean removeDuplicate, final List<HotDynamic> oldList) {
        return new Function<GetHotDynamicResponse, List<HotDynamic>>() {
            @Override
            public List<HotDynamic> apply(GetHotDynamicResponse dynamicResponse) throws Exception {
                List<HotDynamic> dynamicList;
                if (dynamicResponse.isSuccess() && dynamicResponse.getHotDynamicList() != null) {
                    List<HotDynamic> hotDynamicList = dynamicResponse.getHotDynamicList();
                    // Removals are made on a copy, so the loop over the response's list is not
                    // changed while it runs and the response keeps all its items.
                    List<HotDynamic> nList = new ArrayList<HotDynamic>(hotDynamicList);
                    if (removeDuplicate && oldList != null) {
                        for (HotDynamic oDynamic : hotDynamicList) {
                            // contains relies on HotDynamic.equals; for example with oldList [A,
                            // B] and a response [B, C], nList becomes [C] when the two Bs compare
                            // equal.
                            if (oldList.contains(oDynamic)) {
                                nList.remove(oDynamic);
                            }
                        }
                    }

                    // The size is taken after filtering, so the log and the loop count only new
                    // items.
                    int size = nList.size();
                    Logger.verbose(TAG, "加载到动态 from net size :" + size);

                    dynamicList = new ArrayList<>(size);
                    List<DynamicTable> dynamicTables = new ArrayList<>(size);
                    List<DynamicCommentTable> dynamicCommentTables = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        HotDynamic dynamic = nList.get(i);
                        String content = dynamic.getContent();
                        // Hot items are stored with type 0, the same value saveHotDynamics sets.
                        dynamic.setDynamicType(0);
                        try {
                            // A parse failure is printed and the item is still kept.
                            dynamic.setDynamicContent(new Gson().fromJson(content, DynamicContent.class));
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        Logger.verbose(TAG, "============name:" + dynamic.getUserName() + ",好友关系：" + dynamic.getFollowType());
                        ArrayList<DynamicReply> replies = dynamic.getDynamicReplies();
                        dynamic.setDynamicReplies(replies);
                        //保存动态的回复
                        if (replies != null) {
                            // Replies embedded in the response are saved for each post; every one
                            // is marked friend, the same as in saveHotDynamics.
                            for (DynamicReply reply : replies) {
                                DynamicCommentTable commentTable = DynamicCommentDb.fromReply(reply);
                                if (commentTable != null) {
                                    commentTable.setIsFriend(true);
                                    dynamicCommentTables.add(commentTable);
                                }
                            }
                        }

                        //收集
                        dynamicList.add(i, dynamic);

                        //存入本地
                        dynamicTables.add(DynamicDb.toTable(dynamic));
                    }
                    Logger.verbose(TAG, "----save to hot dynamic size :" + dynamicTables.size());
                    // One batch write per table for this response, posts first and then replies.
                    DynamicDb.getInstance().insertOrReplaceAll(dynamicTables);
                    DynamicCommentDb.getInstance().insertOrReplaceAll(dynamicCommentTables);

                } else {
                    Logger.warn("dynamic", " error :" + dynamicResponse);
                    // As with the all-posts mapper, null from a failed response reaches RxJava 2
                    // subscribers as an error.
                    dynamicList = null;
                }
                return dynamicList;
            }
        };
    }

    @android.support.annotation.NonNull
    public Function<GetHotDynamicResponse, GetHotDynamicResponse> createTopDynamicMapper() {
        return new Function<GetHotDynamicResponse, GetHotDynamicResponse>() {


            @Override
            public GetHotDynamicResponse apply(GetHotDynamicResponse dynamicResponse) throws Exception {
                // A failed response is passed on untouched with no database work.
                if (dynamicResponse.isSuccess()) {
                    List<HotDynamic> whiteList = dynamicResponse.getTopDynamicList();
                    saveHotDynamics(whiteList);
                }
                return dynamicResponse;
            }
        };
    }

    @android.support.annotation.NonNull
    public Function<GetHotDynamicResponse, GetHotDynamicResponse> createHotDynamicSaveMapper() {
        return new Function<GetHotDynamicResponse, GetHotDynamicResponse>() {


            @Override
            public GetHotDynamicResponse apply(GetHotDynamicResponse dynamicResponse) throws Exception {
                if (dynamicResponse.isSuccess()) {
                    List<HotDynamic> whiteList = dynamicResponse.getHotDynamicList();
                    saveHotDynamics(whiteList);
                }
                return dynamicResponse;
            }
        };
    }

    /**
     * Reads the hot feed cached by createHotDynamicCacheWriter under hotDynamicUrl + "/" + userId
     * + "/" + page, for example ending in "/u1/2" for user u1 and page 2; a missing entry or bad
     * JSON returns null with no network call.
     */
    public List<HotDynamic> getCachedHotDynamics(String userId, int page) {
        try {
            String key = ApiUrls.hotDynamicUrl + "/" + userId + "/" + page;
            String cache = ServiceManager.getInstance().getCache(key);
            if (!TextUtils.isEmpty(cache)) {
                // ListType gives Gson the generic element type, so the cache comes back as a list
                // of HotDynamic.
                return new Gson().fromJson(cache, new ServiceManager.ListType(HotDynamic.class));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caches the raw hot list as JSON, but only when refresh is true and the list is non-empty;
     * the response is passed on unchanged either way.
     */
    public Function<GetHotDynamicResponse, GetHotDynamicResponse> createHotDynamicCacheWriter(final String userId, final int page, final boolean refresh) {
        return new Function<GetHotDynamicResponse, GetHotDynamicResponse>() {

            @Override
            public GetHotDynamicResponse apply(GetHotDynamicResponse dynamicResponse) throws Exception {
                // With refresh false nothing is written, so only refreshed loads fill the cache,
                // and success of the response is not checked here.
                if (refresh) {
                    List<HotDynamic> dynamicList = dynamicResponse.getHotDynamicList();
                    if (dynamicList != null && dynamicList.size() > 0) {
                        //缓存
                        try {
                            String json = new Gson().toJson(dynamicList);
                            // This key must match getCachedHotDynamics or the cached page will
                            // never be found.
                            String key = ApiUrls.hotDynamicUrl + "/" + userId + "/" + page;
                            ServiceManager.getInstance().putCache(key, json);
                        } catch (Exception e) {
                            // Cache write errors are only printed and do not break the chain.
                            e.printStackTrace();
                        }
                    }
                }
                return dynamicResponse;
            }
        };
    }

    /**
     * Package-private helper for both save mappers; a null list does nothing, and an empty list
     * results in two batch writes with empty lists.
     */
    void saveHotDynamics(List<HotDynamic> dynamicList) {
        if (dynamicList == null) {
            return;
        }
        int size = dynamicList.size();
        List<DynamicTable> tables = new ArrayList<>(size);
        List<DynamicCommentTable> commentTables = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            //保存
            HotDynamic dynamic = dynamicList.get(i);
            String content = dynamic.getContent();
            // It changes the passed items in place: the type is set to 0 and the parsed content is
            // attached.
            dynamic.setDynamicType(0);
            try {
                dynamic.setDynamicContent(new Gson().fromJson(content, DynamicContent.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            ArrayList<DynamicReply> replies = dynamic.getDynamicReplies();
            if (replies != null) {
                //保存热门动态的回复
                for (DynamicReply reply : replies) {
                    DynamicCommentTable commentTable = DynamicCommentDb.fromReply(reply);
                    if (commentTable != null) {
                        // Each stored reply is marked friend, the same as in
                        // createHotDynamicResponseMapper.
                        commentTable.setIsFriend(true);
                        commentTables.add(commentTable);
                    }
                }
            }
            //存入本地
            tables.add(DynamicDb.toTable(dynamic));
        }
        Logger.verbose("dynamic", "----save to hot dynamic size :" + tables.size());
        // Posts are written before replies in one batch per table.
        DynamicDb.getInstance().insertOrReplaceAll(tables);
        DynamicCommentDb.getInstance().insertOrReplaceAll(commentTables);
    }

    @android.support.annotation.NonNull
    public Function<GetDynamicInfoResponse, UserDynamic> createDynamicInfoMapper(final String dynamicId) {
        return new Function<GetDynamicInfoResponse, UserDynamic>() {
            @Override
            public UserDynamic apply(GetDynamicInfoResponse dynamicInfoResponse) throws Exception {
                UserDynamic dynamic = null;
                ///---修改动态
                Logger.verbose(TAG, "----" + dynamicInfoResponse);
                if (dynamicInfoResponse.isSuccess()) {
                    List<UserDynamic> singleList = dynamicInfoResponse.getSingleList();
                    if (singleList != null && singleList.size() > 0) {
                        // Only the first item of the single list is used.
                        dynamic = singleList.get(0);
                        try {
                            dynamic.setDynamicContent(new Gson().fromJson(dynamic.getContent(), DynamicContent.class));
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        }
                        // A probe row holding just the owner and the post id, with the id turned
                        // into a String, is what findExisting matches against.
                        DynamicTable where = new DynamicTable();
                        where.setBelongId(ImClient.getInstance().getUserId());
                        where.setDynamicId(dynamic.getDynamicId() + "");
                        DynamicTable table = DynamicDb.getInstance().findExisting(where);
                        // table may be null when no local row exists; fillTable receives it either
                        // way and its result is what gets saved.
                        table = DynamicDb.fillTable(dynamic, table);
                        DynamicDb.getInstance().insertOrReplace(table);
                    } else {
                        // An empty single list in a successful response deletes the stored post
                        // whose id was given to the factory.
                        DynamicDb.getInstance().deleteByDynamicId(dynamicId);
                    }
                }
                return dynamic;
            }
        };
    }


    @android.support.annotation.NonNull
    public Function<DynamicAllReplyResponse, List<DynamicReply>> createAllReplyMapper(final String dynamicId) {
        return new Function<DynamicAllReplyResponse, List<DynamicReply>>() {
            @Override
            public List<DynamicReply> apply(DynamicAllReplyResponse replyResponse) throws Exception {
                List<DynamicReply> list = null;
                if (replyResponse.isSuccess()) {
                    list = replyResponse.getDynamicReply();
                    if (list != null && list.size() > 0) {
                        List<DynamicCommentTable> commentTables = new ArrayList<DynamicCommentTable>();

                        // Reads page 0 of the stored friend replies with a limit equal to the
                        // number received; for example 5 replies from the server are checked
                        // against up to 5 stored ones.
                        List<DynamicCommentTable> owners = DynamicCommentDb.getInstance().listFriendReplies(
                                ImClient.getInstance().getUserId(), dynamicId, 0, list.size()
                        );
                        for (DynamicReply reply : list) {
                            DynamicCommentTable commentTable = DynamicCommentDb.fromReply(reply);
                            // contains uses DynamicCommentTable.equals to find a reply that was
                            // stored as a friend reply before.
                            if (owners != null && owners.contains(commentTable)) {
                                commentTable.setIsFriend(true);
                            }
                            // Every saved reply is put under the dynamicId given to the factory.
                            commentTable.setDynamicId(dynamicId);
                            commentTables.add(commentTable);
                        }
                        // All replies are written in one batch after the loop.
                        DynamicCommentDb.getInstance().insertOrReplaceAll(commentTables);
                    } else {
                        //没有回复，或者数据已经清空
                        DynamicCommentDb.getInstance().deleteAll(DynamicCommentDb.getInstance().listReplies(ImClient.getInstance().getUserId(), dynamicId, 0, Integer.MAX_VALUE));
                    }
                } else {
                    // The code and error text of the failed response are logged; the local replies
                    // are left as they are.
                    Logger.warn(TAG, " 加载失败 -->" + replyResponse.getCode() + "," + replyResponse.getError());
                }

                return list;

            }
        };
    }


    /**
     * 单独保存动态背景属性
     *
     * @param background
     */
    public void saveDynamicBackground(String userId, final String background) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Observable.just(userId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ImUserCardTable>() {
                    @Override
                    public ImUserCardTable apply(String s) throws Exception {
                        // A null card from findByBelongAndUserId ends the stream in the error
                        // consumer, which logs it.
                        return UserCardOperator.getInstance().findByBelongAndUserId(ImClient.getInstance().getUserId(), s);
                    }
                })
                .subscribe(new Consumer<ImUserCardTable>() {
                    @Override
                    public void accept(ImUserCardTable table) throws Exception {
                        // Writes only a non-empty value that differs from the stored one; for
                        // example stored "a" and a new "a" gives no write, "b" is saved, and an
                        // empty string is never saved.
                        if (!TextUtils.isEmpty(background)) {
                            if (!background.equals(table.getDynamicBackground())) {
                                table.setDynamicBackground(background);
                                UserCardOperator.getInstance().insertOrReplace(table);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the lookup or the write is only logged.
                        Logger.warn(TAG, " ---save dynamic background error :" + throwable.getMessage());
                    }
                });
    }

    /**
     * Shorthand for forwardDynamicDetailed with availableOnly false and no post object.
     */
    public void forwardDynamic(final Context context, final String userId, final String dynamicId) {
        forwardDynamicDetailed(context, userId, dynamicId, false, null);
    }

    /**
     * 转发动态
     *
     * @param context
     * @param userId
     * @param dynamicId
     */
    public void forwardDynamicDetailed(final Context context, final String userId, final String dynamicId, final boolean availableOnly, final UserDynamic dynamic) {

        // The request carries the post id and the user id, and is posted to sharePlusOneUrl
        // through increaseDynamicNum.
        DynamicIncreaseNumRequest params = new DynamicIncreaseNumRequest(dynamicId, userId);
        String URL = ApiUrls.sharePlusOneUrl;
        RetrofitManager.getInstance()
                .createService(DynamicApi.class)
                .increaseDynamicNum(URL, params, RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(new BaseApiSubscriber<ApiResult>() {
                    // The event is posted only after the server reports success; no failure
                    // override exists here, so errors go to BaseApiSubscriber's own handling.
                    @Override
                    protected void onHandlerSuccess(ApiResult data) {
                        // The bean wraps the post id, the availableOnly flag and the optional
                        // post, which may be null when forwardDynamic is used.
                        DynamicNoticeBean noticeBean = new DynamicNoticeBean(dynamicId, availableOnly, dynamic);
                        // Listeners on ImClient's event bus receive an Actions object named
                        // "action_dynamic_forward" carrying that bean.
                        ImClient.getInstance().getEventBus().post(new Actions("action_dynamic_forward", noticeBean));
                    }
                });
    }
}
