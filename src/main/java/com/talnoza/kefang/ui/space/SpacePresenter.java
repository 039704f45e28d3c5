/*
 * Drives a user's space screen as the presenter between the view and SpaceRepository: it shows the
 * locally stored space first, then refreshes it from the network, saves the result and applies it
 * to the view. restoreState must come first because it is the only place that sets spaceUserId.
 * start() then sets the attached flag that gates network loads and applySpaceInfo, registers the
 * cache listeners and the event-bus subscription, and destroy() undoes all three. Follow, praise
 * and visit reports go through the repository and update the view, the attention cache and the
 * local space record. Decoration and label edits made elsewhere arrive as event-bus events that
 * patch decorateList, labList and the view.
 */
package com.talnoza.kefang.ui.space;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.SpaceTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.cache.SpaceOperator;
import com.talnoza.kefang.AppConfig;
import com.talnoza.kefang.MainApplication;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.SpaceChatItemBean;
import com.talnoza.kefang.bean.http.friend.GetAttentionResponse;
import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.GetSpaceBaseInfoResponse;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;
import com.talnoza.kefang.bean.http.space.SpaceRoomMessage;
import com.talnoza.kefang.helper.OfflineMessageSync;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.talnoza.kefang.ui.space.util.BitmapCache;
import com.talnoza.kefang.ui.space.util.ChatTextUtils;

public class SpacePresenter implements SpaceContract.SpacePresenter {
    /**
     * TAG is the simple class name with "1" appended, so log lines read "SpacePresenter1".
     */
    private static final String TAG = SpacePresenter.class.getSimpleName() + 1;
    private SpaceContract.SpaceView view;
    private SpaceRepository repository;

    /**
     * Link id of the current user's follow of this space's owner. A positive value means already
     * followed, and attentionSpace runs only while it is zero or less. It is set from follow
     * responses, AttentionBean events and attention-cache changes.
     */
    protected int strangerLinkId;
    /**
     * Owner of the displayed space, set only in restoreState. Every request, cache match and
     * own-space check compares against it.
     */
    private String spaceUserId;
    /**
     * 空间装饰数据
     */
    private SpaceDecorate decorate;

    /**
     * 访客数
     */
    private int visitorNum;
    /**
     * Background category, taken from the space info or from a replaced background. showTitle sets
     * it to "空间" when it is empty.
     */
    private String bgCategory;
    /**
     * True when spaceUserId is the logged-in user. It selects the visitor-count title, allows the
     * decorate-limit update and turns off attention callbacks.
     */
    private boolean isSelf;
    /**
     * Read from the saved state with a default of true, and passed as the first argument of
     * showSpace once the background is drawn.
     */
    private boolean isFromSpace;

    /**
     * Set true by showBackground or setContentShown. While it is false, isLoading reports busy and
     * start() reloads the space. A blacked network result sets it back to false.
     */
    private boolean isShown = false;

    /**
     * Starts true and turns false only after a network load that is not blacked, so
     * reportEnterSpace sends its visit request only after that point.
     */
    private boolean isLoaded = true;

    /**
     * One-shot switch. attentionSpace clears it so the next onAttentionChanged call skips its view
     * update, and that call always sets it true again.
     */
    private boolean ignoreAttentionChange = true;

    //列表数据
    private ArrayList<SpaceLabInfo> labList = new ArrayList<>();
    /**
     * Decorations other than the top one (type id 1). getDecorateList and showDecorateList hand
     * out this instance itself, so the event handlers below edit the same list.
     */
    private ArrayList<DecorateInfo> decorateList = new ArrayList<>();

    /**
     * The type-id-1 item from the last setDecorateList call, whose source md5 selects the
     * background bitmap. It is not reset when a later list has no such item.
     */
    private DecorateInfo topDecorate;

    private String userName;
    private String userPhoto;
    private boolean isMale;


    private AttentionCache.AttentionListener attentionListener;
    private SpaceOperator.SpaceCallback spaceListener;
    private boolean isPraised;
    private boolean isPraising;
    private boolean isAttached;

