/*
 * Keeps one shared in-memory cache of tag lists fetched by HTTP POST. It holds the common interest
 * labels with the report and not-see label lists, plus one user's interest tags and their allowed
 * maximum. loadInterestLabels and loadUserTags store each successful reply and compare it with a
 * snapshot of the previous list, so registered listeners hear only of real changes. Readers get
 * copies through observeInterestLabels and observeUserTags, which can also register a listener
 * until removeListener is called. saveUserTags sends a new ordered list only when its ids differ
 * from the cached ones, and reportDy posts a complaint through the same request path.
 */
package com.talnoza.kefang.ui.tag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.BaseObserver;
import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.imkit.bean.RecommendBeans;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.bean.TagBeans;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.wallet.QueryUserRelateRequest;
import com.talnoza.kefang.bean.http.wallet.QueryUserRelateResponse;
import com.talnoza.kefang.bean.http.wallet.SetUserRelateRequest;
import com.talnoza.kefang.bean.http.wallet.SkipOrReportDyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 标签缓存
 */
public class TagCache {

    /**
     * Upper bound on how many tags a user may hold; it starts at 20 and is replaced by the
     * server's maxCount on each successful loadUserTags.
     */
    private int maxCount = 20;
    /**
     * Null until the first successful loadInterestLabels; notifyListeners reads this list for
     * interestListeners.
     */
    private List<TagBean> interestLabels;
    /**
     * These three are replaced together with interestLabels from the same reply, and their getters
     * return the stored reference, so callers see null before the first load.
     */
    private List<TagBean> dyAccusationLabels;
    private List<TagBean> pcAccusationLabels;
    private List<TagBean> notSeeLabels;
    /**
     * The loaded user's tags in server order; clearUserTags empties this same list in place.
     */
    private List<TagBean> userInterestTags;

    /**
     * Listeners are kept apart by which list they watch, and notifyListeners tells the two apart
     * by comparing list identity, not contents.
     */
    private List<TagChangeListener> interestListeners = new ArrayList<>();
    private List<TagChangeListener> userTagListeners = new ArrayList<>();

    private TagCache() {
    }

    /**
     * Holder class, so the single instance is created when getInstance first touches it, using
     * class initialisation.
     */
    public static class SingletonHolder {
        static TagCache instance = new TagCache();
    }

    public static TagCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Registers the listener once, ignoring null and repeats, and returns a new list copying the
     * current labels, empty before any load, so callers may change it without touching the cache.
     */
    public List<TagBean> observeInterestLabels(TagChangeListener listener) {
        if (listener != null && !interestListeners.contains(listener)) {
            interestListeners.add(listener);
        }
        List<TagBean> list = new ArrayList<>();
        if (interestLabels != null) {
            list.addAll(interestLabels);
        }
        return list;
    }

    /**
     * Same as observeInterestLabels, but for userTagListeners and the user's own tags.
     */
    public List<TagBean> observeUserTags(TagChangeListener listener) {
        if (listener != null && !userTagListeners.contains(listener)) {
            userTagListeners.add(listener);
        }
        List<TagBean> list = new ArrayList<>();
        if (userInterestTags != null) {
            list.addAll(userInterestTags);
        }
        return list;
    }

    public List<TagBean> getDyAccusationLabels() {
        return dyAccusationLabels;
    }

    public List<TagBean> getNotSeeLabels() {
        return notSeeLabels;
    }

