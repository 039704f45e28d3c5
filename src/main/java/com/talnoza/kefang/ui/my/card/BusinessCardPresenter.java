/*
 * Loads one user's card, shows it, and carries out the actions offered on it. parseIntent reads
 * the target user and settles the card type from the intent and the local friend row. loadCard
 * shows a cached card at once when its type matches, and always asks the server for a fresh copy.
 * Both sources pass through applyCard, which copies fields into the presenter, recomputes isFriend
 * and calls render to push everything to the view. User actions call the IM managers
 * asynchronously, and their callbacks check that view is not null, since destroy clears it.
 * Friend-table changes arrive through the FriendsManager listener registered in start.
 */
package com.talnoza.kefang.ui.my.card;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.AddAttentionRequest;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.AddFriendRequest;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.DeleteAttentionRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
import com.talnoza.imkit.bean.protocol.DeleteFriendRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendResponse;
import com.talnoza.imkit.bean.protocol.GetCardRequest;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.talnoza.imkit.bean.protocol.GetContactsResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.bean.ImAttentionTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.bean.ImUserCardTable;
import com.talnoza.imkit.db.cache.AttentionCache;
import com.talnoza.imkit.db.cache.FriendsManager;
import com.talnoza.imkit.db.cache.UserCardOperator;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.ui.IntentFactory;

import java.util.List;

/**
 * Loads and shows one user's card. businessType: 1 group member (with groupId), 2 friend, 3
 * stranger (the default), 4 the signed-in user. A cached card row is shown first, then replaced by
 * the server copy (IM request GetCard), which also decides the type.
 */
public class BusinessCardPresenter implements FriendsManager.FriendsListener, CardContract.Presenter {

    private static final String TAG = "BusinessCardPresenter";

    /**
     * Cleared by destroy; async callbacks treat null as a sign that the screen is gone and skip
     * all view calls.
     */
    private CardContract.View view;

    private String myId;
    private String targetUserId;
    private String groupId;
    /**
     * Changed by parseIntent, by each server or cache card in applyCard, and by friend removals,
     * so render and the actions always read the latest value.
     */
    private int businessType;
    private boolean searchByPhone;

    /**
     * Filled by applyCard from whichever item class the card carries; a field the item does not
     * have keeps its previous value.
     */
    private String userName;
    private String photo;
    private String largePhoto;
    private String userSign;
    private String memoInGroup;
    private String partnerRemark;
    private String areaName;
    private String birthday;
    private String interests;
    private String spaceImage;
    private int sex;
    private int fansNum;
    /**
     * A value above zero means the user is already followed, and the id is needed to cancel the
     * follow in toggleAttention.
     */
    private int strangerLinkId;
    /**
     * Stays null until a card or updatePrivacySetting sets it; render and openSetting both handle
     * null.
     */
    private GetCardResponse.PartnerMsgSet partnerMsgSet;

    private boolean isFriend;
    /**
     * Set only after a successful request made by this presenter, and used to block a second
     * request.
     */
    private boolean friendRequested;
    /**
     * Becomes true after the first applyCard; before that, friend-change events are ignored and
     * load errors are shown as toasts.
     */
    private boolean loaded;

    public BusinessCardPresenter(CardContract.View view) {
        this.view = view;
        // Registers itself so that the view can call back into the presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Pairs with removeListener in destroy; without it, friend rows changed elsewhere never
        // reach this card.
        FriendsManager.getInstance().addListener(this);
    }

    @Override
    public void destroy() {
        FriendsManager.getInstance().removeListener(this);
        view = null;
    }