    /**
     * Static, so offline messages are pulled at most once per process: on the first unblocked
     * network load of the user's own space.
     */
    private static boolean isOfflineSynced = false;
    /**
     * Static. While it is true, reportEnterSpace skips the visit report for the user's own space.
     */
    private static boolean isEnterReported = false;
    private int fansNum;
    /**
     * Taken from the last network response. When set, it stops visit reports and showBackground.
     */
    private boolean isBlacked;

    /**
     * Wires the view before anything else: bindViews first, then setPresenter. restoreState and
     * start must follow, since spaceUserId is only set in restoreState.
     */
    public SpacePresenter(SpaceContract.SpaceView view) {
        this.view = view;
        repository = new SpaceRepository();
        view.bindViews();
        view.setPresenter(this);
        this.decorate = new SpaceDecorate();
    }


    @Override
    public void start() {
        // Set first because loadSpaceFromNet and applySpaceInfo do nothing while detached.
        isAttached = true;
        //监听关注取消关注
        if (null == attentionListener) {
            // Built once and kept until destroy nulls it, so a repeated start() passes the same
            // listener object to the cache again.
            attentionListener = new AttentionCache.AttentionListener() {
                @Override
                public void onListChanged(int type, List<ImAttentionTable> list) {
                }

                @Override
                public void onEntityChanged(int type, ImAttentionTable data) {
                    ImAttentionTable table = (ImAttentionTable) data;
                    Log.i(TAG, "isSelf =" + isSelf + ", StrangerId = " + table.getStrangerId() + ", userId = "
                            + table.getUserId());
                    // Attention changes are ignored on the user's own space. Types 0 and 3 count
                    // as followed and type 1 as unfollowed; onAttentionChanged then filters by
                    // stranger id.
                    if (!isSelf) {
                        switch (type) {
                            case 0:
                            case 3:
                                onAttentionChanged(true, table);
                                break;
                            case 1:
                                onAttentionChanged(false, table);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
        }
        AttentionCache.getInstance().addListener(attentionListener);

        if (null == spaceListener) {
            // Space-record changes of types 0 and 3 refresh the fans count through onFansChanged,
            // which matches on the space id.
            spaceListener = new SpaceOperator.SpaceCallback() {
                @Override
                public void onListChanged(int type, List<SpaceTable> list) {

                }

                @Override
                public void onEntityChanged(int type, SpaceTable data) {
                    SpaceTable table = (SpaceTable) data;
                    switch (type) {
                        case 0:
                        case 3:
                            onFansChanged(table);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        SpaceOperator.getInstance().addListener(spaceListener);

        // Guarded because registering the same subscriber twice on the greenrobot event bus
        // throws.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
        //加载空间
        if (!isShown) {
            // Skipped once the content is shown, so calling start() again after the background is
            // drawn does not reload.
            loadSpaceInfo();
        }
    }

    @Override
    public void destroy() {
        // Clearing the attached flag makes in-flight loads skip applying their results. The
        // listeners are nulled so the next start() builds new ones.
        isAttached = false;
        AttentionCache.getInstance().removeListener(attentionListener);

        SpaceOperator.getInstance().removeListener(spaceListener);

        ImClient.getInstance().getEventBus().unregister(this);
        spaceListener = null;
        attentionListener = null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            spaceUserId = savedInstanceState.getString("userId");
            // A missing key defaults to true. A missing userId leaves isSelf false, because equals
            // on null returns false.
            isFromSpace = savedInstanceState.getBoolean("isFromSpace", true);
            if (ImClient.getInstance().getUserId().equals(spaceUserId)) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
    }

    @Override
    public void loadSpaceInfo() {
        // Two-stage load: the stored space is read on an IO thread and applied on the main thread,
        // then refreshed from the network. In RxJava 2 a null returned from map becomes an error,
        // so a missing local record takes the error branch.
        Observable.just(1).subscribeOn(Schedulers.io()).map(new Function<Integer, GetSpaceBaseInfoResponse>() {
            @Override
            public GetSpaceBaseInfoResponse apply(Integer integer) throws Exception {
                return repository.loadLocalSpace(spaceUserId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetSpaceBaseInfoResponse>() {
            @Override
            public void accept(GetSpaceBaseInfoResponse space) throws Exception {
                //应用
                applySpaceInfo(space);
                // Silent because stored content is already on screen, so a network failure shows
                // no alert.
                loadSpaceFromNet(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable u) throws Exception {
                Logger.verbose(TAG, "----load space from DB error ==>" + u.getMessage());
                if (view != null) {
                    // Nothing stored to show, so the view shows its loading state, and a failed
                    // network load will alert the user.
                    view.setSpaceLoading(true, isSelf);
                    loadSpaceFromNet(false);
                }
            }
        });
    }

    /**
     * isSilence only suppresses the error alert; success handling is the same either way.
     */
    private void loadSpaceFromNet(final boolean isSilence) {
        if (isAttached) {
            BaseApiSubscriber<ApiResult> spaceObserver = new BaseApiSubscriber<ApiResult>() {
                @Override
                protected void onHandlerSuccess(ApiResult data) {
                    onSpaceLoaded((GetSpaceBaseInfoResponse) data);
                }

                protected void onSpaceLoaded(GetSpaceBaseInfoResponse space) {
                    // Recorded before applySpaceInfo so that visit reports and showBackground see
                    // the block state.
                    isBlacked = space.isBlacked();
                    //应用
                    applySpaceInfo(space);
                    if (!isBlacked) {
                        // Clearing isLoaded is what lets reportEnterSpace send. Entry is therefore
                        // reported only after a fresh unblocked network load, never from the
                        // stored copy alone.
                        isLoaded = false;
                        reportEnterSpace();
                        String userId = ImClient.getInstance().getUserId();
                        // Offline messages are pulled only on the user's own space and at most
                        // once per process.
                        if (userId.equals(spaceUserId) && (!isOfflineSynced)) {
                            isOfflineSynced = true;
                            OfflineMessageSync.getInstance().pullOfflineMessages(MainApplication.getAppContext(), userId, spaceUserId);
                        }
                    } else {
                        // A blacked space resets isShown, so isLoading reports busy again and
                        // praise and follow stay disabled.
                        isShown = false;
                    }
                }

                @Override
                public void onHandlerError(int code, String message) {
                    super.onHandlerError(code, message);
                    if (!isSilence && view != null) {
                        ToastUtil.showAlert(view.getContext(), "网络异常", "请检查网络环境");
                    }
                }
            };
            // The map runs on the IO thread and saves only successful responses locally. Every
            // response, successful or not, is still handed to the main-thread subscriber.
            repository.getSpaceBaseInfo(DynamicRequestFactory.buildSpaceInfoRequest(ImClient.getInstance().getUserId(), spaceUserId), ImClient.getInstance().getUserName())
                    .subscribeOn(Schedulers.io()).map(new Function<GetSpaceBaseInfoResponse, GetSpaceBaseInfoResponse>() {
                @Override
                public GetSpaceBaseInfoResponse apply(GetSpaceBaseInfoResponse space) throws Exception {
                    Logger.verbose(TAG, "-----load space net ==> " + space);
                    if (space.isSuccess()) {
                        repository.saveSpaceBaseInfo(space, false);
                    }
                    return space;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(spaceObserver);
        }
    }

    @Override
    public void praiseSpace() {
        // Runs only when not busy, meaning no praise request is in flight and the space content is
        // shown. The request flag is the opposite of the current state: 1 to praise, 0 to
        // withdraw.
        if (!isLoading()) {
            isPraising = true;
            repository.praiseSpace(view.getContext(), DynamicRequestFactory.buildPraiseRequest(ImClient.getInstance().getUserId(), spaceUserId, isPraised ? 0 : 1), ImClient.getInstance().getUserName())
                    .subscribe(new BaseApiSubscriber<ApiResult>(view) {
                        @Override
                        protected void onHandlerSuccess(ApiResult response) {

                            Logger.verbose(TAG, "空间success 点赞==> " + response.toString());
                            isPraising = false;
                            // Reported with the state before the toggle, then flipped. showPraise
                            // gets -1 in place of a count along with the new state, and the local
                            // record is updated to match.
                            EventReporter.reportSpacePraise(true, isPraised);
                            isPraised = !isPraised;
                            if (view != null) {
                                view.showPraise(-1, isPraised);
                            }
                            repository.updateLocalPraise(spaceUserId, isPraised);
                        }

                        @Override
                        public void onHandlerError(int code, String message) {
                            super.onHandlerError(code, message);
                            // On failure isPraised keeps its value; only the busy flag is cleared.
                            isPraising = false;
                            EventReporter.reportSpacePraise(false, isPraised);
                        }
                    });
        }
    }

    @Override
    public void attentionSpace() {
        // Follow only, with no unfollow path here. It runs when not busy and no follow link exists
        // yet.
        if (!isLoading() && strangerLinkId <= 0) {
            view.showLoading("关注中...");
            repository.addAttention(view.getContext(), DynamicRequestFactory.buildAttentionRequest(ImClient.getInstance().getUserId(), spaceUserId), ImClient.getInstance().getUserName())
                    .subscribe(new BaseApiSubscriber(view) {
                        @Override
                        protected void onHandlerSuccess(ApiResult data) {
                            GetAttentionResponse attention = (GetAttentionResponse) data;
                            handleAttentionResponse(attention);
                        }

                        protected void handleAttentionResponse(GetAttentionResponse attention) {
                            if (attention != null) {
                                Logger.verbose(TAG, "空间success 关注 ==> " + attention.toString());
                                // Cleared so the next onAttentionChanged call skips its view
                                // update, since this handler updates the view itself.
                                ignoreAttentionChange = false;
                                strangerLinkId = attention.getStrangerLinkId();
                                //将数据插入数据库
                                ImAttentionTable imAttention = new ImAttentionTable();
                                imAttention.setUserId(ImClient.getInstance().getUserId());
                                imAttention.setStrangerPhoto(userPhoto);
                                imAttention.setStrangerName(userName);
                                imAttention.setRecoverChatTime(0L);
                                imAttention.setStrangerId(spaceUserId);
                                imAttention.setStrangerLinkId(strangerLinkId);
                                imAttention.setAttentionStatus(1);
                                imAttention.setCreateTime(System.currentTimeMillis());
                                AttentionCache.getInstance().insertOrReplaceAndNotify(imAttention);
                                if (view != null) {
                                    view.showSpace(true, isSelf);
                                    // The fans count is raised locally by one (for example 99
                                    // becomes 100) without another request.
                                    fansNum++;
                                    view.showFansCount(ChatTextUtils.formatCount(fansNum));
                                }
                            } else {
                                Logger.verbose(TAG, "关注 error==>null ");
                            }
                        }
                    });
        }
    }

    @Override
    public SpaceDecorate getDecorate() {
        return decorate;
    }

    @Override
    public void setDecorate(SpaceDecorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public void reportEnterSpace() {
        // Sends only after an unblocked network load has cleared isLoaded and while a view exists.
        // On the user's own space it is also skipped while the static isEnterReported is set.
        if (!isBlacked && !isLoaded && view != null) {
            if (!(ImClient.getInstance().getUserId().equals(spaceUserId)&&isEnterReported )) {
                // Flag 1 marks entering the space. reportExitSpace sends 0 on leaving.
                repository.accessSpace(view.getContext(), DynamicRequestFactory.buildVisitRequest(ImClient.getInstance().getUserId(), spaceUserId, 1), ImClient.getInstance().getUserName())
                        .subscribe(new BaseApiSubscriber<ApiResult>() {
                            @Override
                            protected void onHandlerSuccess(ApiResult data) {
                                Logger.verbose(TAG, "进入空间:" + spaceUserId + "成功" + data.toString());
                            }

                            @Override
                            public void onHandlerError(int code, String message) {
                                super.onHandlerError(code, message);
                                Logger.verbose(TAG, "进入空间:" + spaceUserId + "失败");
                            }
                        });
            }
        }
    }

    @Override
    public void reportExitSpace() {
        if (!isBlacked && view != null) {
            // Leave reports go out only for other users' spaces, and unlike entry, isLoaded is not
            // checked.
            if (!ImClient.getInstance().getUserId().equals(spaceUserId)) {
                repository.accessSpace(view.getContext(), DynamicRequestFactory.buildVisitRequest(ImClient.getInstance().getUserId(), spaceUserId, 0), ImClient.getInstance().getUserName())
                        .subscribe(new BaseApiSubscriber<ApiResult>() {
                            @Override
                            protected void onHandlerSuccess(ApiResult data) {
                                Logger.verbose(TAG, "退出空间:" + spaceUserId + "成功" + data.toString());
                            }

                            @Override
                            public void onHandlerError(int code, String message) {
                                super.onHandlerError(code, message);
                                Logger.verbose(TAG, "退出空间:" + spaceUserId + "失败");
                            }
                        });
            }
        }
    }

    @Override
    public void setDecorateList(List<DecorateInfo> itemBeans) {
        // A null list leaves the current decorations and top decoration untouched.
        if (itemBeans != null) {
            if (decorateList != null) {
                decorateList.clear();
            }

            for (DecorateInfo item : itemBeans) {

                // Type id 1 is kept apart as the top decoration, and if several appear the last
                // one wins. All others go into decorateList in input order.
                if (item.getDecorateTypeId() == 1) {

                    this.topDecorate = item;
                } else {

                    if (decorateList == null) {
                        decorateList = new ArrayList<>();
                    }
                    decorateList.add(item);
                }
            }
            // Always reloads the background, even when topDecorate was kept from an earlier list.
            loadTopDecorate();
        }

    }

    @Override
    public boolean isMale() {
        return isMale;
    }

    @Override
    public void setContentShown(boolean shown) {
        isShown = shown;
    }

    @Override
    public ArrayList<DecorateInfo> getDecorateList() {
        // Returns the live list, not a copy, so changes made by callers show up here.
        Logger.debug(TAG, "=======get----size:" + decorateList.size());

        return decorateList;
    }

    @Override
    public ArrayList<SpaceLabInfo> getLabList() {
        return labList;
    }

    @Override
    public String getSpaceId() {
        return spaceUserId;
    }

    @Override
    public String getUserName() {
        return userName;
    }


    @Override
    public String getUserPhoto() {
        return userPhoto;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetCardResponse.Response response) {
        if (view != null) {
            // Because && binds before ||, a card with partner id "0" matches only on the user's
            // own space. Any card whose partner id equals the space owner also matches.
            if (response.getPartnerId().equals("0") && spaceUserId.equals(ImClient.getInstance().getUserId())
                    || response.getPartnerId().equals(spaceUserId)) {
                if (response.getItem() != null) {
                    boolean isAvailable = false;
                    if (response.getItem() instanceof GetContactsResponse.FriendBean) {
                        GetContactsResponse.FriendBean bean = (GetContactsResponse.FriendBean) response.getItem();
                        // Friends are shown by their remark when one is set, otherwise by their
                        // user name.
                        this.userName = TextUtils.isEmpty(bean.partnerRemark) ? bean.userName : bean.partnerRemark;
                        this.userPhoto = bean.photo;
                        isAvailable = true;
                    } else if (response.getItem() instanceof GroupMemberBean) {

                        GroupMemberBean bean = (GroupMemberBean) response.getItem();
                        this.userName = bean.userName;
                        this.userPhoto = bean.photo;
                        isAvailable = true;

                    } else if (response.getItem() instanceof UserInfoBean) {

                        UserInfoBean bean = (UserInfoBean) response.getItem();
                        this.userName = bean.getUserName();
                        this.userPhoto = bean.getPhoto();
                        isAvailable = true;
                    }

                    // Only the three handled item types update the header; any other type is
                    // ignored.
                    if (isAvailable) {

                        // The fans count shown here comes from the card response, and fansNum
                        // itself is left unchanged.
                        view.showFansCount(ChatTextUtils.formatCount(response.getFansNum()));
                        view.showUserPhoto(userPhoto);
                        showTitle();

                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetAttentionListResponse.AttentionBean bean) {
        if (view != null) {
            if (bean != null && bean.strangerId.equals(spaceUserId)) {
                // A positive link id means followed. The same value also decides whether
                // attentionSpace may run.
                strangerLinkId = bean.strangerLinkId;
                if (bean.strangerLinkId > 0) {

                    view.showSpace(true, false);
                } else {
                    view.showSpace(false, false);
                }
            }
        }
    }

    /**
     * 保存粉丝数
     */
    private void saveFansNum(int num) {
        // observeOn moves the emission onto an IO thread, so the database write runs off the
        // caller's thread.
        Observable.just(num).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(Integer integer) throws Exception {
                SpaceOperator.getInstance().updateFansNum(spaceUserId, integer, true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateSavedEvent(SpaceDecorateEvents.DecorateUpdateEvent decorateEvent) {
        Logger.verbose(TAG, "-------接收更新 装饰or标签 ");
        if (view != null) {
            // Labels are replaced wholesale by the event's list. A null list from the event leaves
            // them empty.
            if (labList != null) {
                labList.clear();
            } else {
                labList = new ArrayList<>();
            }
            Logger.debug(TAG, "-----更新----" + decorateEvent.getLabelList() + ",," + decorateEvent.getDecorateList());
            if (decorateEvent.getLabelList() != null)
                labList.addAll(decorateEvent.getLabelList());
            List<DecorateInfo> dList = decorateEvent.getDecorateList();
            if (dList != null) {
                if (decorateList != null) {
                    // removeAll then addAll drops entries that DecorateInfo.equals finds equal to
                    // the updated ones and appends the new versions at the end.
                    decorateList.removeAll(dList);
                    decorateList.addAll(dList);
                }
                view.updateDecorates(dList);
            }
            view.showLabels(labList);
            view.restoreLabels(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateReplaceEvent(SpaceDecorateEvents.DecorateReplaceEvent decorateEvent) {
        Logger.verbose(TAG, "-------接收替换 装饰 ");
        if (view != null) {
            if (decorateEvent.getDecorateInfo() != null) {
                DecorateInfo decorateInfo = decorateEvent.getDecorateInfo();
                Logger.debug(TAG, "----替换-----" + decorateInfo);
                //当前替换背景
                if (decorateInfo.getType() == 1) {
                    view.applyBackground(decorateInfo);
                    bgCategory = decorateInfo.getDirectFatherName();
                    showTitle();
                } else {
                    view.replaceDecorateAt(decorateEvent.getPosition(), decorateEvent.getDecorateInfo());

                    //全局替换
                    DecorateInfo oldInfo = new DecorateInfo();
                    oldInfo.setDecorateUserId(decorateEvent.getPosition());
                    Logger.debug(TAG, "替换前----size:" + decorateList.size());
                    decorateList.remove(oldInfo);
                    decorateList.add(decorateEvent.getDecorateInfo());

                    Logger.debug(TAG, "替换后=========" + " > size:" + decorateList.size());
                }
                view.restoreLabels(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateAddEvent(SpaceDecorateEvents.DecorateAddEvent decorateEvent) {
        Logger.verbose(TAG, "-------接收新增 装饰 ");
        if (view != null) {
            if (decorateEvent.getDecorateInfo() != null) {
                Logger.debug(TAG, "---新增-----" + decorateEvent.getDecorateInfo());
                // The commit type is reset to 0 before the view builds the item. The item joins
                // decorateList only if the view created one, which keeps the list and the view in
                // step.
                decorateEvent.getDecorateInfo().setCommitType(0);
                if (view.createDecorateItem(decorateEvent.getDecorateInfo()) != null) {
                    decorateList.add(decorateEvent.getDecorateInfo());
                }
                Logger.debug(TAG, "======新增前------size:" + decorateList.size());
                Logger.debug(TAG, "======新增后------size:" + decorateList.size());
                view.restoreLabels(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateDeleteEvent(SpaceDecorateEvents.DecorateDeleteEvent decorateEvent) {
        Logger.verbose(TAG, "-------接收删除 装饰 ");
        if (view != null && decorateEvent != null) {
            // The same object is removed from both the list and the view's decorate group.
            DecorateInfo oldInfo = decorateEvent.getDecorateInfo();
            Logger.debug(TAG, "======删除前------size:" + decorateList.size());
            if (decorateList != null) {
                decorateList.remove(oldInfo);
                Logger.debug(TAG, "======删除后------size:" + decorateList.size());
            }
            view.getDecorateGroup().removeDecorate(oldInfo);

            view.restoreLabels(true);
        }
    }


    private boolean isLoading() {
        // Busy while a praise request runs or before the space content is shown.
        return isPraising || !isShown;
    }

    private void showRoomMessages(List<SpaceRoomMessage> msgList) {
        // Shows at most three chat items, each parsed as a text message. A message that fails to
        // parse is skipped and the next is tried. Example: for five messages with the second
        // malformed, items come from the first, third and fourth.
        List<SpaceChatItemBean> chatItems = new ArrayList<>(3);
        if (msgList != null && msgList.size() > 0) {
            for (SpaceRoomMessage message : msgList) {
                try {
                    if (chatItems.size() < 3) {
                        Gson gson = new Gson();
                        Type txtType =
                                new TypeToken<MessageRequest<MessageRequest.TxtBody>>() {
                                }.getType();
                        MessageRequest<MessageRequest.TxtBody> body = gson.fromJson(message.getItem(), txtType);

                        com.talnoza.imkit.bean.protocol.MessageRequest.Request request = body.getData();

                        chatItems.add(new SpaceChatItemBean(request.getSenderInfo().getPhoto(), body.getData().getBody().getText(), body.getId()));
                        Logger.verbose(TAG, "====MessageRequest==" + body);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (chatItems.size() == 0) {
            Logger.verbose(TAG, "=====empty chat room message ");
            // When no message parses, a single placeholder item is shown, with "#{ADD}#" as its id
            // and no photo or text.
            chatItems.add(new SpaceChatItemBean(null, null, "#{ADD}#"));
        }
        if (view != null) {
            view.showChatMessages(chatItems);
        }

    }

    private void applySpaceInfo(GetSpaceBaseInfoResponse space) {
        // Ignored while detached, so results that arrive after destroy touch neither state nor
        // view.
        if (isAttached) {
            if (isSelf && space.getDecorateMaxNum() > 0) {
                // For the owner, a positive decorate limit from the server overwrites the app-wide
                // maximum.
                AppConfig.MAX_DECORATE_COUNT = space.getDecorateMaxNum();
            }

            visitorNum = space.getVisitorNum();
            this.userName = space.getUserName();
            // The partner name wins over the user name when set, overwriting the assignment just
            // above.
            if (TextUtils.isEmpty(space.getUserPartnerName())) {
                this.userName = space.getUserName();
            } else {
                this.userName = space.getUserPartnerName();
            }
            this.userPhoto = space.getPhoto();
            this.bgCategory = space.getBgCategory();
            this.fansNum = space.getFans_num();
            this.isPraised = space.isPraised();
            this.isMale = space.getSex() == 1;
            // A null label list keeps the current labels.
            if (space.getLabList() != null) {
                labList.clear();
                labList.addAll(space.getLabList());
            }
            if (view != null) {
                showTitle();
                view.showUserPhoto(userPhoto);
                view.showFansCount(ChatTextUtils.formatCount(fansNum));
                // The first argument is true when the space is blacked or already followed.
                view.setBlackState(space.isBlacked() || space.isAttentioned(), false);
                if (space.isBlacked()) {
                    view.showSpaceHidden();
                } else {
                    view.showPraise(space.getPraiseNum(), space.isPraised());
                    view.showSpace(space.isAttentioned(), false);
                    showRoomMessages(space.getRoomMsgList());
                    // Decorations, the background load and fans persistence happen only for
                    // unblocked spaces with a view. setDecorateList goes on to load the top
                    // background.
                    setDecorateList((ArrayList<DecorateInfo>) space.getDecorateList());
                    saveFansNum(fansNum);
                }
            }
        }
    }

    /**
     * 载入顶部装饰
     */
    private void loadTopDecorate() {
        // Without a top decoration that has a non-empty md5, no background is loaded, so isShown
        // stays false.
        if (topDecorate != null && view != null) {
            if (!TextUtils.isEmpty(topDecorate.getSourceMd5())) {
                Observable.just(topDecorate.getSourceMd5()).subscribeOn(Schedulers.io())
                        .map(new Function<String, Bitmap>() {
                            @Override
                            public Bitmap apply(String md5) throws Exception {
                                Bitmap result;
                                // A null result, whether from being detached or from the cache, is
                                // an error in RxJava 2. Like a thrown error, it ends in the
                                // fallback background below.
                                if (!isAttached) {
                                    result = null;
                                } else {
                                    Point point = SystemUtils.getScreenSize(view.getContext());
                                    // The screen size is recorded in decorate before the cached
                                    // bitmap is used, and the cached bitmap itself is shown
                                    // unscaled.
                                    decorate.setScreenWidth(point.x);
                                    decorate.setScreenHeight(point.y);
                                    result = BitmapCache.getInstance().get(view.getContext(), md5);
                                }
                                return result;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap b) throws Exception {
                        showBackground(b);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable u) throws Exception {
                        // Fallback: the bundled background resource is scaled to the screen before
                        // display.
                        showBackground(scaleBackground(ImageLoader2.getInstance().loadBitmapResource(view.getContext(), R.mipmap.ic_space_decorate_bg)));
                    }
                });
            }
        }
    }

    /**
     * 缩放空间背景
     */
    @Nullable
    private Bitmap scaleBackground(Bitmap sourceBitmap) {
        // Scales to the screen width, keeping the aspect ratio, then center-crops to the screen
        // height. Example: a 720x2000 source on a 1080x1920 screen scales by 1.5 to 1080x3000; the
        // crop starts at (3000-1920)/2 = 540 and keeps 1920 rows. Returns null when there is no
        // source bitmap, view or context.
        Bitmap scaledBitmap = null;
        if (sourceBitmap != null && view != null && view.getContext() != null) {
            int height = sourceBitmap.getHeight();
            int width = sourceBitmap.getWidth();
            Point point = SystemUtils.getScreenSize(view.getContext());
            float scaleWidth = (float) point.x / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            // decorate keeps the unscaled source size together with the screen size.
            decorate.setBackgroundWidth(width);
            decorate.setBackgroundHeight(height);
            decorate.setScreenWidth(point.x);
            decorate.setScreenHeight(point.y);
            scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
            int newHeight = scaledBitmap.getHeight();
            if (newHeight > point.y) {
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, Math.abs(newHeight - point.y) / 2, scaledBitmap.getWidth(), point.y);
            }
        }
        return scaledBitmap;
    }

    private void showBackground(Bitmap b) {
        // Drawing the background is what marks the content as shown, which unlocks praise and
        // follow and stops start() from reloading.
        if (!isBlacked && isAttached) {
            view.setDecorateBitmap(topDecorate, b);
            view.showSpace(isFromSpace, isSelf);
            isShown = true;
            view.showLabels(labList);
            view.showDecorateList(decorateList);
        }
    }

    private void showTitle() {
        // bgCategory gets its default here but is not part of the title text.
        if (TextUtils.isEmpty(bgCategory)) {
            bgCategory = "空间";
        }
        if (isSelf) {
            // The owner sees a visitor-count title; other users see the user name.
            view.showUserName("我的访客:" + ChatTextUtils.formatCount(visitorNum));
        } else {
            view.showUserName(userName);
        }
    }

    private void onFansChanged(SpaceTable table) {
        if (table != null && table.getSpaceId().equals(spaceUserId)) {
            fansNum = table.getFansNum();
            view.showFansCount(ChatTextUtils.formatCount(fansNum));
        }
    }

    private void onAttentionChanged(boolean isAttention, ImAttentionTable table) {
        // Updates only when attentionSpace has not suppressed it and the stranger is this space's
        // owner. An unfollow resets the link id to 0, which allows a new follow.
        if (ignoreAttentionChange && spaceUserId != null && table != null && spaceUserId.equals(table.getStrangerId())) {
            view.showSpace(isAttention, false);
            strangerLinkId = isAttention ? table.getStrangerLinkId() : 0;
        }
        // Reset on every call, so the suppression lasts for one call only.
        ignoreAttentionChange = true;
        Log.i(TAG, "userId = " + spaceUserId + ", strangerId = " + table.getStrangerId());
    }
}
