package com.talnoza.kefang.ui.my.card;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.GroupMemberBean;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.bean.protocol.AddAttentionResponse;
import com.talnoza.imkit.bean.protocol.AddFriendResponse;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.DeleteAttentionResponse;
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
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.my.UserRepository;
import com.rennemex.PhotoBean;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads and shows one user's card. businessType drives everything: 1 group member, 2 friend, 3
 * stranger (the default), 4 the signed-in user. A cached card row is shown first, then replaced by
 * the server copy.
 */
public class BusinessCardPresenter implements FriendsManager.FriendsListener, CardContract.CardView {

    private static final String TAG = "BusinessCardPresenter";

    private UserRepository model;

    private CardContract.CardPresenter view;

    private int strangerLinkId;

    private String targetUserId;
    private String groupId;
    private int businessType;
    private String userName;
    private String photo;
    private String userSign;
    private String memoInGroup;
    private String largePhoto;
    private String dynamicBackground;
    private String remarkName;
    private boolean isMale;
    private String areaName;

    private boolean isGroupCard;

    private boolean isFriend;
    private boolean friendRequested;
    private GetCardResponse.PartnerMsgSet partnerMsgSet;
    private String partnerRemark;
    private boolean pending;
    private boolean searchByPhone;
    private String birthday;
    private int sex;
    private boolean dynamicNeedUpdate;

    @Override
    public void onFriendChange(int operationType, Object object) {
        ImFriendsTable friendTable = (ImFriendsTable) object;
        onFriendChanged(operationType, friendTable);
    }

    private List<GetCardResponse.ImageBean> imageList;

    /**
     * The view is bound here. register must still be called to receive friend changes.
     */
    public BusinessCardPresenter(CardContract.CardPresenter view) {
        this.view = view;
        model = new UserRepository();
        view.setPresenter(this);
    }

    @Override
    public void register() {
        FriendsManager.getInstance().addListener(this);
    }

    @Override
    public void unregister() {
        FriendsManager.getInstance().removeListener(this);
        model = null;
        view = null;
        partnerMsgSet = null;
    }

    @Override
    public void startActivity(Intent intent) {
        // Reads the launch extras. Without a businessType extra the card is treated as a
        // stranger's (3).
        businessType = intent.getIntExtra("businessType", 3);
        isGroupCard = businessType == 1;
        targetUserId = intent.getStringExtra("userId");
        groupId = intent.getStringExtra("groupId");
        searchByPhone = intent.getBooleanExtra("search_by_phone", false);
        resolveType();
    }

    private void resolveType() {
        // A card for the signed-in user's own id is always self (4), whatever type the intent
        // carried.
        if (!TextUtils.isEmpty(targetUserId) && ImClient.getInstance().getUserId().equals(targetUserId)) {
            businessType = 4;
        }
        if (businessType == 4) {
            //Self
            view.setSelfFlag(false);
        } else {
            if (businessType == 1) {
                //Group
                view.setSelfFlag(true);
            } else {
                //Friend or stranger
                view.setSelfFlag(true);
                // A local friend row makes the type friend (2). Without one the type is forced to
                // stranger (3), even if the intent said friend.
                ImFriendsTable friend = model.getFriend(ImClient.getInstance().getUserId(), targetUserId);
                if (friend != null) {
                    //Already a friend
                    businessType = 2;
                    // link_del_type 2 stops here. The blocked handler runs and no card is loaded.
                    if (friend.getLink_del_type() == 2) {
                        view.onUserBlocked(targetUserId);
                        return;
                    }
                    isFriend = true;
                } else {
                    //Non-friend
                    businessType = 3;
                }
            }
        }

        // Loading starts only once businessType is final, because both the cache parse and the
        // server request depend on it.
        showBlocked();
    }