    @Override
    public void parseIntent(Intent intent) {
        myId = ImClient.getInstance().getUserId();
        businessType = intent.getIntExtra("businessType", 3);
        targetUserId = intent.getStringExtra("userId");
        groupId = intent.getStringExtra("groupId");
        searchByPhone = intent.getBooleanExtra("search_by_phone", false);
        // Opening a card with one's own id forces the self type, whatever the intent says.
        if (!TextUtils.isEmpty(targetUserId) && targetUserId.equals(myId)) {
            businessType = 4;
        }
        view.setupMenu(businessType == 4);
        if (businessType != 4) {
            // The local friend row decides friend versus stranger before any network call: for
            // example, type 2 with no row drops to 3, and type 1 with a row stays 1 with isFriend
            // true.
            ImFriendsTable friend = FriendHelper.getFriend(myId, targetUserId);
            if (friend != null) {
                if (friend.getLink_del_type() == 2) {
                    // the partner removed me: the screen asks to drop the friend
                    view.showDeletedDialog(groupId);
                    // Returning here leaves the card unloaded; what happens next is up to the
                    // dialog.
                    return;
                }
                isFriend = true;
                if (businessType != 1) {
                    businessType = 2;
                }
            } else if (businessType == 2) {
                businessType = 3;
            }
        }
        loadCard();
    }

    @Override
    public void reloadData() {
        // After destroy, a reload request does nothing.
        if (view == null) {
            return;
        }
        fetchRemoteCard();
    }

    private void loadCard() {
        ImUserCardTable key = new ImUserCardTable();
        key.setBelongId(myId);
        key.setUserId(targetUserId);
        ImUserCardTable cached = null;
        try {
            cached = UserCardOperator.getInstance().findByBelongAndUser(key);
        } catch (Exception e) {
            Logger.warn(TAG, "card cache: " + e);
        }
        // A cached row is used only when its stored type equals the current type, so a friend card
        // cached earlier is not shown once the type has become 3; otherwise the loading indicator
        // stays up until the server answers.
        if (cached != null && cached.getType() == businessType) {
            applyCachedCard(cached);
        } else {
            view.showLoading("加载中...");
        }
        // The server fetch always runs, even after a cached card is shown, and its result replaces
        // the cached one.
        fetchRemoteCard();
    }

    private void fetchRemoteCard() {
        // businessType is passed so the server answers for the type this presenter currently
        // holds.
        ImClient.getInstance().getUserManager().fetchCard(myId, groupId, targetUserId, businessType,
                new TaskCallback<GetCardRequest, GetCardResponse<?>>() {
                    @Override
                    public void success(GetCardResponse<?> response) {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        GetCardResponse.Response<?> data = response.getData();
                        // With a null data part, loading is dismissed but nothing is rendered or
                        // cached.
                        if (data != null) {
                            // The screen updates before the cache write, and saveCard only logs
                            // its failures, so a storage error never blocks the display.
                            applyCard(data.getType(), data.getItem(), data.getPartnerMsgSet(), data.getStrangerLinkId(),
                                    data.getFansNum(), data.getSpaceImage());
                            saveCard(data);
                        }
                    }

                    @Override
                    public void error(GetCardResponse<?> response) {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        // Once a card has been shown, for example from the cache, a failed refresh
                        // stays silent.
                        if (!loaded) {
                            view.showToast(response != null && !TextUtils.isEmpty(response.getError()) ? response.getError() : "加载失败");
                        }
                    }

                    @Override
                    public void timeOut(GetCardRequest request) {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        if (!loaded) {
                            view.showToast("请求超时");
                        }
                    }
                });
    }

    /**
     * Rebuilds the item class that applyCard expects from the stored JSON: type 4 gives
     * UserInfoBean, type 1 gives GroupMemberBean, and every other type gives FriendBean.
     */
    private void applyCachedCard(ImUserCardTable table) {
        Object item;
        Gson gson = new Gson();
        int type = table.getType();
        if (type == 4) {
            item = gson.fromJson(table.getUserInfo(), UserInfoBean.class);
        } else if (type == 1) {
            item = gson.fromJson(table.getUserInfo(), GroupMemberBean.class);
        } else {
            item = gson.fromJson(table.getUserInfo(), GetContactsResponse.FriendBean.class);
        }
        applyCard(type, item, table.getPartnerMsgSet(), table.getStrangerLinkId(), table.getFansNum(), table.getSpaceImage());
    }

