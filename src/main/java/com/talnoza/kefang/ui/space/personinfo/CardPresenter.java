/*
 * Drives a person card screen by reading the target user, group and search flag from the launching
 * Intent and choosing a card kind in businessType. It then pushes name, avatar, signature, fans
 * count, space image, follow state and friend or stranger layout to the object held in view. Data
 * comes first from the locally stored card row and then from the server card request, whose result
 * is applied, posted on the IM event bus and written back to the card table. Between start and
 * destroy it follows friend table changes, attention cache changes and user info refresh events,
 * switching layouts or refetching the card as a stranger. User actions (add friend, follow,
 * unfollow, delete friend, change remark) call the repository or IM client and update the same
 * shared fields.
 */
package com.talnoza.kefang.ui.space.personinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.bean.protocol.DeleteFriendRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendResponse;
import com.talnoza.imkit.bean.protocol.GetAttentionListResponse;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImUserCardTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.SpaceOperator;
import com.talnoza.imkit.db.cache.UserCardOperator;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.ui.space.util.ChatTextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人卡片（相当于一个面板）业务控制器
 * 委托给不同的view对象进行展示
 * 需要从传递的intent里面 获取 userId，groupId
 */
public class CardPresenter implements FriendsManager.FriendsListener, PersonInfoContract.PersonInfoView {
    private static final String TAG = "CardPresenter";
    protected UserRepository repository;//数据仓库
    protected PersonInfoContract.PersonInfoPresenter view;//个人卡片的的引用对象
    /**
     * Values set here: 1 group card, 2 a local friend row exists, 3 no friend row, 4 own card.
     * applyCardData overwrites it with the server response type, and friend events move it between
     * 2 and 3.
     */
    protected int businessType;//当前卡片 要求的业务类型
    protected String userId;//用户ID
    protected String userName;//用户名称
    /**
     * Guards addFriend so a second request is not sent after a successful one; friend table events
     * also set it true or false.
     */
    protected boolean applySent;//好友申请已发送
    protected boolean isMale;//是否是男性
    protected boolean pendingFlag;
    protected String partnerRemark;//备注名
    protected String largePhoto;
    protected String photo;
    protected String userSign;// 用户签名
    protected boolean isGroupBusiness;
    protected boolean isFriend;//是否是好友
    private boolean isSelf;//是否是当前用户
    protected String groupId;//群组ID
    protected String memoInGroup;//群备注名
    protected GetCardResponse.PartnerMsgSet partnerMsgSet;
    /**
     * Last card returned by the server; loadPageData reuses it instead of reloading, and
     * postCardWithRemark edits its item in place before reposting it.
     */
    protected GetCardResponse.Response cardResponse;
    protected int sex;
    /**
     * Copy of the remark that postCardWithRemark writes into the posted card and openProfileEdit
     * passes on.
     */
    protected String remarkCache;
    /**
     * A value above zero is read as already followed: followUser then unfollows, and the layout
     * methods show the follow state as on.
     */
    protected int strangerLinkId;//陌生人的关注链接ID
    /**
     * True when the relation has link_del_type 2 locally or linkDelType 2 from the server; while
     * true isFriend stays false and the stranger layout is shown.
     */
    private boolean friendDeleted;
    /**
     * Local friend row for the current user and userId, read in resolveUserRole; null for the own
     * card and for non-friends, and cleared by deleteFriend.
     */
    private ImFriendsTable friendTable;
    /**
     * Limits showDeletedNotice to a single call until reset.
     */
    private boolean hasNotifiedLocked;
    private int fansNum = 0;//粉丝数量
    /**
     * Despite its name, true means attention cache changes are applied. onAttentionAdded sets it
     * false just before inserting into the cache, so the next attention change is skipped once and
     * the flag returns to true.
     */
    private boolean ignoreAttentionChange = true;
    protected boolean searchByPhone;
    /**
     * Whether the space image is shown. It starts true, becomes false when either side has
     * blacklisted the other, and is forced true for the own card.
     */
    private boolean showSpaceImage = true;
    private String spaceImage;
    /**
     * Kept in a field so destroy can remove the same instance that start added.
     */
    private AttentionCache.AttentionListener attentionListener;
    private ImAttentionTable attentionTable;
    private String birthday;
    private String region;
    private String favorite;

    /**
     * Only stores the view and creates the repository. No listener is registered until start, and
     * no data is loaded until initFromIntent.
     */
    public CardPresenter(PersonInfoContract.PersonInfoPresenter frag) {
        this.view = frag;
        repository = new UserRepository();
    }

