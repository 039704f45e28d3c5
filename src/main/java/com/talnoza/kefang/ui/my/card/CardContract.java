package com.talnoza.kefang.ui.my.card;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.protocol.GetCardResponse;
import com.rennemex.PhotoBean;

import java.util.List;

/**
 * Pairs the screen interface (CardPresenter) with the interface BusinessCardPresenter implements
 * (CardView). The names are used as declared.
 */
public interface CardContract {
    /**
     * Implemented by the card screen. BusinessCardPresenter holds it as its view and binds itself
     * through setPresenter in its constructor.
     */
    interface CardPresenter extends BaseView<CardView> {
        void setAlbums(List<PhotoBean> photoBeans);

        void setSignature(String signature);

        void setMale(boolean isMale);

        void setRemarkName(String remarkName);

        void setImageList(List<GetCardResponse.ImageBean> imageBeans);

        void updateRemark(String userSign, boolean isSelfCard);

        void setSelfFlag(boolean toSelfCard);

        /**
         * linked is true when a follow link exists (strangerLinkId > 0). isMobileSearch carries
         * the search_by_phone launch flag.
         */
        void setAttentionState(boolean linked, boolean isMobileSearch);

        void setFriendVisible(boolean isShow);

        void setShowActions(boolean isShow);

        void saveCardInfo(String userId, String userName, String photo, String largePhoto, int sex, String szRegion, String birthday, String partnerRemark, String memoInGroup, boolean isStranger);

        void saveRemark(String userId, String photo, String remarkName);

        void savePrivacy(String userId, String remarkName, String photo, boolean isFollow, boolean isDoNotDisturb, boolean isShieldHisDynamic, boolean isShieldMyDynamic, boolean isStranger);

        void setBusinessType(int hintCount);

        void showLargeAvatar(String largePhoto);

        void showSignature(String signature);

        void start();

        void stop();

        void reload();

        void onUserBlocked(String targetUserId);
    }

    /**
     * Implemented by BusinessCardPresenter. The screen calls these methods for loading and user
     * actions.
     */
    interface CardView extends BasePresenter {

        void showPrivacyDialog();

        /**
         * Arguments arrive in this order. BusinessCardPresenter stores isFollow in
         * partnerMsgSet.defriend.
         */
        void showPrivacy(boolean isDoNotDisturb, boolean isFollow, boolean isShieldHisDynamic, boolean isShieldMyDynamic, boolean doAddFriend, boolean isRemarked, String remarkName);

        Intent getCardIntent();

        Intent getLargeAvatarIntent();

        boolean isSelfCard();

        void showAttentionButton();

        void showUnfollowButton();

        void showFriendActions();

        void showRemarkEditor();

        void openChat();

        void refreshCard();

        void startActivity(Intent intent);

        void showBlocked();

        void showNames(String largePhoto, String photo);

        void showBackground(String userSign);

        void showSignHint();

        void showToast(String remarkName);

        String getDisplayName();

        Intent attachDynamicFlag(Intent dynamicIntent);

        void shareCard();
    }
}