    /**
     * Updates the existing row when there is one, so columns not written here keep their values;
     * otherwise the lookup key becomes the new row.
     */
    private void saveCard(GetCardResponse.Response<?> data) {
        try {
            ImUserCardTable key = new ImUserCardTable();
            key.setBelongId(myId);
            key.setUserId(targetUserId);
            ImUserCardTable table = UserCardOperator.getInstance().findByBelongAndUser(key);
            if (table == null) {
                table = key;
            }
            table.setType(data.getType());
            table.setHintCount(data.getHitCount());
            table.setAlbums(data.getAlbums());
            table.setDynamicImage(data.getDynamics());
            table.setPartnerMsgSet(data.getPartnerMsgSet());
            table.setStrangerLinkId(data.getStrangerLinkId());
            table.setFansNum(data.getFansNum());
            table.setSpaceImage(data.getSpaceImage());
            // The item is stored as JSON and read back by applyCachedCard with the class chosen by
            // the stored type.
            table.setUserInfo(new Gson().toJson(data.getItem()));
            UserCardOperator.getInstance().insertOrReplace(table);
        } catch (Exception e) {
            Logger.warn(TAG, "card cache: " + e);
        }
    }

    /**
     * The item's class follows the type (imkit's ProtocolDispatcher binds it): 4 UserInfoBean,
     * 1 GroupMemberBean, 2 and 3 GetContactsResponse.FriendBean.
     */
    private void applyCard(int type, Object item, GetCardResponse.PartnerMsgSet msgSet, int linkId, int fans, String space) {
        // A type of 0 keeps the current businessType; any other value replaces it.
        if (type != 0) {
            businessType = type;
        }
        partnerMsgSet = msgSet;
        strangerLinkId = linkId;
        fansNum = fans;
        spaceImage = space;
        // When the item is null or of another class, only the four shared fields above change.
        if (item instanceof UserInfoBean) {
            UserInfoBean u = (UserInfoBean) item;
            userName = u.getUserName();
            photo = u.getPhoto();
            largePhoto = u.getLargePhoto();
            userSign = u.getUserSign();
            sex = u.getSex();
            birthday = u.getBirthday();
            interests = u.getFavorite();
            areaName = join(u.getAreaAName(), u.getAreaBName());
        } else if (item instanceof GroupMemberBean) {
            GroupMemberBean m = (GroupMemberBean) item;
            userName = m.userName;
            photo = m.photo;
            largePhoto = m.getLargePhoto();
            userSign = m.getUserSign();
            sex = m.sex;
            memoInGroup = m.memoInGroup;
        } else if (item instanceof GetContactsResponse.FriendBean) {
            GetContactsResponse.FriendBean f = (GetContactsResponse.FriendBean) item;
            userName = f.userName;
            photo = f.photo;
            largePhoto = f.getLargePhoto();
            userSign = f.getUserSign();
            sex = f.sex;
            birthday = f.birthday;
            partnerRemark = f.partnerRemark;
            areaName = join(f.areaAName, f.areaBName);
        }
        // isFriend is recomputed for every card: it needs a local row, the partner must not have
        // removed it, and the type must not be 3; for example, a server type of 3 with an existing
        // row gives false.
        if (businessType != 4) {
            ImFriendsTable friend = FriendHelper.getFriend(myId, targetUserId);
            isFriend = friend != null && friend.getLink_del_type() != 2 && businessType != 3;
            // A non-empty remark from the local friend row wins over the remark in the card item.
            if (friend != null && !TextUtils.isEmpty(friend.getPartnerRemark())) {
                partnerRemark = friend.getPartnerRemark();
            }
        }
        loaded = true;
        render();
    }

    private static String join(String a, String b) {
        // Empty parts become empty strings and the trim drops the separator, for example ("A",
        // null) gives "A", and two empty parts give "".
        String s = (TextUtils.isEmpty(a) ? "" : a) + " " + (TextUtils.isEmpty(b) ? "" : b);
        return s.trim();
    }

    /**
     * Order of preference: my remark for the user, then the user's group nickname, then the user
     * name.
     */
    private String displayName() {
        if (!TextUtils.isEmpty(partnerRemark)) {
            return partnerRemark;
        }
        if (!TextUtils.isEmpty(memoInGroup)) {
            return memoInGroup;
        }
        return userName;
    }