    /**
     * Registers with the IM event bus (onMainThreadRecive), with FriendsManager (onEntityChanged
     * and onListChanged) and with AttentionCache through an anonymous listener. destroy undoes all
     * three.
     */
    @Override
    public void start() {
        //注册联系人的监听
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {
            ImClient.getInstance().getEventBus().register(this);
        }
        FriendsManager.getInstance().addListener(this);
        attentionListener = new AttentionCache.AttentionListener() {
            @Override
            public void onEntityChanged(int type, ImAttentionTable data) {
                handleAttentionChange(type, data);
            }

            public void handleAttentionChange(int type, ImAttentionTable data) {
                // The own card has no follow state, so attention events for it are dropped.
                if (isSelf) {//如果是自己的卡片，则忽略
                    return;
                }
                // Types 0 and 3 mark the user as followed and type 1 as unfollowed; any other type
                // is ignored.
                switch (type) {
                    case 0:
                    case 3:
                        updateAttentionState(true, data);
                        //  更新关注状态
                        break;
                    case 1:
                        updateAttentionState(false, data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onListChanged(int type, List<ImAttentionTable> list) {
            }
        };
        AttentionCache.getInstance().addListener(attentionListener);
    }

    /**
     * Applies an attention cache change to the follow button when it concerns the user on this
     * card. For example, a change whose strangerId equals userId with enabled true shows the
     * button as followed and takes strangerLinkId from the row.
     */
    private void updateAttentionState(boolean enabled, ImAttentionTable data) {
        if (ignoreAttentionChange && userId != null && data != null) {
            if (userId.equals(data.getStrangerId())) {
                    view.setFollowState(enabled, searchByPhone);
                    // Keeping the link id in step matters because followUser decides between
                    // following and unfollowing by strangerLinkId > 0.
                    strangerLinkId = enabled ? data.getStrangerLinkId() : 0;
            }
        }
        // Reset on every call, matched or not, so a skip requested by onAttentionAdded lasts for
        // one change only.
        ignoreAttentionChange = true;
        Log.i(TAG, "userId = " + userId + ", strangerId = " + (data != null ? data.getStrangerId() : null));
    }

    /**
     * Removes the three listeners registered in start and drops the view and card data. Network
     * and Rx callbacks that finish later see view == null and stop.
     */
    @Override
    public void destroy() {
        //摧毁注册的联系人监听
        FriendsManager.getInstance().removeListener(this);
        AttentionCache.getInstance().removeListener(attentionListener);
        ImClient.getInstance().getEventBus().unregister(this);
        this.repository = null;
        view = null;
        partnerMsgSet = null;
        cardResponse = null;
    }

    /**
     * FriendsManager callback; the real filtering by user and owner is done in the public
     * onFriendTableChanged overload.
     */
    @Override
    public void onEntityChanged(int changeType, ImFriendsTable data) {
        onFriendTableChanged(changeType, data);
    }

    //初始化，即从intent获取数据
    @Override
    public void initFromIntent(Intent intent) {
        // Without the extra the card is treated as type 3 (no friend row) until resolveUserRole
        // and the server response correct it.
        businessType = intent.getIntExtra("businessType", 3);
        isGroupBusiness = businessType == 1;
        userId = intent.getStringExtra("userId");
        groupId = intent.getStringExtra("groupId");
        searchByPhone = intent.getBooleanExtra("search_by_phone", false);
        // The role check also starts the data load, so calling initFromIntent is what fills the
        // card.
        resolveUserRole();
    }

    /**
     * 角色判断
     */
    private void resolveUserRole() {
        // Your own card is forced to type 4 whatever the intent says. The friend lookup is
        // skipped, so friendTable stays null.
        if (!TextUtils.isEmpty(userId) && ImClient.getInstance().getUserId().equals(userId)) {//显示自己的卡片
            businessType = 4;
            isSelf = true;
        } else {//获取好友数据
            friendTable = repository.getFriend(ImClient.getInstance().getUserId(), userId);
        }

        // Only the own card asks the view for visible true; group and other cards ask for false.
        if (isSelf) {
            view.setVisible(true);
        } else if (businessType == 1) {
            view.setVisible(false);
        } else {
            view.setVisible(false);
            // A friend row still counts here even when its link is marked deleted; loadPageData
            // and the apply methods then treat that case as a stranger.
            if (friendTable != null) {
                businessType = 2;
            } else {
                businessType = 3;
            }
        }
        // Runs synchronously after the role is set, so businessType and friendTable are ready
        // before any cache or server data is applied.
        loadPageData();
    }

    /**
     * Public entry that recomputes friend state and redraws the card. It reuses cardResponse when
     * a server card is already held and otherwise starts the local then server load.
     */
    public void loadPageData() {
        // friendDeleted must be computed first because isFriend depends on it. A friend row
        // whose link_del_type is 2 does not count as a friend.
        friendDeleted = isLinkDeleted(friendTable);
        isFriend = friendTable != null && !friendDeleted;
        // On the first call cardResponse is still null, so the local row is read.
        if (cardResponse != null && cardResponse.getItem() != null) {
            applyCardData(cardResponse);
        } else {
            //  先加载本地
            loadUserCard();
        }
    }

    /**
     * Reads the stored card on the io scheduler and handles the result on the main thread. In
     * either outcome the server card is requested afterwards, so cached data is shown first and
     * then replaced.
     */
    @Override
    public void loadUserCard() {
        Observable.just(ImClient.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ImUserCardTable>() {
                    @Override
                    public ImUserCardTable apply(String belongId) throws Exception {
                        // Runs on the io thread, keyed by the current user as belongId and by the
                        // card's userId.
                        return UserCardOperator.getInstance().findByBelongAndUserId(belongId, userId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImUserCardTable>() {
                    @Override
                    public void accept(ImUserCardTable table) throws Exception {
                        // The presenter may have been destroyed while the database read ran, so
                        // nothing is touched without a view.
                        if (view != null) {
                            if (table != null) {
                                applyCachedCard(table);
                            } else {
                                view.showLoading("加载中...");
                            }
                            // Requested even when a cached card was found, because the cached row
                            // may be out of date.
                            fetchCardFromServer();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // In RxJava 2 a null returned from map is reported as an error, so a
                        // failed read and a missing row both end here, show loading and fetch from
                        // the server.
                        if (view != null) {
                            view.showLoading("加载中...");
                            fetchCardFromServer();
                        }
                    }
                });
    }

    /**
     * 获取卡片
     */
    private void fetchCardFromServer() {
        // With no network the request is not sent and the view gets onLoadFinished(0) instead.
        if (view != null && NetworkUtils.isNetWorkAvailable(view.getContext())) {
            repository.getCard(ImClient.getInstance().getUserId(), groupId, userId, businessType, new ResponseCallback(view) {
                @Override
                public void success(Object result) {
                    onCardLoaded((GetCardResponse) result);
                }

                // The cast and the reads from the response run inside try, so a response of an
                // unexpected shape is only printed and leaves the current card unchanged.
                public void onCardLoaded(GetCardResponse<?> result) {
                    super.success(result);
                    try {
                        // Stored before it is applied, so later calls to loadPageData and
                        // postCardWithRemark work on this response.
                        cardResponse = (GetCardResponse.Response) result.getData();
                        if (null != view && cardResponse != null) {
                            // Posted as is on the IM event bus, so subscribers receive the same
                            // object that postCardWithRemark may later edit.
                            ImClient.getInstance().getEventBus().post(cardResponse);
                            applyCardData(cardResponse);
                            // Written after applyCardData, so the stored type matches the
                            // businessType taken from this response.
                            saveCardToDb(cardResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (view != null) {
            // Reached when offline, or when view is not null but the network check failed.
            view.onLoadFinished(0);
        }
    }

    /**
     * 应用缓存卡片数据
     *
     * @param table 用户卡片数据
     */
    private void applyCachedCard(ImUserCardTable table) {
        // Fills the shared fields from a stored card row and redraws the card, without showing the
        // deleted friend notice (cache is passed as true).
        if (table != null && view != null) {
            partnerMsgSet = table.getPartnerMsgSet();
            strangerLinkId = table.getStrangerLinkId();
            fansNum = table.getFansNum();
            spaceImage = table.getSpaceImage();
            view.dismissLoadingDelayed();
            // The JSON class is picked from the current businessType, not from the type stored in
            // the row. Type 4 is read as UserInfoBean, 2 and 3 as FriendBean, and any other value
            // as GroupMemberBean.
            if (businessType == 4) {
                applyUserInfoBean((new Gson()).fromJson(table.getUserInfo(), UserInfoBean.class));
            } else if (businessType == 3
                    || businessType == 2) {
                applyFriendBean((new Gson()).fromJson(table.getUserInfo(), GetContactsResponse.FriendBean.class), true);
            } else {
                applyGroupMember((new Gson()).fromJson(table.getUserInfo(), GroupMemberBean.class), true);
            }
            refreshView();
        }
    }

    /**
     * A missing row is never counted as deleted; only a row whose link_del_type is 2 is.
     */
    private boolean isLinkDeleted(ImFriendsTable table) {
        return table != null && table.getLink_del_type() == 2;
    }

    /**
     * Copies a group member's profile, then chooses the layout from the local friend row: no row
     * or a deleted link gives the stranger layout, and a live row gives the friend layout.
     */
    private void applyGroupMember(GroupMemberBean bean, boolean cache) {
        userName = bean.userName;
        sex = bean.sex;
        memoInGroup = bean.memoInGroup;
        photo = bean.photo;
        largePhoto = bean.getLargePhoto();
        isMale = bean.sex == 1;
        userSign = bean.getUserSign();
        favorite = bean.favorite;

        // Only server data (cache false) shows the deleted notice, and it calls the view directly
        // rather than going through showPendingFriend.
        if (friendDeleted || friendTable == null) {
            isFriend = false;
            if (friendDeleted) {
                if (!cache) {
                    // The follow button is forced off for a deleted friend. Otherwise it follows
                    // strangerLinkId, for example 0 shows not followed.
                    view.showDeletedNotice(userId);
                }
                view.setFollowState(false, searchByPhone);
            } else {
                view.setFollowState(strangerLinkId > 0, searchByPhone);
            }
            view.setStrangerLayout(true);
            view.setFriendLayout(false);
        } else {
            // An empty remark in the friend row keeps any remark already held.
            if (!TextUtils.isEmpty(friendTable.getPartnerRemark())) {
                partnerRemark = friendTable.getPartnerRemark();
                remarkCache = friendTable.getPartnerRemark();
            }
            isFriend = true;
            view.setFriendLayout(true);
            view.setStrangerLayout(false);
        }
    }

    /**
     * Applies the result of the person settings screen to partnerMsgSet, creating it if no card
     * was loaded, and redraws the name and space image.
     */
    @Override
    public void updateRelationState(boolean mute, boolean blackListed, boolean hideFeed, boolean strangeExposed, boolean showSex, boolean changePartnerRemark, String partnerRemark) {
        if (partnerMsgSet == null) {
            partnerMsgSet = new GetCardResponse.PartnerMsgSet();
        }
        partnerMsgSet.doNotDisturb = mute;
        partnerMsgSet.defriend = blackListed;
        partnerMsgSet.canNotSeeMy = hideFeed;
        partnerMsgSet.myNotSee = strangeExposed;
        // The name is redrawn only for a non-empty remark, but an empty one still replaces the
        // stored partnerRemark.
        if (changePartnerRemark) {
            this.partnerRemark = partnerRemark;
            if (!TextUtils.isEmpty(partnerRemark)) {
                view.updateNameGender(partnerRemark, isMale);
            }
        }
        if (showSex) {
            businessType = 3;
        }
        boolean enableShowSpace = true;
        // The space image is hidden when this user blacklisted the other or the other side did so.
        // For example, blackListed false with otherSideDefriend true gives false.
        if (blackListed || partnerMsgSet != null && partnerMsgSet.otherSideDefriend) {
            enableShowSpace = false;
        }
        view.updateSpaceImage(spaceImage, enableShowSpace);
    }

    /**
     * 删除好友
     */
    @Override
    public void deleteFriend() {
        // Clears the deleted notice state and the local friend row before the request. Success,
        // error and timeout all reload the card as type 3, so the screen always ends in the
        // stranger view whatever the outcome.
        friendDeleted = false;
        hasNotifiedLocked = false;
        friendTable = null;
        ImClient.getInstance().getFriendManager().deleteFriend(true,
                0,
                ImClient.getInstance().getUserId(),
                userId, new ResponseCallback(view) {
                    @Override
                    public void success(Object result) {
                        onDeleteSuccess((DeleteFriendResponse) result);
                    }


                    @Override
                    public void error(Object result) {
                        onDeleteError((DeleteFriendResponse) result);
                    }

                    @Override
                    public void timeOut(Object request) {
                        onDeleteTimeout((DeleteFriendRequest) request);
                    }

                    // Each handler calls the matching super method first and then checks view,
                    // since the presenter may have been destroyed while waiting.
                    public void onDeleteSuccess(DeleteFriendResponse result) {
                        super.success(result);
                        if (view != null) {
                            businessType = 3;
                            fetchCardFromServer();
                        }
                    }

                    public void onDeleteError(DeleteFriendResponse result) {
                        super.error(result);
                        if (view != null) {
                            businessType = 3;
                            fetchCardFromServer();
                        }
                    }

                    public void onDeleteTimeout(DeleteFriendRequest request) {
                        super.timeOut(request);
                        if (view != null) {
                            businessType = 3;
                            fetchCardFromServer();
                        }
                    }

                });
    }

    @Override
    public void applyPartnerRemark(String remark) {
        // Stores the remark in both partnerRemark and remarkCache, then posts it through the held
        // card so other subscribers see the new name.
        this.partnerRemark = remark;
        remarkCache = remark;
        if (!TextUtils.isEmpty(partnerRemark)) {
            view.updateNameGender(partnerRemark, isMale);
        }
        postCardWithRemark();
    }

    /**
     * Does nothing until a server card has been loaded. A UserInfoBean item is not posted; a
     * friend item gets its partnerRemark and a group member item its userName replaced by the
     * remark before the card is posted again.
     */
    private void postCardWithRemark() {
        if (cardResponse == null) {
            return;
        }
        if (cardResponse.getItem() instanceof UserInfoBean) {
        } else if (cardResponse.getItem() instanceof GetContactsResponse.FriendBean) {
            GetContactsResponse.FriendBean friendBean = (GetContactsResponse.FriendBean) cardResponse.getItem();
            friendBean.partnerRemark = remarkCache;
            cardResponse.setItem(friendBean);
            ImClient.getInstance().getEventBus().post(cardResponse);
        } else if (cardResponse.getItem() instanceof GroupMemberBean) {
            GroupMemberBean groupMemberBean = (GroupMemberBean) cardResponse.getItem();
            groupMemberBean.userName = remarkCache;
            cardResponse.setItem(groupMemberBean);
            ImClient.getInstance().getEventBus().post(cardResponse);
        }
    }

    @Override
    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    @Override
    public void setAvatarAndPhoto(String largePhoto, String photo) {
        // Both images are replaced together or not at all, so a single empty value leaves the
        // earlier pair in place.
        if (!TextUtils.isEmpty(largePhoto) && !TextUtils.isEmpty(photo)) {
            this.largePhoto = largePhoto;
            this.photo = photo;
        }
    }

    /**
     * Saves the server card for the next loadUserCard. An existing row for the same owner and user
     * is reused, so insertOrReplace updates it rather than adding a second row.
     */
    private void saveCardToDb(GetCardResponse.Response response) {

        final String belongId = ImClient.getInstance().getUserId();
        ImUserCardTable table = UserCardOperator.getInstance().findByBelongAndUserId(belongId,
                userId);
        if (null == table) {
            table = new ImUserCardTable();
        }
        table.setBelongId(belongId);
        table.setUserId(userId);
        table.setHintCount(response.getHitCount());
        table.setAlbums(response.getAlbums());
        table.setDynamicImage(response.getDynamics());
        table.setPartnerMsgSet(response.getPartnerMsgSet());
        // Holds the type set by applyCardData from this same response.
        table.setType(businessType);
        table.setFansNum(response.getFansNum());
        table.setSpaceImage(response.getSpaceImage());
        table.setStrangerLinkId(response.getStrangerLinkId());
        // The item is stored as JSON without its class; applyCachedCard later chooses the class
        // from businessType when reading it back.
        String userInfo = (new Gson()).toJson(response.getItem());
        table.setUserInfo(userInfo);
        UserCardOperator.getInstance().insertOrReplace(table);
    }

    @Override
    public void addFriend() {
        // Once a request has succeeded, further taps do nothing until a friend table change resets
        // applySent.
        if (!applySent) {
            view.showLoading("添加中...");
            repository.addFriend(ImClient.getInstance().getUserId(), userId,
                    ImClient.getInstance().getUserManager().getCurrentUser().getUserName(),
                    ImClient.getInstance().getUserManager().getCurrentUser().getPhoto(),
                    new ResponseCallback(view) {
                        @Override
                        public void success(Object result) {
                            onAddSuccess((AddFriendResponse) result);
                        }

                        @Override
                        public void error(Object result) {
                            onAddError((AddFriendResponse) result);
                        }

                        public void onAddSuccess(AddFriendResponse result) {
                            super.success(result);
                            // Set only on success; a failed request leaves it false so the user
                            // can try again.
                            applySent = true;
                            if (null != view) {
                                view.showAddFriend(true);
                            }
                        }

                        public void onAddError(AddFriendResponse result) {
                            super.error(result);
                            if (null != view && result != null) {
                                // Shows the server's error text, or a fixed message when it is
                                // empty; a null response shows nothing.
                                String msg = TextUtils.isEmpty(result.getError()) ? "请求失败" : result.getError();
                                ToastUtil.showShort(view.getContext(),msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void openChat() {
        // The remark wins over the user name when it is not empty.
        String name = TextUtils.isEmpty(partnerRemark) ? userName : partnerRemark;
        view.openChat(name, photo, userId);
    }

    @Override
    public void followUser() {
        // A positive link id means already followed, so the same action unfollows.
        if (strangerLinkId > 0) {
            unfollowUser();
        } else {
            view.showLoading("关注中...");
            repository.addAttention(ImClient.getInstance().getUserId(), userId,
                    new ResponseCallback(view) {
                        @Override
                        public void success(Object result) {
                            onAttentionAdded((AddAttentionResponse) result);
                        }

                        @Override
                        public void error(Object result) {
                            onAttentionError((AddAttentionResponse) result);
                        }

                        public void onAttentionAdded(AddAttentionResponse result) {
                            super.success(result);
                            AddAttentionResponse.Response atRes = result.getData();
                            if (atRes != null) {
                                // Skips the attention change that the following insert will
                                // produce, since the follow state is set directly below.
                                ignoreAttentionChange = false;
                                ImAttentionTable attentionTable = new ImAttentionTable();
                                attentionTable.setUserId(ImClient.getInstance().getUserId());
                                attentionTable.setStrangerPhoto(photo);
                                attentionTable.setStrangerName(userName);
                                attentionTable.setRecoverChatTime(0L);
                                attentionTable.setStrangerId(atRes.getStrangerId());
                                // The new row is built from the response's stranger and link ids,
                                // with the creation time parsed from the response time.
                                attentionTable.setAttentionStatus(1);
                                attentionTable.setStrangerLinkId(atRes.getStrangerLinkId());
                                attentionTable.setCreateTime(DateUtils.parseMillis(result.getTime()));
                                AttentionCache.getInstance().
                                        insertOrReplaceAndNotify(attentionTable);
                                strangerLinkId = atRes.getStrangerLinkId();
                                // The local count is raised by one rather than reread from the
                                // server, and the new value is also saved through updateFansCount.
                                fansNum++;
                                if (null != view) {
                                    view.setFollowState(true, searchByPhone);
                                    view.updateFansNum(ChatTextUtils.formatFansCount(fansNum));
                                }
                                EventReporter.reportAttention(true, true);
                                //关注时 更新粉丝数
                                updateFansCount(fansNum);

                            }

                        }

                        public void onAttentionError(AddAttentionResponse result) {
                            super.error(result);
                            if (result != null) {
                                if (null != view) {
                                    view.showToast(result.getError());
                                }
                            }
                            EventReporter.reportAttention(false, true);
                        }
                    });
        }
    }

    @Override
    public void unfollowUser() {
        // Uses the current strangerLinkId as the key of the attention to remove, so it relies on a
        // prior follow or server card having set it.
        view.showLoading("取消中...");
        repository.deleteAttention(ImClient.getInstance().getUserId(), strangerLinkId,
                new ResponseCallback(view) {
                    @Override
                    public void success(Object result) {
                        onAttentionRemoved((DeleteAttentionResponse) result);
                    }

                    @Override
                    public void error(Object result) {
                        onRemoveError((DeleteAttentionResponse) result);
                    }

                    public void onAttentionRemoved(DeleteAttentionResponse result) {
                        super.success(result);
                        // Kept at zero or above: from 0 the decrement gives -1 and is reset to 0.
                        fansNum--;
                        if (fansNum < 0) {
                            fansNum = 0;
                        }
                        if (null != view) {
                            view.setFollowState(false, searchByPhone);
                            view.updateFansNum(ChatTextUtils.formatFansCount(fansNum));
                        }
                        // Cleared so the next followUser sends a new follow request.
                        strangerLinkId = 0;
                        EventReporter.reportAttention(true, false);
                        //取关时 更新粉丝数
                        updateFansCount(fansNum);
                    }

                    public void onRemoveError(DeleteAttentionResponse result) {
                        super.error(result);
                        if (result != null) {
                                if (null != view) {
                                    view.showToast(result.getError());
                                }
                        }
                        EventReporter.reportAttention(false, false);
                    }
                });
    }

    @Override
    public void startChat() {
        // Passes 2 when TempFriendHelper reports a temporary friend for this pair and 1 otherwise,
        // with the user name rather than the remark.
        IMChatActivity.startChat(view.getContext(),1,
                TempFriendHelper.isTempFriend(ImClient.getInstance().getUserId(), userId)? 2:1,userName, userId,
                photo);
    }

    /**
     * Copies the own user's profile. It does not change layouts or friend state, since the own
     * card has neither.
     */
    private void applyUserInfoBean(UserInfoBean userInfo) {
        userName = userInfo.getUserName();
        partnerRemark = userInfo.getPartnerRemark();
        photo = userInfo.getPhoto();
        largePhoto = userInfo.getLargePhoto();
        isMale = userInfo.getSex() == 1;
        userSign = userInfo.getUserSign();
        sex = userInfo.getSex();
        remarkCache = userInfo.getPartnerRemark();
        favorite = userInfo.getFavorite();
    }

    /**
     * 应用朋友数据
     *
     * @param friendBean 好友数据
     * @param cache      是否来自本地缓存
     */
    private void applyFriendBean(GetContactsResponse.FriendBean friendBean, boolean cache) {
        // A null bean, for example from empty stored JSON, leaves the current fields and layout
        // unchanged.
        if(null==friendBean){
            return;
        }
        userName = friendBean.userName;
        partnerRemark = friendBean.partnerRemark;
        // In a group card a non-empty remark also becomes the group name shown by refreshView.
        if (!TextUtils.isEmpty(partnerRemark) && isGroupBusiness) {
            memoInGroup = partnerRemark;
        }
        isMale = friendBean.sex == 1;
        photo = friendBean.photo;
        largePhoto = friendBean.getLargePhoto();
        userSign = friendBean.getUserSign();
        birthday = friendBean.birthday;
        sex = friendBean.sex;
        remarkCache = friendBean.partnerRemark;
        favorite = friendBean.favorite;
        String address = TextUtils.isEmpty(friendBean.areaAName) ? "" : friendBean.areaAName;
        String startAddress = TextUtils.isEmpty(friendBean.areaBName) ? "" : friendBean.areaBName;
        // Empty parts become "" but the space stays, so only areaAName "A" gives "A " and two
        // empty names give " ".
        region = address + " " + startAddress;
        // The server mark counts only when a local friend row is also held; with no row the card
        // is simply a stranger.
        if (friendBean.linkDelType == 2 && friendTable != null) {
            friendDeleted = true;
        }
        // The friend layout needs both type 2 and a live link; any other case shows the stranger
        // layout.
        if (businessType == 2 && !friendDeleted) {
            view.setStrangerLayout(false);
            view.setFriendLayout(true);
        } else {
            view.setStrangerLayout(true);
            view.setFriendLayout(false);
            if (friendDeleted) {
                // Server data shows the deleted notice at most once through showPendingFriend,
                // while cached data never shows it.
                if (!cache) {
                    showPendingFriend();
                }
                view.setFollowState(false, searchByPhone);
            } else {
                view.setFollowState(strangerLinkId > 0, searchByPhone);
            }
        }

    }

    /**
     * Applies a server card: the type, blacklist state, follow link and fans count first, then the
     * profile by item class, then a full redraw. A card without an item only changes businessType.
     */
    private void applyCardData(GetCardResponse.Response response) {
        view.dismissLoadingDelayed();
        // Replaces the type resolved from the Intent, so later calls such as saveCardToDb and
        // openProfileEdit use the server's value.
        businessType = response.getType();
        if (response.getItem() != null) {
            partnerMsgSet = response.getPartnerMsgSet();
            // With no partnerMsgSet the previous showSpaceImage value is kept. Otherwise it is
            // true only when neither blacklist flag is set, for example defriend true gives false.
            if (partnerMsgSet != null) {
                showSpaceImage = !partnerMsgSet.otherSideDefriend;
                if (showSpaceImage) {
                    showSpaceImage = !partnerMsgSet.defriend;
                }
            }
            strangerLinkId = response.getStrangerLinkId();
            // A zero link id from the server falls back to the local attention cache, so a follow
            // not yet seen by the server still shows as followed.
            if (strangerLinkId == 0) {
                attentionTable = AttentionCache.getInstance().findByStranger(ImClient.getInstance().getUserId(), userId);
                if (attentionTable != null) {
                    strangerLinkId = attentionTable.getStrangerLinkId();
                }
            }
            fansNum = response.getFansNum();
            spaceImage = response.getSpaceImage();
            if (response.getItem() instanceof UserInfoBean) {
                applyUserInfoBean((UserInfoBean) response.getItem());
                // The own card always shows its space image, whatever the blacklist flags said.
                showSpaceImage = true;
            } else if (response.getItem() instanceof GetContactsResponse.FriendBean) {
                applyFriendBean((GetContactsResponse.FriendBean) response.getItem(), false);
            } else if (response.getItem() instanceof GroupMemberBean) {
                applyGroupMember((GroupMemberBean) response.getItem(), false);
            }
            refreshView();
        }
    }

    /**
     * Pushes the shared fields to the view in one pass. It sets no layout, which the apply methods
     * choose before calling it.
     */
    private void refreshView() {
        view.setFavorite(favorite);
        // Name order is remark, then group remark, then user name. For example an empty remark
        // with a group remark set shows the group remark.
        String name = TextUtils.isEmpty(partnerRemark) ? !TextUtils.isEmpty(memoInGroup) ? memoInGroup : userName : partnerRemark;
        view.updateNameGender(name, isMale);
        view.loadAvatar(photo);
        view.showSignature(userSign, businessType == 4);
        // The add friend state is not sent when the card was opened from a phone search.
        if (!searchByPhone) {
            view.showAddFriend(applySent);
        }
        view.updateFansNum(ChatTextUtils.formatFansCount(fansNum));
        view.updateSpaceImage(spaceImage, showSpaceImage);
    }

    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(partnerRemark) ? userName : partnerRemark;
    }

    /**
     * Applies a changed local friend row. A deleted link turns the card into a stranger card (type
     * 3), and a live link into a friend card (type 2).
     */
    private void onFriendTableChanged(ImFriendsTable table) {
        view.setVisible(false);
        userName = table.getUserName();
        partnerRemark = table.getPartnerRemark();
        photo = table.getPhoto();
        // Link type 0 shows the space image, and link type 2 marks the other side as having
        // blacklisted this user.
        showSpaceImage = table.getLinkType() == 0;
        if (partnerMsgSet != null) {
            partnerMsgSet.otherSideDefriend = table.getLinkType() == 2;
        }
        friendDeleted = isLinkDeleted(table);
        if (friendDeleted) {
            businessType = 3;
            view.setStrangerLayout(true);
            view.setFriendLayout(false);
            view.setFollowState(false, searchByPhone);
            showPendingFriend();
            isFriend = false;
            applySent = false;
            refreshView();
            syncAttentionStatus(false);
        } else {
            // A live link clears the notice flag, so a later deletion can show the notice again.
            hasNotifiedLocked = false;
            // refreshView runs here before applySent is set below, so it redraws with the previous
            // applySent value.
            refreshView();
            businessType = 2;
            view.setStrangerLayout(false);
            view.setFriendLayout(true);
            isFriend = true;
            applySent = true;
            syncAttentionStatus(true);
        }
    }

    private void showPendingFriend() {
        if (!hasNotifiedLocked) {
            hasNotifiedLocked = true;
            view.showDeletedNotice(userId);
        }
    }

    /**
     * Posts the relation on the IM event bus only once a server card has been loaded. The link id
     * carries 1 for a friend and 0 otherwise, not a link id from the server.
     */
    private void syncAttentionStatus(boolean friend) {
        if (cardResponse != null) {
            GetAttentionListResponse.AttentionBean bean = new GetAttentionListResponse.AttentionBean();
            bean.strangerId = userId;
            bean.strangerLinkId = friend ? 1 : 0;
            ImClient.getInstance().getEventBus().post(bean);
        }
    }

    @Override
    public void openSettings() {
        // Does nothing until partnerMsgSet exists from a card, cached row or updateRelationState.
        // The last argument is true when the user is not a friend.
        if (partnerMsgSet != null) {
            view.openPersonSetting(userId, TextUtils.isEmpty(partnerRemark) ? userName : partnerRemark,
                    photo, partnerMsgSet.doNotDisturb, partnerMsgSet.defriend,
                    partnerMsgSet.canNotSeeMy, partnerMsgSet.myNotSee, !isFriend);
        }
    }

    @Override
    public void openProfileEdit() {
        // The own card opens user settings with the large photo; other cards pass the profile
        // fields, with !isFriend as the last flag but one.
        if (businessType == 4) {
          view.openUserSetting(largePhoto);
        } else {
            view.renderUserInfo(userId, userName, photo, largePhoto, sex, region, birthday,
                    remarkCache, memoInGroup, !isFriend, favorite);
        }
    }

    @Override
    public void openUserSpace() {
        view.openUserSpace(userId);
    }

    @Override
    public void refreshCard() {
        fetchCardFromServer();
    }

    @Override
    public void onInterestsClick() {
        // Only the signed-in user may edit their interests.
        if (ImClient.getInstance().getUserId().equals(userId)) {
            view.openInterestSetting(favorite);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onLabelClick() {
        // Only the own card (type 4) allows editing the signature.
        if (businessType == 4) {
            view.openSignEdit(userSign);
        }
    }

    @Override
    public Intent createProfileIntent() {
        // Falls back to the small photo when there is no large one.
        String url = TextUtils.isEmpty(largePhoto) ? photo : largePhoto;
        return IntentFactory.createUpdateHeadIntent(view.getContext(), userId, url, 0);
    }

    /**
     * Saves the fans count to the space table on the io scheduler, so the click path does not wait
     * on the database.
     */
    private void updateFansCount(int fansNum) {
        Observable.just(Integer.valueOf(fansNum))
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        SpaceOperator.getInstance().updateFansNum(userId, count.intValue(), true);
                    }
                });
    }

    /**
     * 单个好友数据变化
     *
     * @param changType 更改类型
     * @param table
     */
    public void onFriendTableChanged(int changType, ImFriendsTable table) {
        Logger.verbose(TAG, "----friend---DB--change :" + changType + "," + table);
        // Ignored after destroy, for other partners, and for rows owned by another account.
        if (view == null || table == null || !table.getPartnerUserId().equals(userId) || !ImClient.getInstance().getUserId().equals(table.getUserId())) {
            return;
        }
        switch (changType) {
            // Change type 1 reloads the card as type 3 and clears the deleted notice state; types
            // 0 and 3 apply the row directly.
            case 1:
                //删除操作
                hideLoadingView();
                friendDeleted = false;
                hasNotifiedLocked = false;
                businessType = 3;
                fetchCardFromServer();
                break;
            case 0:
            case 3:
                onFriendTableChanged(table);
                break;
            default:
                break;
        }
    }

    /**
     * 好友列表数据变化
     *
     * @param changType 更改类型
     * @param tables
     */
    @Override
    public void onListChanged(int changType, List<ImFriendsTable> tables) {
        Logger.verbose(TAG, "----friend list---DB--change :" + changType + "," + tables);
        // An empty or null list, or a destroyed presenter, ends the handler early.
        if (null == view || null == tables || tables.size() == 0) {
            return;
        }
        ImFriendsTable imFriendsTable = null;
        // Only the first row whose partner is this card's user is used.
        for (ImFriendsTable t : tables) {
            if (null != t && t.getPartnerUserId().equals(userId)) {//找到列表改变的个人数据
                imFriendsTable = t;
                // Type 3 sets the card to type 2 as soon as a row matches, even before the owner
                // check below.
                if (changType == 3) {
                    businessType = 2;
                }
                break;
            }
        }
        if (null == imFriendsTable || !ImClient.getInstance().getUserId().equals(imFriendsTable.getUserId())) {
            return;
        }
        // Unlike onFriendTableChanged, change type 2 is also applied as a row update here.
        switch (changType) {
            case 0:
            case 2:
            case 3:
                onFriendTableChanged(imFriendsTable);
                break;
            case 1:
                hideLoadingView();
                friendDeleted = false;
                hasNotifiedLocked = false;
                businessType = 3;
                fetchCardFromServer();
                break;
            default:
                break;
        }
    }

    /**
     * Checks view itself, since it is also reached from friend events.
     */
    private void hideLoadingView() {
        if (view != null) {
            view.dismissLoadingDelayed();
        }
    }

    /**
     * Runs on the main thread, so it may touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadRecive(Event.IMRefreshUserInfo event) {
        // Only the own card reacts, because the refreshed info belongs to the signed-in user.
        if(!ImClient.getInstance().getUserId().equals(userId) || view==null){
            return;
        }
        // The interests are reread from the repository's stored user info rather than taken from
        // the event.
        favorite = repository.getUserInfo(ImClient.getInstance().getUserId()).getLabel();
        view.setFavorite(favorite);
    }
}
