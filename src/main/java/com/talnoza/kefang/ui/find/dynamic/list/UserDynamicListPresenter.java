/*
 * Drives the list of the signed-in user's dynamics: dynamics cached in the local database are
 * shown first, then the server list replaces them, and each successful server load also fetches
 * recommended users to show alongside. It follows recommended users and writes the new attention
 * record to the local cache, and it pages in more dynamics on request. Between start and destroy
 * it is subscribed on the IM event bus, where new-dynamic notices, praise changes and reply
 * changes update the shown items in place and refresh their positions. destroy clears view, which
 * is why every asynchronous callback checks it before use.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.DynamicActions;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.RecommUserInfo;
import com.talnoza.imkit.bean.RecommendBeans;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.dynamic.AllDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.GetDynamicInfoResponse;
import com.talnoza.kefang.bean.http.dynamic.RecommendDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.bean.http.wallet.RecommendRequest;
import com.talnoza.kefang.ui.ohter.square.RecommendApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicListPresenter extends BaseDynamicListPresenter<UserDynamic> {

    /**
     * Recommended users wrapped as list entries; it stays null until a response with at least one
     * user arrives, and an empty later response keeps the previous list. followRecommendUser
     * indexes into it by page.
     */
    List<BaseDynamic> recommendList = null;
    /**
     * Passed as the search argument of every full-list request; being final, it never changes.
     */
    private final String searchKeyword = "";
    /**
     * Whether the last server response held any dynamics; a refreshing failure outside the
     * load-failure case sets it false. It is only handed on to loadRecommendUsers.
     */
    private boolean hasMoreData;
    /**
     * Becomes true after the first database callback, so the cached list is shown only once.
     */
    private boolean dataLoaded;
    private RecommendApi squareHelper;

    public UserDynamicListPresenter(DynamicListContract.View2<UserDynamic> view) {
        super(view);

        // mode is an inherited field that is passed to createAllDynamicMapper in requestDynamics
        // and loadMoreDynamics.
        mode = 1;
        this.squareHelper = new RecommendApi(view.getContext());
    }

    @Override
    public void start() {
        // EventBus throws if the same subscriber registers twice, so repeated start calls check
        // first.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public void destroy() {
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }

        // Callbacks still in flight then see null and skip their view updates.
        view = null;
    }

    @Override
    protected void onDynamicPublished(UserDynamic dynamic) {
        if (view != null) {
            view.insertDynamic(dynamic);
        }
    }

    @Override
    public Disposable loadDynamics(final int count) {
        final String userId = ImClient.getInstance().getUserId();
        // 先从数据库中读取动态列表
        return Observable.just(userId)
                .subscribeOn(Schedulers.io())
                .map(dynamicRepository.createDynamicQuery(0, 1, 20))
                .map(dynamicRepository.createUserDynamicMapper(0, 11, true))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UserDynamic>>() {
                    @Override
                    public void accept(List<UserDynamic> dynamics) throws Exception {
                        Logger.verbose("BaseDynamicListPresenter",
                                "------load dynamic from DB ----" + (dynamics != null ? dynamics.size() : 0));
                        // The first callback shows the cached list, if any, and asks the server
                        // with refreshing false, so a failure then stays silent and the cached
                        // items remain; later calls skip the cache and request with refreshing
                        // true.
                        if (view != null) {
                            if (!dataLoaded && dynamics != null && dynamics.size() > 0) {
                                view.setDynamics(dynamics);
                            }
                            requestDynamics(dataLoaded);
                            dataLoaded = true;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed database read still falls back to a server request, with
                        // refreshing true so that its failures are reported.
                        requestDynamics(true);
                    }
                });
    }

    @Override
    public Disposable requestDynamics(final boolean refreshing) {
        AllDynamicRequest request = DynamicRequestFactory
                .createAllDynamicRequest(ImClient.getInstance().getUserId(), "", searchKeyword);
        // Network results are mapped to UserDynamic lists on an io thread using mode, then
        // delivered on the main thread.
        dynamicRepository.getAllDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                .observeOn(Schedulers.io())
                .map(dynamicRepository.createAllDynamicMapper(mode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserDynamic>>() {
                    @Override
                    protected void onSuccess(List<UserDynamic> dynamics) {
                        if (view != null) {
                            // On success the notify count is refreshed, the server list replaces
                            // what is shown, and recommended users are loaded with a flag saying
                            // whether any dynamics came back.
                            loadNotifyCount();
                            view.setDynamics(dynamics);
                            hasMoreData = dynamics != null && dynamics.size() > 0;
                            loadRecommendUsers(hasMoreData);
                        }
                    }

                    @Override
                    public void onFailure(int status, String errorMessage) {
                        super.onFailure(status, errorMessage);
                        // Failures are handled only when refreshing: status -9999 with an empty
                        // message shows the load-failure state, and any other failure is treated
                        // as no dynamics and still loads recommended users.
                        if (view != null && refreshing) {
                            if (status == -9999 && "".equals(errorMessage)) {
                                view.showLoadFailure();
                            } else {
                                hasMoreData = false;
                                loadRecommendUsers(hasMoreData);
                            }
                        }
                    }
                });

        return null;
    }


    /**
     * 请求数据
     */
    @Override
    public void loadRecommendUsers(boolean hasDynamics) {
        RecommendRequest recommendRequest = new RecommendRequest(ImClient.getInstance().getUserId(),
                100, 0, 0, 1);
        squareHelper.fetchRecommend(recommendRequest, new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult apiResult) {
                // The result is cast to RecommendBeans, so this callback relies on the API
                // delivering that type here.
                handleRecommend((RecommendBeans) apiResult);
            }

            @Override
            public void onHandlerError(int code, String errorMsg) {
                super.onHandlerError(code, errorMsg);
            }

            /**
             * 处理推荐数据返回值
             */
            protected void handleRecommend(RecommendBeans response) {
                List<RecommUserInfo> recommUserList = response.getRecommUserList();
                if (recommUserList != null && recommUserList.size() > 0) {
                    // Each recommended user is wrapped in a RecommendDynamic so that it fits into
                    // the BaseDynamic list.
                    recommendList = new ArrayList<>(recommUserList.size());

                    for (RecommUserInfo recommUserInfo : recommUserList) {
                        recommendList.add(new RecommendDynamic(recommUserInfo));
                    }
                }
                // The view is always given the current recommendList, which may be null or left
                // over from an earlier response, together with hasDynamics.
                if (view != null) {
                    view.showRecommendUsers(recommendList, hasDynamics);
                }
            }
        });
    }

    @Override
    public void followRecommendUser(int pageIndex) {
        super.followRecommendUser(pageIndex);

        // Requires recommendList to be set and pageIndex to lie within it; otherwise this throws
        // before the follow request is sent.
        final RecommUserInfo userInfo = recommendList.get(pageIndex).getRecommendUserInfo();

        userInfoStore.addAttention(ImClient.getInstance().getUserId(), userInfo.userId,
                new ResponseCallback<AddAttentionRequest, AddAttentionResponse>() {
                    @Override
                    public void error(AddAttentionResponse addAttentionResponse) {
                        onAttentionError(addAttentionResponse);
                    }

                    @Override
                    public void success(AddAttentionResponse addAttentionResponse) {
                        onAttentionSuccess(addAttentionResponse);
                    }

                    public void onAttentionSuccess(AddAttentionResponse response) {
                        super.success(response);

                        AddAttentionResponse.Response attention = response.getData();
                        // The local record is written only when the response carries attention
                        // data; the stranger id and link id come from that data, while the photo
                        // and name come from the recommended user.
                        if (attention != null) {
                            // 关注成功，添加至本地数据库
                            ImAttentionTable table = new ImAttentionTable();
                            table.setUserId(ImClient.getInstance().getUserId());
                            table.setStrangerPhoto(userInfo.photo);
                            table.setStrangerName(userInfo.userName);
                            table.setRecoverChatTime(0);
                            table.setStrangerId(attention.getStrangerId());
                            table.setAttentionStatus(1);
                            table.setStrangerLinkId(attention.getStrangerLinkId());
                            table.setCreateTime(DateUtils.parseIsoMillis(response.getTime()));

                            AttentionCache.getInstance().insertOrReplaceAndNotify(table);

                            EventReporter.reportAttention(true, true);
                        }

                        // The in-memory user is marked as followed and its page refreshed even
                        // when the response has no attention data.
                        if (view != null) {
                            userInfo.isAttention = true;
                            view.refreshItem(pageIndex);
                        }
                    }

                    public void onAttentionError(AddAttentionResponse response) {
                        super.error(response);
                        // A failure only reports a failed attention event; nothing local changes.
                        EventReporter.reportAttention(false, true);
                    }
                });
    }

    @Override
    public Disposable loadMoreDynamics(final int index, String tag) {
        final String userId = ImClient.getInstance().getUserId();
        // tag fills the slot that requestDynamics fills with searchKeyword; index plays no part in
        // building the request.
        AllDynamicRequest request = DynamicRequestFactory.createAllDynamicRequest(userId,
                "", tag);

        dynamicRepository
                .getAllDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                .observeOn(Schedulers.io())
                .map(dynamicRepository.createAllDynamicMapper(mode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserDynamic>>(view) {
                    @Override
                    public void onFailure(int status, String errorMessage) {
                        super.onFailure(status, errorMessage);

                        Logger.warn("BaseDynamicListPresenter", "加载更多动态列表 error :," + errorMessage);
                        // Failures are split as in requestDynamics, except that the other failures
                        // append an empty list, the same call a success with no items makes.
                        if (view != null) {
                            if (status == -9999 && "".equals(errorMessage)) {
                                view.showLoadFailure();
                            } else {
                                view.appendDynamics(new ArrayList<UserDynamic>());
                            }
                        }
                    }

                    @Override
                    public void onSuccess(List<UserDynamic> dynamics) {
                        if (view != null) {
                            view.appendDynamics(dynamics);
                        }
                    }
                });

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewNotify(Event.HasNewDynamic event) {
        Log.i("", "---receive new dynamic news --> " + event);
        DynamicNoticeTable notice = event.getData();
        if (notice != null) {
            // A notice of type 0 pulls that single dynamic into the list, and any other type only
            // refreshes the notify count; an event without a notice but with the remove flag hides
            // the new-dynamic banner.
            if (notice.getType() == 0) {
                loadNoticeDynamic(notice);
            } else {
                loadNotifyCount();
            }
        } else if (event.isRemoveNotify() && view != null) {
            view.removeNewDynamicBanner();
        }
    }

    /**
     * 加载某个动态
     */
    private void loadNoticeDynamic(DynamicNoticeTable notice) {
        // dynamicRepository is checked too, since this runs from an event at any time after start.
        if (view == null || dynamicRepository == null) {
            return;
        }

        // The dynamic id is sent as a string built by concatenation, together with the notice's
        // belong id.
        dynamicRepository
                .getDynamicInfo(DynamicRequestFactory.createGetDynamicInfoRequest(""
                        + notice.getDynamicId(), notice.getBelongId()), ImClient.getInstance().getUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiSubscriber(view) {
                    @Override
                    public void onHandlerSuccess(ApiResult apiResult) {
                        handleDynamicInfo((GetDynamicInfoResponse) apiResult);
                    }

                    public void handleDynamicInfo(GetDynamicInfoResponse response) {
                        List<UserDynamic> dynamics = response.getSingleList();
                        if (dynamics != null && dynamics.size() > 0) {
                            // Only the first entry of the single list is used.
                            UserDynamic dynamic = dynamics.get(0);
                            String jsonText = dynamic.getContent();
                            try {
                                // The dynamic is typed and its JSON content is parsed into
                                // DynamicContent before it is added; malformed JSON makes Gson
                                // throw, and the dynamic is then dropped.
                                dynamic.setDynamicType(1);
                                Gson gson = new Gson();
                                DynamicContent content = gson.fromJson(jsonText, DynamicContent.class);
                                dynamic.setDynamicContent(content);

                                if (view != null) {
                                    view.addDynamic(dynamic);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();

                            }

                        }
                    }

                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseChange(DynamicActions<Boolean> action) {
        // Both DynamicActions subscribers receive every DynamicActions post, because EventBus
        // matches on the erased parameter type; the action string is what selects this handler's
        // events.
        if (view != null && "action_praise_change".equals(action.getAction())) {
            Boolean liked = action.getObj();
            if (liked != null) {
                // 更新动态的点赞的数据
                List<UserDynamic> baseDynamics = view.getShownDynamics();
                // Only the first shown dynamic whose id equals the action's id is updated; an
                // empty list or no match means nothing happens.
                if (baseDynamics == null || baseDynamics.size() <= 0) {
                    return;
                }

                UserDynamic baseDynamic = null;
                for (UserDynamic dynamic : baseDynamics) {
                    if (dynamic.getDynamicId() == action.getId()) {
                        baseDynamic = dynamic;
                        break;
                    }
                }

                if (baseDynamic == null) {
                    return;
                }
                int indexOf = baseDynamics.indexOf(baseDynamic);

                // Praising sets the flag to 1 and raises the count through addPraise; unpraising
                // sets it to 0 and lowers the count through deletePraise.
                if (liked) {
                    // 点赞动作
                    baseDynamic.setPraised(1);
                    baseDynamic.addPraise();
                } else {
                    // 取消点赞
                    baseDynamic.setPraised(0);
                    baseDynamic.deletePraise();
                }

                view.refreshItem(indexOf);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyChange(DynamicActions<List<DynamicReply>> action) {
        if (view == null) {
            return;
        }

        // Added replies raise the reply count by their number and are appended to the dynamic's
        // reply list, which is created if absent; for example, 3 replies plus 2 new ones gives 5.
        if ("action_reply_change_add".equals(action.getAction())) {
            // 添加评论的动作
            List<DynamicReply> newReplies = action.getObj();
            if (newReplies == null || newReplies.size() <= 0) {
                return;
            }

            List<UserDynamic> baseDynamics = view.getShownDynamics();
            if (baseDynamics == null || baseDynamics.size() <= 0) {
                return;
            }

            UserDynamic baseDynamic = null;
            for (UserDynamic dynamic : baseDynamics) {
                if (dynamic.getDynamicId() == action.getId()) {
                    baseDynamic = dynamic;
                    break;
                }
            }

            if (baseDynamic == null) {
                return;
            }

            // 获取合适的item
            int indexOf = baseDynamics.indexOf(baseDynamic);
            baseDynamic.setReplyNum(baseDynamic.getReplyNum() + newReplies.size());
            ArrayList<DynamicReply> replies = baseDynamic.getDynamicReplies();
            if (replies == null) {
                replies = new ArrayList<>(newReplies.size());
            }
            replies.addAll(newReplies);
            // Setting the list back matters when it was newly created here.
            baseDynamic.setDynamicReplies(replies);
            view.refreshItem(indexOf);
        } else if ("action_reply_change_delete".equals(action.getAction())) {
            // 删除评论的动作
            List<DynamicReply> deletedReplies = action.getObj();
            if (deletedReplies == null || deletedReplies.size() <= 0) {
                return;
            }

            List<UserDynamic> baseDynamics = view.getShownDynamics();
            if (baseDynamics == null || baseDynamics.size() <= 0) {
                return;
            }

            UserDynamic baseDynamic = null;
            for (UserDynamic dynamic : baseDynamics) {
                if (dynamic.getDynamicId() == action.getId()) {
                    baseDynamic = dynamic;
                    break;
                }
            }

            if (baseDynamic == null) {
                return;
            }

            // 获取合适的item
            int indexOf = baseDynamics.indexOf(baseDynamic);

            // Deleted replies lower the count by their number, so 5 minus 1 gives 4; this happens
            // before the null check below, so a dynamic without a reply list gets the new count
            // but no refresh.
            baseDynamic.setReplyNum(baseDynamic.getReplyNum() - deletedReplies.size());
            List<DynamicReply> replies = baseDynamic.getDynamicReplies();
            if (replies == null) {
                return;
            }

            // Walks the list with an explicit iterator so that matching replies can be removed
            // during the walk; a reply is removed when its id matches the id of any deleted reply.
            Iterator<DynamicReply> iter = replies.iterator();
            while (iter.hasNext()) {
                DynamicReply reply = iter.next();
                for (DynamicReply deletedReply : deletedReplies) {
                    if (reply.getDynamicReplyId() == deletedReply.getDynamicReplyId()) {
                        iter.remove();
                    }
                }
            }

            view.refreshItem(indexOf);
        }
    }

    @Override
    protected void updateReplyCount() {
        super.updateReplyCount();
        // dynamic is an inherited field; after the base update, more than 10 replies turns the
        // more-replies flag on, so 11 sets it and 10 leaves it as it was, and nothing here ever
        // turns it off.
        ArrayList<DynamicReply> replies = dynamic.getDynamicReplies();
        if (replies != null) {
            if (replies.size() > 10) {
                dynamic.setMoreDynamicReply(true);
            }
        }
    }
}
