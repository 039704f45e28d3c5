/*
 * Declares the two halves of a model-view-presenter contract for the person-card dialogs. The
 * interface extending BasePresenter holds the presenter-side operations: loading the card,
 * changing relations and opening screens. The interface extending BaseView is typed with that
 * presenter-side interface and holds what the dialog must render or open. Card data goes out
 * through the update, show and render calls, and user actions come back as command methods such as
 * addFriend or followUser.
 */
package com.talnoza.kefang.ui.space.personinfo;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * Pairs the card dialogs (PersonInfoDialogFragment, MyInfoDialogFragment) with CardPresenter.
 * PersonInfoView is what the dialogs call on CardPresenter; PersonInfoPresenter is what
 * CardPresenter calls on the dialogs.
 */
public interface PersonInfoContract {

    /**
     * The presenter's operations.
     */
    public interface PersonInfoView extends BasePresenter {
        void start();
        void destroy();
        /**
         * Reads the target user from the launching Intent, so it is meant to run before
         * loadUserCard.
         */
        void initFromIntent(Intent intent);
        void loadUserCard();
        /**
         * Takes all relation toggles together; partnerRemark goes with changePartnerRemark.
         */
        void updateRelationState(boolean mute, boolean blackListed, boolean hideFeed, boolean strangeExposed, boolean showSex,
                                 boolean changePartnerRemark, String partnerRemark);
        void applyPartnerRemark(String remark);
        void setUserSign(String userSign);
        void setAvatarAndPhoto(String largePhoto, String photo);
        void addFriend();
        void deleteFriend();
        void followUser();
        void unfollowUser();
        void openChat();
        void startChat();
        void openSettings();
        void openProfileEdit();
        void openUserSpace();
        void refreshCard();
        void onInterestsClick();
        void release();
        void onLabelClick();
        String getDisplayName();
        /**
         * Returns an Intent for the caller to launch.
         */
        Intent createProfileIntent();
    }

    /**
     * What the card dialogs show and open.
     */
    public interface PersonInfoPresenter extends BaseView<PersonInfoView> {
        void dismissLoadingDelayed();
        /**
         * The result comes back as an int resource id for the error text, not as a string.
         */
        void onLoadFinished(int errorMsgRes);
        void loadAvatar(String photo);
        void updateNameGender(String name, boolean isMale);
        void showSignature(String sign, boolean isSelf);
        void updateFansNum(String fansText);
        void setFavorite(String labels);
        void showAddFriend(boolean applied);
        void setFollowState(boolean followed, boolean hideAddFriend);
        void setStrangerLayout(boolean stranger);
        void setFriendLayout(boolean friend);
        void updateSpaceImage(String card, boolean enabled);
        void setVisible(boolean visible);
        void showDeletedNotice(String userId);
        void openChat(String name, String photo, String userId);
        void openPersonSetting(String userId, String userName, String photo, boolean doNotDisturb, boolean blackIn,
                               boolean canNotSeeMy, boolean myNotSee, boolean stranger);
        /**
         * Sex is an int here, while updateNameGender takes a boolean.
         */
        void renderUserInfo(String userId, String userName, String photo, String largePhoto, int sex, String region,
                            String birthday, String remark, String memoInGroup, boolean stranger, String labels);
        void openUserSetting(String largePhoto);
        void openSignEdit(String sign);
        void openInterestSetting(String labels);
        void openUserSpace(String userId);
        void subscribeEvents();
        void dismissDeletedNotice();
        /**
         * Gives the view the presenter-side object itself once user info has loaded.
         */
        void onUserInfoLoaded(PersonInfoView userInfoView);
    }
}
