/*
 * Contract between the 我的关注 screen and its presenter: the view forwards row taps and menu choices
 * as positions, and the presenter loads the followed users and drives the view's toolbar, list and
 * loading states.
 */
package com.talnoza.kefang.ui.user.care;

import android.content.Context;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.imkit.db.bean.ImAttentionTable;

import java.util.List;

/**
 * 我的关注
 */
public interface CareFocusContract {

    interface Presenter extends com.talnoza.comm.mvp.Presenter {
        void loadData();

        void openItem(int position);

        void deleteItem(int position);

        void toggleTop(int position);
    }

    interface View2 extends LoadingView2<Presenter> {
        void setToolbar(String title, String subtitle);

        void showListLoading();

        void setupList();

        /**
         * Tells the presenter whether the screen still takes view updates.
         */
        boolean isViewActive();

        void showAttentions(List<ImAttentionTable> attentions);

        void showSubtitle(String subtitle);

        void setScrollable(boolean scrollable);

        void openUserProfile(String userId);

        Context getContext();
    }
}