    private boolean isSelf() {
        return businessType == 4;
    }

    /**
     * Shows one of three layouts: self, friend, or stranger; only the stranger layout gets the
     * follow and request states.
     */
    private void render() {
        if (view == null) {
            return;
        }
        view.showContent();
        view.showHead(photo);
        view.showNameAndSex(displayName(), sex == 1);
        view.showSign(userSign, isSelf());
        view.showFans("粉丝 <font color='#222222'>" + fansNum + "</font>");
        if (isSelf()) {
            view.showStrangerLayout(false);
            view.showFriendLayout(false);
            view.showInterests(interests);
        } else if (isFriend) {
            view.showStrangerLayout(false);
            view.showFriendLayout(true);
            view.showInterests(null);
        } else {
            view.showFriendLayout(false);
            view.showStrangerLayout(true);
            view.showAttention(strangerLinkId > 0, false);
            view.showApplyState(friendRequested);
            view.showInterests(null);
        }
        // The space background is hidden only on another user's card whose settings carry
        // otherSideDefriend.
        boolean spaceVisible = isSelf() || partnerMsgSet == null || !partnerMsgSet.otherSideDefriend;
        view.showSpaceBackground(spaceImage, spaceVisible);
    }

    @Override
    public void openSetting() {
        if (isSelf()) {
            view.startUserSetting(targetUserId);
            return;
        }
        // Without loaded settings, a new PartnerMsgSet supplies the flags passed on.
        GetCardResponse.PartnerMsgSet set = partnerMsgSet != null ? partnerMsgSet : new GetCardResponse.PartnerMsgSet();
        // The last argument marks the user as a stranger whenever isFriend is false.
        view.startPersonSetting(targetUserId, photo, displayName(), set.doNotDisturb, set.defriend, set.canNotSeeMy,
                set.myNotSee, !isFriend);
    }

    @Override
    public void removeFriend() {
        view.dismissDeleteDialog();
        // Error and timeout both lead to afterRemoved, just as success does, so the local removal
        // does not depend on the server answer.
        ImClient.getInstance().getFriendManager().deleteFriend(false, 0, myId, targetUserId,
                new TaskCallback<DeleteFriendRequest, DeleteFriendResponse>() {
                    @Override
                    public void success(DeleteFriendResponse data) {
                        afterRemoved();
                    }

                    @Override
                    public void error(DeleteFriendResponse data) {
                        afterRemoved();
                    }

                    @Override
                    public void timeOut(DeleteFriendRequest data) {
                        afterRemoved();
                    }
                });
    }

    private void afterRemoved() {
        // the friend row goes either way: the partner had already removed me
        ImFriendsTable friend = FriendHelper.getFriend(myId, targetUserId);
        if (friend != null) {
            FriendsManager.getInstance().deleteMatching(friend);
        }
        // After destroy, only the local row is removed; otherwise the card reloads as a
        // stranger's, and loadCard skips any cached row of another type.
        if (view != null) {
            isFriend = false;
            businessType = 3;
            loadCard();
        }
    }

    @Override
    public void editSign() {
        if (isSelf()) {
            view.startEditSign(userSign);
        }
    }

    @Override
    public Intent getEditHeadIntent() {
        // own card: change the head (check type 1); others: the large head (0)
        String head = TextUtils.isEmpty(largePhoto) ? photo : largePhoto;
        // The large photo is preferred, falling back to the thumbnail when it is empty.
        return IntentFactory.createUpdateHeadIntent(view.getContext(), targetUserId, head, isSelf() ? 1 : 0);
    }

