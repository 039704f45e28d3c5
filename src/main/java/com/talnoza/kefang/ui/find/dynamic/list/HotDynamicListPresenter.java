/*
 * Drives a hot-dynamics feed screen. It builds a tag row framed by two fixed entries, requests
 * entries for the selected tag through dynamicRepository, and follows authors through
 * userInfoStore while recording each follow in AttentionCache. Responses are mapped on an io
 * thread and handled on the main thread, where every callback first checks that view is still set.
 * start and destroy pair the EventBus registration. selectTag must run before any load, because
 * both load methods read selectedTag.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.view.View;

import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.dynamic.GetHotDynamicRequest;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.tag.TagCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotDynamicListPresenter extends BaseDynamicListPresenter implements TagCache.TagChangeListener {

    /**
     * Interest labels with a TagBean of id 100 put in front and one of id 200 appended; indexes
     * passed to selectTag point into this list.
     */
    private List<TagBean> tags;
    /**
     * Null until selectTag runs. It is compared by reference, so after the list is rebuilt, even
     * the same index counts as a new selection and reloads.
     */
    private TagBean selectedTag;
    /**
     * Static, so it is shared by every instance in the process: once any refresh succeeds, every
     * later loadDynamics call passes false as refreshing.
     */
    private static boolean isFirstLoad = true;


    public HotDynamicListPresenter(DynamicListContract.View2 view) {
        super(view);
        buildTagList(TagCache.getInstance().observeInterestLabels(this));
        view.finishLoad();
        view.showTags(tags);
        mode = 0;
    }

    private void buildTagList(List<TagBean> interestedTags) {
        if (interestedTags != null) {
            tags = new ArrayList<>(interestedTags.size() + 2);
            tags.addAll(interestedTags);
        } else {
            tags = new ArrayList<>(2);
        }
        // With interest labels [A, B] the list becomes [100, A, B, 200]; with null it is just
        // [100, 200]. HotFragment uses the same ids for its hot and attention tabs.
        tags.add(0, new TagBean(100,""));
        tags.add(tags.size(),new TagBean(200,""));

    }

    @Override
    public void selectTag(int index) {
        super.selectTag(index);
        TagBean tag = tags.get(index);
        // Reloads only when the chosen TagBean is a different object, so re-selecting the current
        // tab sends no request.
        if (selectedTag != tag) {
            selectedTag = tag;
            loadDynamics(0);
        }
    }

    @Override
    public void start() {
        ImClient.getInstance().getEventBus().register(this);
    }

    @Override
    public void destroy() {
        ImClient.getInstance().getEventBus().unregister(this);
        TagCache.getInstance().removeListener(this);
    }


    @Override
    protected void onDynamicPublished(UserDynamic dynamic) {

    }

    @Override
    public Disposable loadDynamics(int idx) {
        // Refreshes the notice count, then requests with refreshing taken from the shared
        // isFirstLoad flag.
        loadNotifyCount();
        return requestDynamics(isFirstLoad);
    }

    @Override
    public Disposable requestDynamics(final boolean refreshing) {
        GetHotDynamicRequest request = DynamicRequestFactory.createGetHotDynamicRequest(ImClient.getInstance().getUserId(), selectedTag.getId(), "", 20);
        // view.getDynamics() is read when the chain is built, before any response arrives, and is
        // handed to the mapper with false; loadMoreDynamics passes true and puts its tag string
        // where this call has an empty string.
        dynamicRepository.getHotDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                .observeOn(Schedulers.io())
                .map(dynamicRepository.createHotDynamicResponseMapper(false, view.getDynamics()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<HotDynamic>>() {
                    @Override
                    protected void onSuccess(List<HotDynamic> result) {
                        if (view == null) {
                            return;
                        }
                        // A refresh replaces the list even with an empty result and clears
                        // isFirstLoad for all instances. Otherwise, an empty result leaves the
                        // shown list as it was.
                        if (refreshing) {
                            isFirstLoad = false;
                            view.setDynamics(result);
                        } else {
                            if (result.size() > 0) {
                                view.setDynamics(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (view == null) {
                            return;
                        }
                        // Only a refresh reacts to failure. Code -9999 with an empty message shows
                        // the failure view, and any other failure shows an empty list.
                        if (refreshing) {
                            if (code == -9999 && "".equals(msg)){
                                view.showLoadFailure();
                            }else {
                                view.setDynamics(new ArrayList<HotDynamic>());
                            }
                        }
                    }
                });


        // The subscription is not handed back; callers always get null.
        return null;
    }

    @Override
    public Disposable loadMoreDynamics(int idx, String tag) {
        GetHotDynamicRequest request = DynamicRequestFactory.createGetHotDynamicRequest(ImClient.getInstance().getUserId(), this.selectedTag.getId(), tag, 20);
        dynamicRepository.getHotDynamic(view.getContext(), request, ImClient.getInstance().getUserName())
                .observeOn(Schedulers.io())
                .map(dynamicRepository.createHotDynamicResponseMapper(true, view.getDynamics()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<HotDynamic>>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Logger.warn("BaseDynamicListPresenter", "加载更多动态列表 error :," + msg);
                        if (view == null) {
                            return;
                        }
                        // Same rule as a failed refresh, except that any other failure appends an
                        // empty list instead of replacing the feed.
                        if (code == -9999 && "".equals(msg)) {
                            view.showLoadFailure();
                        } else {
                            view.appendDynamics(new ArrayList<HotDynamic>());
                        }

                    }

                    @Override
                    public void onSuccess(List<HotDynamic> result) {
                        if (view == null) {
                            return;
                        }
                        view.appendDynamics(result);

                    }
                });




        return null;
    }

    /**
     * Casts to HotDynamic, so every entry given to this presenter must be one; onFollowClick does
     * the same with untyped item data.
     */
    @Override
    public void followAuthor(View view, BaseDynamic dynamic, int position) {
        //关注动作
        followUser(view,(HotDynamic) dynamic,position);
    }

    public void onFollowClick(View view, Object data, int position) {
        followUser(view,(HotDynamic) data,position);
    }

    /**
     * Runs the base followAuthor first, then shows loading and asks userInfoStore to add the
     * author, with the author id passed as a string.
     */
    public void followUser(final View view, final HotDynamic dynamic, final int position) {
        super.followAuthor(view,dynamic,position);
        this.view.showLoading("");
        userInfoStore.addAttention(ImClient.getInstance().getUserId(), "" + dynamic.getUserId(), new ResponseCallback<AddAttentionRequest, AddAttentionResponse>(this.view){
            @Override
            public void error(AddAttentionResponse errData) {
                onAddFailed((AddAttentionResponse) errData);
            }

            @Override
            public void success(AddAttentionResponse response) {
                onAddSuccess((AddAttentionResponse) response);
            }

            // Runs the base success handling first. The follow is recorded only when the response
            // carries data, so a success with null data changes nothing locally.
            public void onAddSuccess(AddAttentionResponse response) {
                super.success(response);
                AddAttentionResponse.Response data = response.getData();
                if (data != null) {
                    // Marks the entry followed, then builds an attention row. The stranger id and
                    // link id come from the response, and the create time is parsed from the
                    // response time. The row is stored through AttentionCache before the screen is
                    // told. The parameter view is the clicked View, which is why the screen is
                    // reached as HotDynamicListPresenter.this.view.
                    dynamic.setFollowType(1);
                    // 更新本地缓存
                    ImAttentionTable attention = new ImAttentionTable();
                    attention.setUserId(ImClient.getInstance().getUserId());
                    attention.setStrangerPhoto(dynamic.getPhoto());
                    attention.setStrangerName(dynamic.getUserName());
                    attention.setRecoverChatTime(0L);
                    attention.setStrangerId(data.getStrangerId());
                    attention.setAttentionStatus(1);
                    attention.setStrangerLinkId(data.getStrangerLinkId());
                    attention.setCreateTime(DateUtils.parseIsoMillis(response.getTime()));
                    AttentionCache.getInstance().insertOrReplaceAndNotify(attention);
                    HotDynamicListPresenter.this.view.showFollowed(view,dynamic, position);
                    EventReporter.reportAttention(true, true);
                }
            }

            // On failure, runs the base error handling and reports a failed attention; the entry's
            // follow type is left unchanged.
            public void onAddFailed(AddAttentionResponse response) {
                super.error(response);
                EventReporter.reportAttention(false, true);
            }
        });

    }

    /**
     * Delivered on the main thread between start and destroy. A notice with a nonzero type
     * refreshes the notice count; a type-0 notice is ignored. An event without a notice removes
     * the new-dynamic banner only when it asks for removal and the view is still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewNotify(Event.HasNewDynamic event) {
        Logger.verbose("BaseDynamicListPresenter", "---receive new dynamic news --> " + event);
        DynamicNoticeTable content = event.getData();
        if (content != null) {
            if (content.getType() != 0) {
                loadNotifyCount();
            }
        } else {
            if (event.isRemoveNotify()) {
                if (view != null) {
                    view.removeNewDynamicBanner();
                }
            }

        }
    }

    @Override
    public void onTagsChanged2(List<TagBean> tags) {
        if (view != null) {
            buildTagList(tags);
            view.showTags(this.tags);
        }
    }

    @Override
    protected void updateReplyCount() {
        // After the base updates the count, the entry is flagged as having more replies when its
        // reply count is above three: 4 replies set the flag, while 3 clear it.
        super.updateReplyCount();
        //设置展开本地的回复
        ((HotDynamic) dynamic).setMoreDynamicReply(((HotDynamic) dynamic).getReplyNum() > 3);
    }


}
