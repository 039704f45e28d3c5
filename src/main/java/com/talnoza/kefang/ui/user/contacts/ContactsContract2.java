package com.talnoza.kefang.ui.user.contacts;

import android.content.Context;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.kefang.base.BasePresenter;
import com.talnoza.kefang.ui.base.passedmsg.PassedMsgContract;

import java.util.List;

public interface ContactsContract2 {
    /**
     * One view contract covers both the contacts list and the pass-on-message flow.
     */
    interface ContactsView extends LoadingView2<ContactsPresenter>, PassedMsgContract.View2<ContactsPresenter> {

        /**
         * ContactsFragment forwards the first argument as the type for GroupListActivity.start.
         */
        void openGroupList(int position, IMChatMessage message);

        void openTarget(int type, String userId);

        void setToolbarPrompt(CharSequence prompt);


        void setToolbarTitle(String title, String middleTitle);

        void showContacts(List<SortBean<?>> data, List<Character> char2Index);

        boolean isActive();

        void openNewFriends();

        void openCareFocus();

        void openSearch();

        boolean isAttached();

        Context getContext();
    }

    abstract class ContactsPresenter extends BasePresenter implements PassedMsgContract.Presenter {
        public ContactsPresenter(String userId) {
            super(userId);
        }

        /**
         * ContactsFragment calls this once, right after init, when its view is first created.
         */
        public abstract void loadContacts();
    }
}