    public List<TagBean> getPcAccusationLabels() {
        return pcAccusationLabels;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Fetches the common label set with the user name in the request headers; a failure only
     * reaches the base error handling and leaves every cached list as it was.
     */
    public void loadInterestLabels(Context conext) {
        RetrofitManager.getInstance().createService(TagApi.class)
                .fetchInterestLabels(ApiUrls.getCommonLabelsUrl,
                        RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(conext))
                .subscribe(new BaseApiSubscriber<TagBeans>() {
                    @Override
                    protected void onHandlerSuccess(TagBeans beans) {
                        updateInterestLabels(beans);
                    }

                    protected void updateInterestLabels(TagBeans beans) {


                        // The old labels are copied before the field is replaced, because
                        // notifyIfChanged needs both versions and notifyListeners reads the new
                        // field.
                        List<TagBean> old = new ArrayList<>();
                        if (interestLabels != null) {
                            old.addAll(interestLabels);
                        }
                        interestLabels = beans.getInterestLabels();
                        //更改通知
                        List<TagBean> added = beans.getInterestLabels();
                        notifyIfChanged(old, added, interestListeners);


                        // The report and not-see lists are replaced without any notification.
                        dyAccusationLabels = beans.getDyAccusationLabels();
                        pcAccusationLabels = beans.getPcAccusationLabels();
                        notSeeLabels = beans.getNotSeeLabels();
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        super.onHandlerError(code, msg);
                    }
                });
    }

    /**
     * Posts userId as JSON; on success maxCount and userInterestTags are replaced, and
     * userTagListeners are told if the list differs.
     */
    public void loadUserTags(Context context, String userId) {
        QueryUserRelateRequest request = new QueryUserRelateRequest(userId);
        RetrofitManager.getInstance().createService(TagApi.class)
                .queryUserRelate(ApiUrls.userSquareLabelUrl,
                        toRequestBody(request),
                        RequestParams.buildParams(ImClient.getInstance().getUserName()))
        .compose(RxTransformers.networkIoMain(context))
                .subscribe(new BaseApiSubscriber<QueryUserRelateResponse>() {
                    @Override
                    protected void onHandlerSuccess(QueryUserRelateResponse response) {
                        updateUserTags(response);
                    }

                    @Override
                    public void onHandlerError(int code, QueryUserRelateResponse result) {
                        handleUserTagsError(code, result);
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        super.onHandlerError(code, msg);
                    }

                    // Only hands the typed error reply to the base handler; cached tags and
                    // maxCount stay as they were.
                    public void handleUserTagsError(int code, QueryUserRelateResponse result) {
                        super.onHandlerError(code, result);
                    }

                    protected void updateUserTags(QueryUserRelateResponse response) {

                        List<TagBean> old = new ArrayList<>();
                        // maxCount is taken before any comparison, so it updates even when the tag
                        // list is unchanged and no listener fires.
                        maxCount = response.maxCount;
                        if (userInterestTags != null) {
                            old.addAll(userInterestTags);
                        }

                        userInterestTags = response.interestlabs;
                        List<TagBean> added = response.interestlabs;

                        notifyIfChanged(old, added, userTagListeners);

                    }

                });
    }

    /**
     * Compares the old snapshot with the new reply position by position. For example, old [1,2]
     * with new [1,3] notifies at index 1, old [1,2] with an equal new [1,2] stays quiet, old [1]
     * with new null notifies because the list vanished, and old empty with new null does nothing.
     */
    private void notifyIfChanged(List<TagBean> old, List<TagBean> added,
                                 List<TagChangeListener> listeners) {
        //原来没有，增加的集合也为空 可以不通知
        //原来没有，增加的有了，通知
        if (old.size() == 0 && added != null) {
            notifyListeners(listeners);
        } else if (old.size() > 0 && added != null) {
            if (old.size() != added.size()) {
                notifyListeners(listeners);
            } else {
                for (int i = 0; i < old.size(); i++) {
                    TagBean tag = old.get(i);
                    TagBean addedTag = added.get(i);
                    // A different id or different content at the same index is enough, and break
                    // stops after one notification.
                    if (tag.getId() != addedTag.getId() ||
                            !TextUtils.equals(tag.getContent(), added.get(i).getContent())) {
                        notifyListeners(listeners);
                        break;
                    }
                }
            }
        } else if (old.size() > 0) {
            notifyListeners(listeners);
        }
    }


    /**
     * Returns without calling callback at all when list is null or has the same ids in the same
     * order as the cache. Otherwise each tag id is paired with its index, so ids [7,3] are sent as
     * (7,0) and (3,1).
     */
    public void saveUserTags(Context context, String userId, List<TagBean> list,
                             BaseSubscriber<ApiResult> callback) {
        if (list == null || !hasUserTagsChanged(list)) {
            return;
        }
        List<SetUserRelateRequest.TagSet> tags = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            tags.add(new SetUserRelateRequest.TagSet(list.get(i).getId(), i));
        }
        SetUserRelateRequest request = new SetUserRelateRequest(userId, tags);

        RetrofitManager.getInstance().createService(TagApi.class)
                .setUserRelate(ApiUrls.setUserSquareLabelUrl,
                        toRequestBody(request),
                        RequestParams.buildParams(ImClient.getInstance().getUserName())
                ).compose(RxTransformers.networkIoMain(context)).subscribe(
                new BaseApiSubscriber<ApiResult>() {

                    // Success does not update userInterestTags; the cache changes only on the next
                    // loadUserTags.
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        super.onHandlerError(code, msg);
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }

                    }
                });
    }

    /**
     * Posts the complaint bean as JSON to the complaint URL and hands the stream straight to obs;
     * nothing is cached here.
     */
    public void reportDy(SkipOrReportDyRequest request, Context context, BaseObserver<ApiResult> obs) {
        RetrofitManager.getInstance().createService(TagApi.class)
                .fetchRecommend(ApiUrls.visitorComplainUrl, toRequestBody(request),
                        RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .compose(RxTransformers.networkIoMain(context))
                .subscribe(obs);
    }

    /**
     * Serialises any request bean with a new Gson into a UTF-8 JSON body, matching the JSON
     * Content-Type headers on TagApi's body methods.
     */
    @NonNull
    private <T> RequestBody toRequestBody(T object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(object));
    }

    /**
     * True when either list is null, the sizes differ, or any id differs at the same index;
     * contents are ignored. Cached [4,9] against new [9,4] counts as changed, since order matters.
     */
    private boolean hasUserTagsChanged(List<TagBean> list) {
        if (null == userInterestTags || null == list || userInterestTags.size() != list.size()) {
            return true;
        }
        for (int i = 0; i < userInterestTags.size(); i++) {
            TagBean old = userInterestTags.get(i);
            TagBean added = list.get(i);
            if (old.getId() != added.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each listener gets its own new copy of the matching list, so one listener changing its list
     * affects neither the others nor the cache; a null source gives an empty list.
     */
    private void notifyListeners(List<TagChangeListener> listeners) {
        for (int i = 0; i < listeners.size(); i++) {
            List<TagBean> list = new ArrayList<>();
            List<TagBean> source;
            if (interestListeners == listeners) {
                source = interestLabels;
            } else {
                source = userInterestTags;
            }
            if (source != null) {
                list.addAll(source);
            }

            listeners.get(i).onTagsChanged2(list);
        }
    }


    /**
     * Removes the listener from both lists, so one call is enough whichever observe method
     * registered it.
     */
    public void removeListener(TagChangeListener listener) {
        interestListeners.remove(listener);
        userTagListeners.remove(listener);

    }

    public interface TagChangeListener {

        void onTagsChanged2(List<TagBean> tagBeans);
    }

    /**
     * Empties the cached user tags in place and tells userTagListeners, who then receive empty
     * lists; nothing happens if no tags were ever loaded, and any exception is printed and
     * swallowed.
     */
    public void clearUserTags() {
        try {
            if (userInterestTags != null) {
                userInterestTags.clear();
                notifyListeners(userTagListeners);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    interface TagApi {

        @POST
        Observable<TagBeans> fetchInterestLabels(@Url String url, @HeaderMap HashMap<String, String> params);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST
        Observable<RecommendBeans> fetchRecommend(@Url String url, @Body RequestBody data, @HeaderMap HashMap<String, String> params);


        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST
        Observable<QueryUserRelateResponse> queryUserRelate(@Url String url, @Body RequestBody data, @HeaderMap HashMap<String, String> params);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST
        Observable<ApiResult> setUserRelate(@Url String url, @Body RequestBody data, @HeaderMap HashMap<String, String> params);
    }
}