    @Override
    public void showBlocked() {
        // Looks up the cached card for the signed-in user and the target. If found it is shown,
        // otherwise a loading indicator is. The server is asked in both cases.
        Observable.just(ImClient.getInstance().getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, ImUserCardTable>() {
                    @Override
                    public ImUserCardTable apply(String belongId) throws Exception {
                        return UserCardOperator.getInstance().findByBelongAndUserId(belongId, targetUserId);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ImUserCardTable>() {
                    @Override
                    public void accept(ImUserCardTable imUserCardTable) throws Exception {
                        // The screen may have been released while the lookup ran.
                        if (view == null) return;
                        if (imUserCardTable != null) {
                            applyLocalCard(imUserCardTable);
                            applyAlbums(imUserCardTable.getAlbums());
                            applyImageList(imUserCardTable.getDynamicImage());
                        } else {
                            view.showLoading("加载中...");
                        }
                        fetchRemoteCard();
                    }
                }, new io.reactivex.c.g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        // A failed lookup is handled like a cache miss.
                        view.showLoading("加载中...");
                        fetchRemoteCard();
                    }
                });
    }

    private void fetchRemoteCard() {
        // Without a network only the error is shown. A cached card already applied stays on
        // screen.
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            model.getCard(ImClient.getInstance().getUserId(), groupId, targetUserId, businessType, new ResponseCallback(view) {
                @Override
                public void success(Object object) {
                    onCardLoaded((GetCardResponse) object);
                }

                public void onCardLoaded(GetCardResponse<?> resp) {
                    super.success(resp);
                    final GetCardResponse.Response data = resp.getData();
                    // After unregister view is null, so the response is neither shown nor cached.
                    if (view != null && data != null) {
                        applyCardResponse(data);
                        applyAlbums(data.getAlbums());
                        applyImageList(data.getDynamics());
                        saveCard(data);
                    }
                }
            });
        } else {
            view.showNetworkError();
        }

    }

    /**
     * userInfo is stored as JSON and parsed with the class matching businessType, so the type must
     * be resolved before this runs.
     */
    private void applyLocalCard(ImUserCardTable imUserCardTable) {
        partnerMsgSet = imUserCardTable.getPartnerMsgSet();
        strangerLinkId = imUserCardTable.getStrangerLinkId();
        view.start();
        if (businessType == 4) {
            //Self
            UserInfoBean item = new Gson().fromJson(imUserCardTable.getUserInfo(), UserInfoBean.class);
            applyUserInfo(item);
            view.setBusinessType(imUserCardTable.getHintCount());
        } else {
            if (businessType == 2 || businessType == 3) {
                //Friend or stranger
                GetContactsResponse.FriendBean item = new Gson().fromJson(imUserCardTable.getUserInfo(), GetContactsResponse.FriendBean.class);
                applyFriendInfo(item);
            } else {
                //Group
                GroupMemberBean item = new Gson().fromJson(imUserCardTable.getUserInfo(), GroupMemberBean.class);
                applyGroupMemberInfo(item);
            }
        }
        //Common implementations
        view.setRemarkName(TextUtils.isEmpty(partnerRemark) ? (TextUtils.isEmpty(memoInGroup) ? userName : memoInGroup) : partnerRemark);
        view.setMale(isMale);
        view.setSignature(photo);
        view.updateRemark(userSign, businessType == 4);
        dynamicBackground = imUserCardTable.getDynamicBackground();
    }


    private void saveCard(GetCardResponse.Response data) {
        // Reuses the existing row for this belong/user pair when there is one, so fields not set
        // below keep their values.
        ImUserCardTable imUserCardTable = UserCardOperator.getInstance().findByBelongAndUserId(ImClient.getInstance().getUserId(), targetUserId);
        if (imUserCardTable == null) {
            imUserCardTable = new ImUserCardTable();
        }
        imUserCardTable.setBelongId(ImClient.getInstance().getUserId());
        imUserCardTable.setUserId(targetUserId);
        imUserCardTable.setHintCount(data.getHitCount());
        imUserCardTable.setAlbums(data.getAlbums());
        imUserCardTable.setDynamicImage(data.getDynamics());
        imUserCardTable.setPartnerMsgSet(data.getPartnerMsgSet());
        imUserCardTable.setType(businessType);
        imUserCardTable.setStrangerLinkId(data.getStrangerLinkId());
        // The item goes in as JSON. applyLocalCard parses it back by businessType.
        imUserCardTable.setUserInfo(new Gson().toJson(data.getItem()));
        UserCardOperator.getInstance().insertOrReplace(imUserCardTable);
    }

    @Override
    public void showFriendActions() {
        String senderId = ImClient.getInstance().getUserId();
        String recipientId = targetUserId;
        // At most one successful friend request per presenter. After success, friendRequested
        // makes later calls do nothing.
        if (!friendRequested) {
            view.showLoading("添加中...");
            model.addFriend(senderId, recipientId, ImClient.getInstance().getUserManager().getCurrentUser().getUserName(), ImClient.getInstance().getUserManager().getCurrentUser().getPhoto(), new ResponseCallback(view) {
                @Override
                public void success(Object object) {
                    onFriendAdded((AddFriendResponse) object);
                }

                @Override
                public void error(Object object) {
                    onFriendAddFailed((AddFriendResponse) object);
                }

                public void onFriendAdded(AddFriendResponse resp) {
                    super.success(resp);
                    friendRequested = true;
                    if (view != null) view.stop();
                }

                public void onFriendAddFailed(AddFriendResponse resp) {
                    super.error(resp);
                    if (view != null && resp != null) {
                        ToastUtil.showShort(view.getContext(), "请求失败");
                    }
                }
            });
        }
    }

    @Override
    public void showRemarkEditor() {
        String remarkName = TextUtils.isEmpty(partnerRemark) ? userName : partnerRemark;
        view.saveRemark(targetUserId, photo, remarkName);
    }

    @Override
    public void showAttentionButton() {
        // One action toggles: with a follow link it unfollows, otherwise it follows.
        if (strangerLinkId > 0) {
            showUnfollowButton();
        } else {
            view.showLoading("添加中...");
            model.addAttention(ImClient.getInstance().getUserId(), targetUserId, new ResponseCallback(view) {
                @Override
                public void success(Object object) {
                    onAttentionAdded((AddAttentionResponse) object);
                }

                @Override
                public void error(Object object) {
                    onAttentionAddFailed((AddAttentionResponse) object);
                }

                public void onAttentionAdded(AddAttentionResponse resp) {
                    super.success(resp);

                    AddAttentionResponse.Response data = resp.getData();
                    // The local attention row and the button state change only when the response
                    // carries data.
                    if (data != null) {
                        ImAttentionTable attentionTable = new ImAttentionTable();
                        attentionTable.setUserId(ImClient.getInstance().getUserId());
                        attentionTable.setStrangerPhoto(photo);
                        attentionTable.setStrangerName(userName);
                        attentionTable.setRecoverChatTime(0l);
                        attentionTable.setStrangerId(data.getStrangerId());
                        attentionTable.setAttentionStatus(1);
                        attentionTable.setStrangerLinkId(data.getStrangerLinkId());
                        attentionTable.setCreateTime(DateUtils.parseIsoMillis(resp.getTime()));
                        AttentionCache.getInstance().insertOrReplaceAndNotify(attentionTable);

                        // Keeping the new link id lets the next tap unfollow it.
                        strangerLinkId = data.getStrangerLinkId();
                        view.setAttentionState(true, searchByPhone);
                        EventReporter.reportAttention(true, true);
                    }
                }

                public void onAttentionAddFailed(AddAttentionResponse resp) {
                    super.error(resp);
                    EventReporter.reportAttention(false, true);
                }
            });
        }
    }

    @Override
    public void showUnfollowButton() {
        view.showLoading("取消中...");
        model.deleteAttention(ImClient.getInstance().getUserId(), strangerLinkId, new ResponseCallback(view) {
            @Override
            public void success(Object object) {
                onAttentionDeleted((DeleteAttentionResponse) object);
            }

            @Override
            public void error(Object object) {
                onAttentionDeleteFailed((DeleteAttentionResponse) object);
            }

            public void onAttentionDeleted(DeleteAttentionResponse resp) {
                super.success(resp);
                // Zero means no follow link, so the next tap follows again.
                strangerLinkId = 0;
                view.setAttentionState(false, searchByPhone);
                EventReporter.reportAttention(true, false);
            }

            public void onAttentionDeleteFailed(DeleteAttentionResponse resp) {
                super.error(resp);
                EventReporter.reportAttention(false, false);
            }
        });
    }

    @Override
    public void showPrivacyDialog() {
        // Nothing opens until a card (cached or remote) or showPrivacy has supplied the settings.
        if (partnerMsgSet != null) {
            String remarkName = TextUtils.isEmpty(partnerRemark) ? userName : partnerRemark;
            // Passed in savePrivacy's parameter order: defriend as the follow flag, then
            // doNotDisturb, canNotSeeMy, myNotSee. Anyone not marked as a friend is passed as a
            // stranger.
            view.savePrivacy(targetUserId, remarkName, photo, partnerMsgSet.defriend, partnerMsgSet.doNotDisturb, partnerMsgSet.canNotSeeMy, partnerMsgSet.myNotSee, !isFriend);
        }
    }


    @Override
    public Intent getCardIntent() {
        boolean isMy = businessType == 4;
        // A null background is sent as an empty string.
        dynamicBackground = dynamicBackground == null ? "" : dynamicBackground;
        return IntentFactory.createMyDynamicIntent(view.getContext(), targetUserId, userName, photo, isMale, dynamicBackground, isMy, true);
    }

    @Override
    public Intent getLargeAvatarIntent() {
        // Falls back to the small photo when no large one is known.
        String largePicUrl = TextUtils.isEmpty(largePhoto) ? photo : largePhoto;
        return IntentFactory.createUpdateHeadIntent(view.getContext(), targetUserId, largePicUrl, 0);
    }

    @Override
    public Intent attachDynamicFlag(Intent dynamicIntent) {
        // Set when showPrivacy saw myNotSee change, so the dynamics screen is told to refresh.
        if (dynamicNeedUpdate) {
            dynamicIntent.putExtra("dynamicNeedUpdate", true);
        }
        return dynamicIntent;
    }

    @Override
    public boolean isSelfCard() {
        return businessType == 4;
    }

    @Override
    public void openChat() {
        int chatType = 1;
        // Temporary friends open the chat with friendType 2, everyone else with 1.
        int friendType = TempFriendHelper.isTempFriend(ImClient.getInstance().getUserId(), targetUserId) ? 2 : 1;
        IMChatActivity.startChat(view.getContext(), chatType, friendType, userName, targetUserId, photo);
    }

    @Override
    public void showPrivacy(boolean doNotDisturb, boolean isFollow, boolean shieldOthers, boolean shieldSelf, boolean doAddFriend, boolean isRemarked, String remarkName) {
        if (partnerMsgSet == null) {
            partnerMsgSet = new GetCardResponse.PartnerMsgSet();
        }
        // Compared before the overwrite so that a change can be flagged for the dynamics screen.
        if (partnerMsgSet.myNotSee != shieldSelf) {
            dynamicNeedUpdate = true;
        }
        partnerMsgSet.doNotDisturb = doNotDisturb;
        partnerMsgSet.defriend = isFollow;
        partnerMsgSet.canNotSeeMy = shieldOthers;
        partnerMsgSet.myNotSee = shieldSelf;
        if (isRemarked) {
            partnerRemark = remarkName;
            if (!TextUtils.isEmpty(remarkName))
                view.setRemarkName(remarkName);
        }
        // Switches the card to stranger type (3).
        if (doAddFriend) {
            businessType = 3;
        }
        // With shieldSelf the screen reloads. Otherwise the kept image list is shown again, and an
        // empty or missing one triggers a full card load.
        if (shieldSelf) {
            view.reload();
        } else {
            view.setImageList(imageList);
            if (imageList == null || imageList.size() <= 0) {
                showBlocked();
            }
        }
    }

    @Override
    public void refreshCard() {
        // Asks the friend manager to refresh this friend, then reloads as a stranger (3).
        // applyCardResponse later takes the type from the server.
        ImClient.getInstance().getFriendManager().refreshFriend(true, 0, ImClient.getInstance().getUserId(), targetUserId, null);
        businessType = 3;
        showBlocked();
    }

    @Override
    public void showSignHint() {
        if (businessType == 4)
            view.showSignature(userSign);
    }

    @Override
    public void showToast(String remarkName) {
        partnerRemark = remarkName;
        this.remarkName = remarkName;
        if (!TextUtils.isEmpty(remarkName))
            view.setRemarkName(remarkName);
    }

    @Override
    public void showBackground(String userSign) {
        this.userSign = userSign;
    }

    @Override
    public void shareCard() {
        if (businessType == 4) {
            view.showLargeAvatar(largePhoto);
        } else {
            view.saveCardInfo(targetUserId, userName, photo, largePhoto, sex, areaName, birthday, remarkName, memoInGroup, !isFriend);
        }
    }

    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(partnerRemark) ? userName : partnerRemark;
    }

    @Override
    public void showNames(String largePhoto, String photo) {
        if (!TextUtils.isEmpty(largePhoto) && !TextUtils.isEmpty(photo)) {
            this.largePhoto = largePhoto;
            this.photo = photo;
        }
    }

    private void applyImageList(List<GetCardResponse.ImageBean> images) {
        // Always a fresh list, so null input shows an empty list.
        imageList = new ArrayList<>();
        if (images != null) {
            imageList.addAll(images);
        }
        view.setImageList(imageList);
    }

    /**
     * At most nine albums are shown. Truncation happens before sorting, so the first nine received
     * are kept and then ordered. For example, 12 albums give received items 0 to 8, sorted. The
     * sort works in place on the passed list or its subList view, so the caller's list is
     * reordered too.
     */
    private void applyAlbums(List<AddPhotoRequest.Album> albums) {
        List<PhotoBean> photos = new ArrayList<>();
        if (albums != null) {
            int size = albums.size();
            if (size > 9) {
                albums = albums.subList(0, 9);
            }
            Collections.sort(albums);
            for (AddPhotoRequest.Album ph : albums) {
                // Each photo URL is the download base followed by the photo id.
                photos.add(new PhotoBean(ph.getAlbumId(), ApiUrls.fileDownloadUrl+ ph.getPhotoId(), ph.getRank()));
                size++;
            }
        }
        view.setAlbums(photos);
    }


    private void applyUserInfo(UserInfoBean item) {
        userName = item.getUserName();
        partnerRemark = item.getPartnerRemark();
        photo = item.getPhoto();
        largePhoto = item.getLargePhoto();
        isMale = item.getSex() == 1;
        userSign = item.getUserSign();
        sex = item.getSex();
    }

    private void applyFriendInfo(GetContactsResponse.FriendBean item) {
        if (item != null) {
            userName = item.userName;
            partnerRemark = item.partnerRemark;
            isMale = item.sex == 1;
            photo = item.photo;
            largePhoto = item.getLargePhoto();
            userSign = item.getUserSign();
            birthday = item.birthday;
            sex = item.sex;
            remarkName = item.partnerRemark;
            // The two area names are joined by a space, and a missing part becomes empty. For
            // example "A" plus nothing gives "A ", and both missing give " ".
            areaName = (TextUtils.isEmpty(item.areaAName) ? "" : item.areaAName) + " " + (TextUtils.isEmpty(item.areaBName) ? "" : item.areaBName);
            if (businessType == 2) {
                //Friend
                view.setFriendVisible(false);
                view.setShowActions(true);
                // A friend's remark becomes the group memo only on a group card.
                if (TextUtils.isEmpty(partnerRemark) || !isGroupCard) {

                } else {
                    memoInGroup = partnerRemark;
                }
            } else {
                view.setFriendVisible(true);
                view.setShowActions(false);
                // Uses strangerLinkId, which both callers set from the card data before calling
                // this.
                view.setAttentionState(strangerLinkId > 0, searchByPhone);
            }
        }
    }

    private void applyGroupMemberInfo(GroupMemberBean item) {
        userName = item.userName;
        sex = item.sex;
        memoInGroup = item.memoInGroup;
        photo = item.photo;
        largePhoto = item.getLargePhoto();
        isMale = item.sex == 1;
        userSign = item.getUserSign();
        // Friendship comes from the local friend table, not from the card data.
        ImFriendsTable friend = model.getFriend(ImClient.getInstance().getUserId(), targetUserId);
        if (friend != null) {
            view.setFriendVisible(false);
            // A blocked link returns early, so its remark is not applied.
            if (friend.getLink_del_type() == 2) {
                view.onUserBlocked(targetUserId);
                return;
            }
            isFriend = true;
            view.setShowActions(true);
        } else {
            view.setFriendVisible(true);
            view.setShowActions(false);
            view.setAttentionState(strangerLinkId > 0, searchByPhone);
        }
        if (friend != null && !TextUtils.isEmpty(friend.getPartnerRemark())) {
            partnerRemark = friend.getPartnerRemark();
            remarkName = friend.getPartnerRemark();
        }
    }


    private void applyCardResponse(GetCardResponse.Response data) {
        view.start();
        // The server's type replaces the locally resolved one, and the item is cast by it. The
        // cast class must match that type.
        businessType = data.getType();
        // Without an item only start runs, and values already shown stay.
        if (data.getItem() != null) {
            partnerMsgSet = data.getPartnerMsgSet();
            strangerLinkId = data.getStrangerLinkId();
            if (businessType == 4) {
                //Self
                UserInfoBean item = (UserInfoBean) data.getItem();
                applyUserInfo(item);
                view.setBusinessType(data.getHitCount());
            } else {
                if (businessType == 2 || businessType == 3) {
                    //Friend or stranger
                    GetContactsResponse.FriendBean item = (GetContactsResponse.FriendBean) data.getItem();
                    applyFriendInfo(item);
                } else {
                    //Group
                    GroupMemberBean item = (GroupMemberBean) data.getItem();
                    applyGroupMemberInfo(item);
                }
            }
            //Common implementations
            view.setRemarkName(TextUtils.isEmpty(partnerRemark) ? (TextUtils.isEmpty(memoInGroup) ? userName : memoInGroup) : partnerRemark);
            view.setMale(isMale);
            view.setSignature(photo);
            view.updateRemark(userSign, businessType == 4);
        }
    }

    /**
     * Applies a friend row pushed by FriendsManager. link_del_type 2 goes to the blocked handler
     * instead.
     */
    private void applyFriendTable(ImFriendsTable friendsTable) {
        view.setSelfFlag(true);
        if (friendsTable.getLink_del_type() == 2) {
            view.onUserBlocked(targetUserId);
        } else {
            userName = friendsTable.getUserName();
            partnerRemark = friendsTable.getPartnerRemark();
            photo = friendsTable.getPhoto();
            view.setShowActions(true);
            if (!TextUtils.isEmpty(partnerRemark)) {
                view.setRemarkName(partnerRemark);
            }
            view.setRemarkName(userName);
            view.setMale(isMale);
            view.setSignature(photo);
            view.setFriendVisible(false);
            isFriend = true;
        }
    }

    /**
     * Types 0 and 3 apply the row only when it belongs to this card's user. Type 1 reloads as a
     * stranger whichever friend changed. Other types are ignored.
     */
    public void onFriendChanged(int operationType, ImFriendsTable friendsTable) {
        Logger.verbose(TAG, "----friend---DB--change :" + operationType + "," + friendsTable);
        switch (operationType) {
            case 0:
            case 3:
                if (view != null && friendsTable != null) {
                    if (friendsTable.getPartnerUserId().equals(targetUserId)) {
                        businessType = 2;
                        applyFriendTable(friendsTable);
                    }
                }
                break;
            case 1:
                //Change from Friend to Non-friend
                businessType = 3;
                showBlocked();
                break;
        }
    }

    @Override
    public void onFriendListChanged(int operationType, List<ImFriendsTable> friends) {
        Logger.verbose(TAG, "----friend list---DB--change :" + operationType + "," + friends);
        ImFriendsTable friendsTable = null;
        if (friends != null && friends.size() > 0) {
            for (ImFriendsTable f : friends) {
                if (f != null && f.getPartnerUserId().equals(targetUserId)) {
                    friendsTable = f;
                    businessType = 2;
                    break;
                }
            }
        }
        if (friendsTable != null) {
            switch (operationType) {
                case 0:
                case 2:
                case 3:
                    applyFriendTable(friendsTable);
                    break;
                case 1:
                    //Change from Friend to Non-friend
                    businessType = 3;
                    showBlocked();
                    break;
            }
        }
    }
}