    @Override
    public void toggleAttention() {
        // A non-zero link id means the user is followed, so this press cancels the follow;
        // otherwise it adds one.
        if (strangerLinkId > 0) {
            view.showLoading("取消中...");
            ImClient.getInstance().getUserManager().deleteAttention(myId, strangerLinkId,
                    new TaskCallback<DeleteAttentionRequest, DeleteAttentionResponse>() {
                        @Override
                        public void success(DeleteAttentionResponse data) {
                            // Reset before the view check, so the state stays correct even if the
                            // screen has been closed.
                            strangerLinkId = 0;
                            EventReporter.reportAttention(true, false);
                            if (view != null) {
                                view.dismissLoading();
                                view.showAttention(false, false);
                            }
                        }

                        @Override
                        public void error(DeleteAttentionResponse data) {
                            failed("取消关注失败");
                        }

                        @Override
                        public void timeOut(DeleteAttentionRequest data) {
                            failed("请求超时");
                        }
                    });
        } else {
            view.showLoading("添加中...");
            ImClient.getInstance().getUserManager().addAttention(myId, targetUserId,
                    new TaskCallback<AddAttentionRequest, AddAttentionResponse>() {
                        @Override
                        public void success(AddAttentionResponse resp) {
                            AddAttentionResponse.Response data = resp.getData();
                            // Without data, nothing is cached and strangerLinkId stays 0, so
                            // showAttention gets false.
                            if (data != null) {
                                ImAttentionTable table = new ImAttentionTable();
                                table.setUserId(myId);
                                table.setStrangerPhoto(photo);
                                table.setStrangerName(userName);
                                table.setRecoverChatTime(0L);
                                table.setStrangerId(data.getStrangerId());
                                table.setAttentionStatus(1);
                                table.setStrangerLinkId(data.getStrangerLinkId());
                                // The server time is parsed into milliseconds for the cached
                                // follow row.
                                table.setCreateTime(DateUtils.parseIsoMillis(resp.getTime()));
                                // Stores the new follow locally and lets listeners of the
                                // attention cache know.
                                AttentionCache.getInstance().insertOrReplaceAndNotify(table);
                                strangerLinkId = data.getStrangerLinkId();
                            }
                            EventReporter.reportAttention(true, true);
                            if (view != null) {
                                view.dismissLoading();
                                view.showAttention(strangerLinkId > 0, false);
                            }
                        }

                        @Override
                        public void error(AddAttentionResponse data) {
                            failed("关注失败");
                        }

                        @Override
                        public void timeOut(AddAttentionRequest data) {
                            failed("请求超时");
                        }
                    });
        }
    }

    /**
     * Shared error path for the follow and friend-request calls; it does nothing after destroy.
     */
    private void failed(String text) {
        if (view != null) {
            view.dismissLoading();
            view.showToast(text);
        }
    }

    @Override
    public void openMoreInfo() {
        // Passed as a stranger only when the user is neither a friend nor oneself.
        view.startPersonMoreInfo(targetUserId, userName, photo, largePhoto, sex, areaName, birthday, partnerRemark,
                memoInGroup, !isFriend && !isSelf(), interests);
    }

    @Override
    public void addFriend() {
        // A request already sent from this card is not repeated.
        if (friendRequested) {
            return;
        }
        view.showLoading("添加中...");
        // Sends the signed-in user's name together with two empty strings.
        ImClient.getInstance().getFriendManager().addFriend(myId, targetUserId,
                ImClient.getInstance().getUserName(), "", "",
                new TaskCallback<AddFriendRequest, AddFriendResponse>() {
                    @Override
                    public void success(AddFriendResponse data) {
                        friendRequested = true;
                        if (view != null) {
                            view.dismissLoading();
                            view.showApplyState(true);
                            view.showToast("好友申请已发送");
                        }
                    }

                    @Override
                    public void error(AddFriendResponse data) {
                        // The server's error text is preferred, with a generic message as
                        // fallback.
                        failed(data != null && !TextUtils.isEmpty(data.getError()) ? data.getError() : "请求失败");
                    }

                    @Override
                    public void timeOut(AddFriendRequest data) {
                        failed("请求超时");
                    }
                });
    }

