/*
 * Pairs a presenter with its View2. The view hands its ids and chat type to the presenter and
 * receives head, name, switch states, loading and toasts back. The presenter is attached through
 * setPresenter.
 */
package com.talnoza.kefang.ui.chat;

import android.content.Context;

/**
 * 单聊详情 (chat settings of a friend or stranger chat): the members ChatSettingPresenter and
 * IMPersonChatDetailActivity use.
 */
public interface PersonChatDetailContract {

    interface Presenter {
        /** Starts listening to friend changes; paired with {@link #unregister()}. */
        void register();

        void unregister();

        void loadDetails();

        void toggleStick();

        void toggleNoDisturbing();

        void clearChatRecord();

        /** Ends a stranger chat. */
        void endChat();
    }

    interface View2 {
        /**
         * Attaches the presenter. The activity's calls to its presenter depend on this having run.
         */
        void setPresenter(Presenter presenter);

        Context getContext();

        /** 0 friend, 1 group, 2 stranger. */
        int getChatType();

        String getCurrentUserId();

        String getTargetId();

        void loadHead(String photo);

        void setName(String name);

        void setStickChecked(boolean checked);

        void setNoDisturbChecked(boolean checked);

        void showLoading(String message);

        void dismissLoading();

        void showToast(String message);
    }
}
