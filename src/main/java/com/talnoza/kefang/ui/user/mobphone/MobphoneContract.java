/*
 * Declares the two sides of the contacts screen. The presenter loads contacts and handles row
 * actions. The view, implemented by MobphoneFragment, shows lists, refreshes single rows and
 * supplies the context and the SMS PendingIntent.
 */
package com.talnoza.kefang.ui.user.mobphone;

import android.app.PendingIntent;
import android.content.Context;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.imkit.bean.IMMobileContactBean;
import com.talnoza.imkit.bean.SortBean;

import java.util.List;

/**
 * 手机通讯录契约
 */

public interface MobphoneContract {

    interface Presenter extends com.talnoza.comm.mvp.Presenter{

        void loadContacts();

        /**
         * onlyOpenPage is true for a tap on the row and false for a tap on the row's action
         * button.
         */
        void handleItemAction(int position,boolean onlyOpenPage);
    }

    interface View2 extends LoadingView2<Presenter> {

        Context getContext();

        void initAdapter();

        void setupSideBar();

        void showContacts(List<? extends SortBean<?>> contacts,List<Character> sortLetters);

        void showTitleBar(String title, String summary);

        boolean isViewActive();

        void openUserPage(int friend,String friendId);

        PendingIntent getSmsPendingIntent();

        void refreshItem(IMMobileContactBean contact,int position);
    }

}
