/*
 * Declares the two sides of the user-card screen: the View, which the presenter drives with show,
 * start and dismiss calls, and the Presenter, which the screen calls for user actions and for
 * results from the screens it opens.
 */
package com.talnoza.kefang.ui.my.card;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 用户名片: the screen (BusinessCardActivity) and its presenter (BusinessCardPresenter).
 */
public interface CardContract {

    /**
     * The presenter calls these methods from async callbacks, but only while it still holds the
     * view.
     */
    interface View extends BaseView<Presenter> {
        /** Own card: QR code menu; other cards: settings menu. */
        void setupMenu(boolean needQrCode);

        /**
         * Called at the start of every render, before the other show calls.
         */
        void showContent();

        void showHead(String url);

        void showNameAndSex(String name, boolean male);

        void showSign(String sign, boolean currUser);

        /** HTML text. */
        void showFans(String textValue);

        void showStrangerLayout(boolean show);

        void showApplyState(boolean isApplied);

        void showFriendLayout(boolean isFriend);

        /**
         * The presenter in this document always passes false for isToggle.
         */
        void showAttention(boolean isAttention, boolean isToggle);

        void showSpaceBackground(String spaceUrl, boolean visible);

        void showInterests(String interests);

        /**
         * chatType: 0 friend, 1 stranger, 2 temporary friend, as chosen by the presenter.
         */
        void startChat(String userId, String name, String photoPath, int chatType);

        void startUserSetting(String userId);

        void startPersonSetting(String userId, String photoPath, String name, boolean blockHisMsg, boolean blackIn,
                                boolean hideMySpace, boolean disableHisSpace, boolean isStranger);

        void startPersonMoreInfo(String userId, String userName, String photo, String largePhoto, int sex, String region,
                                 String birthday, String remark, String memoInGroup, boolean isStranger, String labels);

        void startEditSign(String signature);

        void startUserSpace(String userId);

        void startEditInterest(String interests);

        /** The partner removed me: confirm to drop the friend. */
        void showDeletedDialog(String groupId);

        void dismissDeleteDialog();

        void dismissLoading();

        void finish();
    }

    interface Presenter extends BasePresenter {
        /**
         * Must run before the action methods, since it sets the ids and type they use.
         */
        void parseIntent(Intent intent);

        void reloadData();

        void openSetting();

        void removeFriend();

        void editSign();

        Intent getEditHeadIntent();

        void toggleAttention();

        void openMoreInfo();

        void addFriend();

        void openUserPage();

        void sendMessage();

        void openSpace();

        void editInterest();

        /** What PersonSettingActivity hands back. */
        void updatePrivacySetting(boolean blockHisMsg, boolean blackIn, boolean hideMySpace, boolean disableHisSpace,
                                  boolean isStranger, boolean needUpdateNick, String nickName);

        void updateRemarkName(String remarkName);

        /**
         * Stores the new signature only; nothing is re-rendered here.
         */
        void updateSign(String signature);

        void updateHead(String thumbCode, String fullCode);
    }
}