    @Override
    public void openUserPage() {
        // The cached card supplies the dynamic background; a missing row or value gives "".
        ImUserCardTable card = UserCardOperator.getInstance().findByBelongAndUserId(myId, targetUserId);
        Intent intent = IntentFactory.createMyDynamicIntent(view.getContext(), targetUserId, userName, photo, sex == 1,
                card == null || card.getDynamicBackground() == null ? "" : card.getDynamicBackground(), isSelf(), true);
        // NEW_TASK is added before the activity is started from the view's context.
        view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void sendMessage() {
        // Chat type 0 is a friend; otherwise 2 for a temporary friend and 1 for anyone else, for
        // example a stranger with no temporary link gives 1.
        int chatType = isFriend ? 0 : (TempFriendHelper.isTempFriend(myId, targetUserId) ? 2 : 1);
        view.startChat(targetUserId, displayName(), photo, chatType);
    }

    @Override
    public void openSpace() {
        view.startUserSpace(targetUserId);
    }

    @Override
    public void editInterest() {
        if (isSelf()) {
            view.startEditInterest(interests);
        }
    }

    @Override
    public void updatePrivacySetting(boolean blockHisMsg, boolean blackIn, boolean hideMySpace, boolean disableHisSpace,
                                     boolean isStranger, boolean needUpdateNick, String nickName) {
        // Created on demand, so settings returned before any card loaded are still kept.
        if (partnerMsgSet == null) {
            partnerMsgSet = new GetCardResponse.PartnerMsgSet();
        }
        // The settings screen's values are copied one by one into the matching settings fields.
        partnerMsgSet.doNotDisturb = blockHisMsg;
        partnerMsgSet.defriend = blackIn;
        partnerMsgSet.canNotSeeMy = hideMySpace;
        partnerMsgSet.myNotSee = disableHisSpace;
        if (needUpdateNick) {
            partnerRemark = nickName;
        }
        if (isStranger && isFriend) {
            // the friend was deleted in the settings
            isFriend = false;
            businessType = 3;
        }
        // Renders local values at once, then refetches so the server copy overrides them.
        render();
        fetchRemoteCard();
    }

    @Override
    public void updateRemarkName(String remarkName) {
        // Unlike updateSign and updateHead, which only store the value, this re-renders at once.
        partnerRemark = remarkName;
        render();
    }

    @Override
    public void updateSign(String signature) {
        userSign = signature;
    }

    @Override
    public void updateHead(String thumbCode, String fullCode) {
        photo = thumbCode;
        largePhoto = fullCode;
    }

    @Override
    public void onEntityChanged(int state, ImFriendsTable friend) {
        // Ignored after destroy, before the first load, or for any other user's row.
        if (view == null || friend == null || !loaded || !targetUserId.equals(friend.getPartnerUserId())) {
            return;
        }
        onFriendChanged(state, friend);
    }

    @Override
    public void onListChanged(int state, List<ImFriendsTable> list) {
        if (view == null || list == null || !loaded) {
            return;
        }
        // Only the first row for this user in the list is handled.
        for (ImFriendsTable friend : list) {
            if (friend != null && targetUserId.equals(friend.getPartnerUserId())) {
                onFriendChanged(state, friend);
                break;
            }
        }
    }

    /**
     * A friend row of this user changed: state 1 is a delete (the card turns into a stranger's),
     * any other state brings the row's remark, name and photo.
     */
    private void onFriendChanged(int state, ImFriendsTable friend) {
        // The self card never changes with friend rows.
        if (isSelf()) {
            return;
        }
        if (state == 1) {
            isFriend = false;
            businessType = 3;
        } else {
            // As in parseIntent, a row the partner removed opens the dialog and skips the render.
            if (friend.getLink_del_type() == 2) {
                view.showDeletedDialog(groupId);
                return;
            }
            isFriend = true;
            if (businessType != 1) {
                businessType = 2;
            }
            // The remark is always taken from the row, even when empty; name and photo are taken
            // only when they are not empty.
            partnerRemark = friend.getPartnerRemark();
            if (!TextUtils.isEmpty(friend.getUserName())) {
                userName = friend.getUserName();
            }
            if (!TextUtils.isEmpty(friend.getPhoto())) {
                photo = friend.getPhoto();
            }
        }
        render();
    }
}
