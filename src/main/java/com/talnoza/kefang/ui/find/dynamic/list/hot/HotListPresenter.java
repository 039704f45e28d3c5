/*
 * Presenter for a paged "hot" feed list that keeps the list state and drives a HotContract view.
 * loadDynamics fetches a page through DynamicRepository on an RxJava chain, then mergeResponse
 * folds it into the dynamics list and handleLoaded updates paging state and the view. Pinned items
 * from the latest refresh sit at the head of dynamics, and a cached copy can be shown until the
 * first response arrives. Item actions go through a DynamicActionHelper whose callbacks hand the
 * item back, and the view is refreshed at that item's current index. init must run before events
 * arrive because it registers this presenter on the ImClient event bus; onDestory unregisters it,
 * and in between the bus keeps reply, praise, share and skip changes made elsewhere in step with
 * the list.
 */
package com.talnoza.kefang.ui.find.dynamic.list.hot;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.DynamicActions;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.bean.protocol.PublishCommentResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.DynamicNoticeBean;
import com.talnoza.kefang.bean.http.dynamic.AddDynamicReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.CheckFirstPraisedResponse;
import com.talnoza.kefang.bean.http.dynamic.DeletePraiseResponse;
import com.talnoza.kefang.bean.http.dynamic.DeleteReplyResponse;
import com.talnoza.kefang.bean.http.dynamic.DynamicContent;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.GetHotDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.GetHotDynamicResponse;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.talnoza.kefang.ui.find.dynamic.info.BaseDynamicInfoActivity;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicActionHelper;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicActionHelperImpl;
import com.talnoza.kefang.widget.SkipReportPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotListPresenter implements HotContract.HotPresenter {

    private final static String LOG_TAG = "HotListPresenter";

    /**
     * Performs the network actions for a single item (praise, reply, follow, share, menu); each
     * callback returns the affected item so its row can be found again.
     */
    private DynamicActionHelper<HotDynamic> actionHelper;
    protected DynamicRepository repository;
    /**
     * topDynamics holds the pinned items from the last refresh and always sits at the front of
     * dynamics. dynamics is the full list handed to the view, and list positions from the view
     * index into it.
     */
    private List<HotDynamic> topDynamics, dynamics;

    protected final HotContract.HotView view;
    private String sourceId;
    private TagBean tag;
    /**
     * Items read from the repository cache and shown before the network answers; mergeResponse
     * removes them from dynamics on the next response and sets this to null.
     */
    private List<HotDynamic> cachedDynamics;
    /**
     * Blocks a second praise toggle while one request is running; every praise callback clears it,
     * on success and on error.
     */
    private boolean praiseInProgress;

    /**
     * Paging cursor sent with each request; an empty string asks for the first page.
     */
    String lastHistoryId = "";//最后一条动态的ID

    /**
     * Becomes false when a load-more page comes back empty; updateTag sets it back to true. While
     * false, loads from reattach and refresh-chaining are skipped.
     */
    private boolean hasMore = true;

    /**
     * The presenter hands itself to the view before anything else. tag must be non-null, because
     * loadDynamics and loadCache read tag.getId().
     */
    public HotListPresenter(String sourceId, HotContract.HotView view, TagBean tag) {
        this.view = view;
        this.view.setPresenter(this);
        this.sourceId = sourceId;
        this.tag = tag;
        this.repository = new DynamicRepository();
        this.actionHelper = new DynamicActionHelperImpl<>();
    }

    @Override
    public void updateTag(String sourceId, TagBean tagId) {
        try {
            this.sourceId = sourceId;
            this.tag = tagId;
            hasMore = true;
            if (dynamics != null && dynamics.size() > 0) {
                dynamics.clear();
            }

            if (topDynamics != null && topDynamics.size() > 0) {
                topDynamics.clear();
            }

            if (cachedDynamics != null && cachedDynamics.size() > 0) {
                cachedDynamics.clear();
            }

            this.view.showDynamics(null, false);
            this.view.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TagBean getSelectedTag() {
        return tag;
    }

    @Override
    public void init() {
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }

        this.view.setupList();
        this.view.setupInput();
    }

    @Override
    public void onViewReattached() {
        if ((dynamics == null || dynamics.size() == 0) && hasMore) {
            loadDynamics(true);
        }
    }

    /**
     * The cache is copied into dynamics only when dynamics has not been created yet. After
     * updateTag has cleared an existing list, that empty list is what gets shown.
     */
    private void loadCache() {
        cachedDynamics = repository.getCachedHotDynamics(sourceId, tag.getId());
        if (cachedDynamics != null && cachedDynamics.size() > 0) {
            if (dynamics == null) {
                dynamics = new ArrayList<>(cachedDynamics.size());
                dynamics.addAll(cachedDynamics);
            }
            this.view.showDynamics(dynamics, true);
        }
    }

    @Override
    public void loadDynamics(final boolean isRefresh) {

        if (isRefresh) {
            //列表为空时先显示缓存
            if (dynamics == null || dynamics.size() == 0) {
                if (hasMore) {
                    loadCache();
                }
            }

            lastHistoryId = "";

        }
        // Uses the reserved word "GOOD,_DA"? No: this logs the start of a load together with the
        // current tag's content.
        Log.i("GOOD,_DA", "--start-->" + tag.getContent());
        // Requests at most 20 items after the cursor, for the current source and tag.
        GetHotDynamicRequest request = DynamicRequestFactory.createGetHotDynamicRequest(sourceId, tag.getId(), lastHistoryId, 20);

        // observeOn(io) runs the three repository mappers off the main thread. They extract pinned
        // items, save the response and write the cache, and the cache writer is told whether this
        // is a refresh. Results then return to the main thread for view work.
        repository.getHotDynamic(view.getContext(), request, ImClient.getInstance().getUserName()).observeOn(Schedulers.io()).map(repository.createTopDynamicMapper())
                .map(repository.createHotDynamicSaveMapper()).map(repository.createHotDynamicCacheWriter(sourceId, tag.getId(), isRefresh)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<GetHotDynamicResponse>() {

            @Override
            protected void onSuccess(GetHotDynamicResponse resp) {
                // Responses that arrive after the view is gone are dropped. mergeResponse must run
                // before handleLoaded, because handleLoaded reads the merged dynamics.
                if (view.isActive()) {
                    mergeResponse(resp, isRefresh);
                    handleLoaded(resp, isRefresh);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Stops whichever indicator this load started. It then rebuilds the cursor from
                // the last item so a later load-more resumes where the list ends.
                super.onFailure(code, msg);
                if (view.isActive()) {
                    if (isRefresh) {
                        view.finishRefresh();
                    } else {
                        view.finishLoadMore();
                    }
                    if (dynamics == null || dynamics.size() == 0) {
                        //添加没有数据的提示
                        view.displayLoadingView(2, "我的热情就是一把火，快加把柴吧~");
                    }
                    if (dynamics != null && dynamics.size() > 0) {
                        lastHistoryId = String.valueOf(dynamics.get(dynamics.size() - 1).getHistoryId());
                    }
                }
            }
        });
    }

    /**
     * Refresh case: if the list is empty or holds only pinned items and more pages may exist, a
     * load-more starts at once with an empty cursor. For example, a refresh returning 2 pinned and
     * 0 normal items gives sizes 2 == 2, so the next load begins. Otherwise the refresh indicator
     * stops here.
     */
    private void handleLoaded(GetHotDynamicResponse resp, boolean isPullToRefresh) {
        if (isPullToRefresh) {
            //列表为空或只有置顶项时继续加载下一页
            if (!(dynamics != null && dynamics.size() != 0 && (topDynamics == null || dynamics.size() != topDynamics.size())) && hasMore) {
                lastHistoryId = "";
                loadDynamics(false);
            } else {
                view.finishRefresh();
                view.setLoadMoreEnabled(hasMore);
            }
        } else {
            // An empty cursor means this load-more was chained from a refresh, whose indicator was
            // left running, so it is stopped here.
            if (TextUtils.isEmpty(lastHistoryId)) {
                view.finishRefresh();
            }

            List<HotDynamic> list = resp.getHotDynamicList();
            // An empty page ends paging. The "no more" footer is added only when the list already
            // has rows to sit under.
            if (list != null && list.size() != 0) {
                hasMore = true;
            } else {
                hasMore = false;
                view.setLoadMoreEnabled(hasMore);
                if (dynamics != null && dynamics.size() > 0) {
                    view.addFooterText("没有更多了");
                }
            }
            view.setLoadMoreEnabled(hasMore);
        }
        if (dynamics != null && dynamics.size() > 0) {

            // The cursor moves only when the list holds more than the pinned items. When only
            // pinned items are present, the cursor keeps its earlier value.
            if (topDynamics == null || dynamics.size() != topDynamics.size()) {
                lastHistoryId = String.valueOf(dynamics.get(dynamics.size() - 1).getHistoryId());
            }
            view.displayLoadingView(4, "");

        } else {
            // After a refresh with an empty list the placeholder is not shown here. It is left to
            // the chained load-more, or the list simply stays empty when no more pages exist.
            if (!isPullToRefresh) {

                //添加没有数据的提示
                view.displayLoadingView(2, "我的热情就是一把火，快加把柴吧~");
            }
        }
        view.showDynamics(dynamics, isPullToRefresh);
    }

    /**
     * Cached rows are removed first, matched by equality against cachedDynamics, so they do not
     * duplicate the fresh data.
     */
    private void mergeResponse(GetHotDynamicResponse resp, boolean isPullToRefresh) {
        List<HotDynamic> list = resp.getHotDynamicList();

        if (cachedDynamics != null && cachedDynamics.size() > 0 && dynamics != null) {
            //如果有缓存，则移除
            dynamics.removeAll(cachedDynamics);
            cachedDynamics = null;
        }
        // Refresh drops the old pinned rows, then prepends the new page and then the new pinned
        // rows. For example, [T1, A, B] with pinned [T2] and page [C] becomes [T2, C, A, B];
        // non-pinned rows from earlier loads stay after the new page.
        if (isPullToRefresh) {
            if (dynamics != null) {
                //这里一定要先把置顶的移除一下，否则会和后台返回下来的置顶数据重复
                if (topDynamics != null) {
                    dynamics.removeAll(topDynamics);
                }
            } else {
                dynamics = new ArrayList<>();
            }
            topDynamics = resp.getTopDynamicList();
            if (list != null) {
                dynamics.addAll(0, list);
            }
            //添加置顶项
            if (topDynamics != null) {
                dynamics.addAll(0, topDynamics);
            }
        } else {
            // Load-more appends the page to the end; dynamics must already exist at this point.
            if (list != null && list.size() > 0) {
                dynamics.addAll(list);
            }
        }
    }

    @Override
    public void removeDynamic(boolean success, String dynamicId) {
        if (success) {
            removeDynamicById(dynamicId);
        }
    }

    @Override
    public void onDestory() {
        if (ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().unregister(this);
        }
    }

    /**
     * Returns null when no list exists. A position outside the list throws
     * IndexOutOfBoundsException, and callers dereference the result without checking it.
     */
    private HotDynamic getDynamic(int position) {
        Log.i("GOOD,_DA", "--getDynamic-->" + tag.getContent()+","+dynamics);
        return dynamics != null ? dynamics.get(position) : null;
    }

    @Override
    public void togglePraise(int position) {
        final HotDynamic dy = getDynamic(position);


        // The guard is checked after the lookup, so a bad position still fails even while a toggle
        // is pending.
        if (praiseInProgress) return;
        praiseInProgress = true;

        // A praised value of 1 means the item is already praised, so the toggle removes the
        // praise; any other value adds it.
        final boolean praise = dy.getPraised() == 1;
        if (praise) {
            actionHelper.deletePraise(dy, view.getContext(), new DynamicActionHelper.DynamicCallback<DeletePraiseResponse, HotDynamic>() {

                @Override
                public void onSuccess(DeletePraiseResponse resp, HotDynamic hotDynamic) {
                    praiseInProgress = false;
                    // The row is found again by indexOf because positions may have shifted while
                    // the request ran.
                    if (view.isActive()) view.refreshItem(dynamics.indexOf(hotDynamic));
                }

                @Override
                public void onError(int code, String error) {
                    Logger.warn(LOG_TAG, "" + error);
                    praiseInProgress = false;
                    if (view.isActive()) {
                        view.showToast(TextUtils.isEmpty(error) ? "操作失败,请稍后重试" : error);
                    }
                }
            });
        } else {
            actionHelper.praise(dy, this.view.getContext(), new DynamicActionHelper.DynamicCallback<AddDynamicReplyResponse, HotDynamic>() {


                @Override
                public void onError(int code, String error) {
                    Logger.warn(LOG_TAG, "" + code + "," + error);
                    praiseInProgress = false;
                    if (view.isActive()) {
                        view.showToast(TextUtils.isEmpty(error) ? "操作失败,请稍后重试" : error);
                    }
                }

                @Override
                public void onSuccess(AddDynamicReplyResponse resp, HotDynamic hotDynamic) {
                    Logger.verbose(LOG_TAG, "" + hotDynamic);
                    praiseInProgress = false;
                    if (view.isActive()) {

                        // After a successful praise, the returned reply id is used to check
                        // whether this was the item's first praise.
                        view.refreshItem(dynamics.indexOf(dy));
                        checkFirstPraise(dy, resp.getReplyId());
                    }
                }
            });
        }
    }

    /**
     * When the server reports a first praise, a comment notice is published with kind 3, the reply
     * id, empty content and "0", without a callback. Errors from the check are ignored.
     */
    private void checkFirstPraise(final HotDynamic dy, final int replyId) {
        actionHelper.checkFirstPraise(dy, replyId, view.getContext(), new DynamicActionHelper.DynamicCallback<CheckFirstPraisedResponse, HotDynamic>() {

            @Override
            public void onSuccess(CheckFirstPraisedResponse result, HotDynamic obj) {
                if (result.isFirstPraised()) {
                    actionHelper.publishComment(dy, view.getContext(), 3, replyId, "", "0", null);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    public void openDynamicInfo(int position, DynamicReply reply, boolean showReplyInput) {
        HotDynamic dy = getDynamic(position);
        view.startForResult(buildDetailIntent(position, dy, reply, showReplyInput));
    }

    /**
     * When reply is null, the reply user id and name are sent as empty strings, so the detail
     * screen opens without a reply target.
     */
    private Intent buildDetailIntent(int position, HotDynamic dy, DynamicReply reply, boolean showReplyInput) {
        return BaseDynamicInfoActivity.createHotDynamicReplyIntent(view.getHostActivity(), position, dy, reply != null ? "" + reply.getReplyUserId() : "", reply != null ? reply.getReplyUserName() : "", showReplyInput);
    }

    @Override
    public void openUserSpace(int position) {
        HotDynamic dy = getDynamic(position);
        view.openUserSpace("" + dy.getUserId());
    }

    @Override
    public void followAuthor(int position) {
        HotDynamic dy = getDynamic(position);
        actionHelper.followAuthor(dy, this.sourceId, new DynamicActionHelper.DynamicCallback<ApiResult, HotDynamic>() {

            @Override
            public void onSuccess(ApiResult result, HotDynamic hotDynamic) {
                if (view.isActive()) view.refreshItem(dynamics.indexOf(hotDynamic));
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    public void onShareClick(int position) {
        HotDynamic dy = getDynamic(position);
        actionHelper.share(dy, view.getHostActivity());

    }

    @Override
    public void showMoreMenu(int position, View moreBtn) {
        HotDynamic dy = getDynamic(position);

        actionHelper.showMoreMenu(dy, view.getHostActivity(), moreBtn, new SkipReportPopup.SkipReportListener() {
            @Override
            public void onReported() {
            }

            @Override
            public void onSkipped(String dynamicId) {
                removeDynamicById(dynamicId);
            }
        });
    }

    /**
     * A forward type other than 0 opens the forwarded source by its id. Type 0 builds a bare
     * HotDynamic with only its id set and opens it in the detail screen at position 0.
     */
    @Override
    public void openForward(int position) {
        HotDynamic dy = getDynamic(position);
        DynamicContent.ForwardBean forward = dy.getDynamicContent().getForward();
        if (forward.getType() != 0) {
            view.openForwardedSpace(forward.getForwardId());
        } else {
            HotDynamic refer = new HotDynamic();
            try {
                // If the forward id is not numeric, the error is printed and the detail screen
                // still opens with the object's default id.
                refer.setDynamicId(Integer.valueOf(forward.getForwardId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            view.startForResult(buildDetailIntent(0, refer, null, true));
        }
    }

    @Override
    public void deleteReply(int position, final DynamicReply reply) {
        final HotDynamic dy = getDynamic(position);
        actionHelper.deleteReply(dy, reply, this.view.getContext(), new DynamicActionHelper.DynamicCallback<DeleteReplyResponse, HotDynamic>() {
            @Override
            public void onSuccess(DeleteReplyResponse result, HotDynamic obj) {
                if (view.isActive()) view.refreshItem(dynamics.indexOf(dy));
            }

            @Override
            public void onError(int code, String error) {

            }
        });

    }

    /**
     * Stores the reply target in the helper; sendReply depends on it being set first.
     */
    @Override
    public void setReplyTarget(HotDynamic hd, String replyAtUserId, String replyAtUserName, int position) {
        actionHelper.setReplyTarget(hd, replyAtUserId, replyAtUserName, position);
    }

    @Override
    public void sendReply(String content) {
        // On success the helper's item is expected to hold the new reply as the last element of
        // its reply list. That reply is read for the comment notice: kind 1 when it has no
        // at-user, 2 when it does.
        actionHelper.addDynamicReply(content, view.getContext(), new DynamicActionHelper.DynamicCallback<AddDynamicReplyResponse, HotDynamic>() {

            @Override
            public void onSuccess(AddDynamicReplyResponse result, final HotDynamic obj) {
                if (view.isActive()) {
                    List<DynamicReply> replies = obj.getDynamicReplies();
                    view.refreshItem(dynamics.indexOf(obj));
                    view.setInputVisible(false);
                    view.hideInputPanel();
                    DynamicReply reply = replies.get(replies.size() - 1);
                    actionHelper.publishComment(obj, view.getContext(), TextUtils.isEmpty(reply.getReplyAtUserId()) ? 1 : 2, reply.getDynamicReplyId()
                            , reply.getReplyContent(), reply.getReplyAtUserId(), new ResponseCallback() {
                                @Override
                                public void error(Object o) {
                                    onPublishError((PublishCommentResponse) o);
                                }

                                @Override
                                public void success(Object o) {
                                    onPublishSuccess((PublishCommentResponse) o);
                                }

                                // Each handler forwards to the base callback before recording the
                                // outcome with EventReporter.
                                public void onPublishSuccess(PublishCommentResponse response) {
                                    super.success(response);
                                    EventReporter.reportDynamicReply(true, "list发送评论推送");
                                }

                                public void onPublishError(PublishCommentResponse response) {
                                    super.error(response);
                                    Logger.warn(LOG_TAG, " 发布评论通知失败--->" + response);
                                    EventReporter.reportDynamicReply(true, "list发送评论推送失败");
                                }
                            });
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Keeps counts and reply lists in step with reply changes published elsewhere. The first item
     * with a matching id is updated, and the loop breaks right after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyChange(DynamicActions<List<DynamicReply>> result) {

        if (!this.view.isActive()) return;

        if ("action_reply_change_add".equals(result.getAction())) {
            List<DynamicReply> replies = result.getObj();
            if (replies == null || replies.size() <= 0 || dynamics == null || dynamics.size() <= 0) return;
            for (HotDynamic d : dynamics) {
                if (d.getDynamicId() == result.getId()) {
                    int pos = dynamics.indexOf(d);
                    // The count grows by the number of replies in the event, and a missing reply
                    // list is created before the new replies are appended.
                    d.setReplyNum(d.getReplyNum() + replies.size());
                    ArrayList<DynamicReply> rs = d.getDynamicReplies();
                    if (rs == null) {
                        rs = new ArrayList<>(replies.size());
                    }
                    rs.addAll(replies);
                    d.setDynamicReplies(rs);
                    view.refreshItem(pos);
                    break;
                }
            }

        } else if ("action_reply_change_delete".equals(result.getAction())) {
            List<DynamicReply> replies = result.getObj();
            if (replies == null || replies.size() <= 0 || dynamics == null || dynamics.size() <= 0) return;
            for (HotDynamic d : dynamics) {
                if (d.getDynamicId() == result.getId()) {
                    int pos = dynamics.indexOf(d);
                    // The count drops by the event's reply count whether or not those replies are
                    // in the local list. Local replies are removed by reply id through the
                    // iterator, which avoids concurrent modification.
                    d.setReplyNum(d.getReplyNum() - replies.size());
                    List<DynamicReply> rs = d.getDynamicReplies();
                    if (rs != null) {
                        Iterator<DynamicReply> iterator = rs.iterator();
                        while (iterator.hasNext()) {
                            DynamicReply r = iterator.next();
                            for (DynamicReply r2 : replies) {
                                if (r.getDynamicReplyId() == r2.getDynamicReplyId()) {
                                    iterator.remove();
                                }
                            }
                        }
                        view.refreshItem(pos);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Sets the praised flag to 1 or 0 and adjusts the praise count on the first item with the
     * matching id, then refreshes that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseChange(DynamicActions<Boolean> result) {
        if (!this.view.isActive()) return;
        if ("action_praise_change".equals(result.getAction())) {
            Boolean onOff = result.getObj();
            if (onOff == null || dynamics == null || dynamics.size() <= 0) return;
            for (HotDynamic d : dynamics) {
                if (d.getDynamicId() == result.getId()) {
                    int pos = dynamics.indexOf(d);
                    if (onOff) {
                        d.setPraised(1);
                        d.addPraise();
                    } else {
                        d.setPraised(0);
                        d.deletePraise();
                    }
                    view.refreshItem(pos);
                    break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Actions<DynamicNoticeBean> notice) {
        // A forward notice raises the share count of the matching item and marks it shared.
        if ("action_dynamic_forward".equals(notice.getAction())) {
            DynamicNoticeBean obj = notice.getObj();
            if (obj != null) {
                boolean isToDynamic = obj.isToDynamic();
                if (view.isActive() && dynamics != null && dynamics.size() > 0) {
                    for (HotDynamic d : dynamics) {
                        if (TextUtils.equals(String.valueOf(d.getDynamicId()), obj.getDynamicId())) {
                            d.setShareNum(d.getShareNum() + 1);
                            d.setShared(true);
                            int pos = dynamics.indexOf(d);
                            view.refreshItem(pos);
                            break;
                        }
                    }
                }
            }
        } else if ("action_skip_dynamic".equals(notice.getAction())) {
            // getObj() is dereferenced here without a null check, unlike the forward branch.
            String dynamicId = notice.getObj().getDynamicId();
            if (view.isActive()) {
                removeDynamicById(dynamicId);
            }
        }
    }

    /**
     * Removes the first item whose id matches and tells the view that position. The break is
     * required because removing inside a for-each and continuing the loop would throw
     * ConcurrentModificationException.
     */
    private void removeDynamicById(String dynamicId) {
        if (dynamics != null && dynamics.size() > 0) {
            for (HotDynamic d : dynamics) {
                if (TextUtils.equals(String.valueOf(d.getDynamicId()), dynamicId)) {
                    d.setShareNum(d.getShareNum() + 1);
                    d.setShared(true);
                    int pos = dynamics.indexOf(d);
                    dynamics.remove(pos);
                    view.removeItem(pos);
                    break;
                }
            }
        }
    }
}
