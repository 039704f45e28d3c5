package com.talnoza.kefang.ui.space.personinfo;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * Pairs the dialog-side interface with the presenter-side interface for the person-info screen.
 */
public interface PersonInfoContract {

    /**
     * These are the dialog's operations: showing state, toasts, loading and navigation, including
     * startActivity and dismiss.
     */
    public interface PersonInfoView extends BasePresenter {
        Intent getResultIntent();
        /**
         * The six relation flags arrive together, so one call replaces the whole relation state
         * along with the remark.
         */
        void updateRelationState(boolean isFriend, boolean isFriendWaitConfirm, boolean isFriendBlacklist,
                                 boolean isFollowTarget, boolean isTargetBlacklist, boolean isGreetBlacklist, String remark);
        void showToast(String txt);
        void refreshPage();
        void onAttentionSuccess();
        void onAttentionCancelled();
        void showEmptyView();
        void showLoadFailed();
        void showUserInfo(String remark, String nick);
        void showSignature(String signature);
        void showStrangerLayout();
        void showFriendLayout();
        void showPendingFriend();
        void finishView();
        void showChatView();
        void hideChatView();
        void showLoading();
        void hideLoading();
        void startActivity(Intent intent);
        void dismiss();
        String getTargetId();

    }

    /**
     * Most operations take the target user's id explicitly rather than reading it from the view.
     */
    public interface PersonInfoPresenter extends BaseView<PersonInfoView> {
        /**
         * shareCode and fromWhere are passed through with the id for the same load.
         */
        void loadUserInfo(String targetId, String shareCode, String fromWhere);
        void setMuted(String targetId, boolean blacklist);
        void setBlocked(String targetId, boolean blacklist);
        void setAttentionState(String targetId, boolean concern);
        void requestAddFriend(String targetId);
        void sendGreeting(String targetId);

        /**
         * This forms a pair with unsubscribeEvents below. The on*Changed and on*Sent callbacks are
         * the events these receive.
         */
        void subscribeEvents();
        void unsubscribeEvents();
        void setOnline(boolean online);
        void onAvatarChanged(String url);
        void onGiftSent(String userId);
        void onRemarkChanged(String remark);
        void onSignChanged(String sign);
        void onNicknameChanged(String nickname);
        void onReportSent(String userId);
        void setVip(boolean isVip);
        void setVisible(boolean visible);
        void setNotifyEnabled(boolean enabled, boolean voiceEnabled);
        /**
         * This carries the same relation flags as updateRelationState except isFriendWaitConfirm,
         * plus the avatar and the previous remark.
         */
        void updateFriendState(String targetId, String avatar, String oldRemars, boolean isFriend, boolean isFriendBlacklist,
                               boolean isFollowTarget, boolean isTargetBlacklist, boolean isGreetBlacklist);
        /**
         * age is the only numeric field. room_num and room_id are separate strings, and isAuth is
         * a flag.
         */
        void renderUserInfo(String sex, String oldRemars, String avatar, String nickname, int age, String birthplace, String occupation,
                            String introduction,
                            String room_num, boolean isAuth, String room_id);
        void setSelected(boolean selected);

    }
}
