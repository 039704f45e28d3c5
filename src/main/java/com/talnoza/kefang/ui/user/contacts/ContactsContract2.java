/*
 * Defines the contacts screen's view contract and an abstract presenter base. The base puts four
 * fixed rows in front of the loaded friends and orders the side-bar letters. Its superclass feeds
 * it through onContactsLoaded, which stores the combined list in shown, so shown's indices match
 * the adapter's positions. The constructor registers the presenter with its view right away.
 */
package com.talnoza.kefang.ui.user.contacts;

import android.content.Context;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.imkit.bean.SortBean;
import com.talnoza.imkit.bean.SortContactsFixBean;
import com.talnoza.kefang.R;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.kefang.ui.base.passedmsg.PassedMsgContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public interface ContactsContract2 {
    interface ContactsView extends LoadingView2<ContactsPresenter>, PassedMsgContract.View2<ContactsPresenter> {

        void openGroupList(int type, IMChatMessage message);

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

    abstract class ContactsPresenter extends com.talnoza.kefang.base.ContactsPresenter implements PassedMsgContract.Presenter {
        protected final ContactsView view;
        /** 显示中的列表: withHeads 的四行加好友 */
        protected List<SortBean<?>> shown;

        public ContactsPresenter(String userId, ContactsView view) {
            super(userId);
            this.view = view;
            view.setPresenter(this);
        }

        @Override
        protected void onBeanBuilt(SortBean<ImFriendsTable> bean) {
        }

        @Override
        protected void onContactsLoaded(List<SortBean<?>> list, Set<Character> set) {
            // When the fragment is no longer added, the update is skipped and shown keeps its
            // previous list.
            if (view.isActive()) {
                shown = withHeads(list);
                view.showContacts(shown, sortedLetters(set));
                // ends the toolbar's loading tip started by setToolbarTitle
                view.setToolbarPrompt("");
            }
        }

        /**
         * 列表的前四行固定: 0 搜索, 1 新的朋友, 2 群聊, 3 我的关注; 其后是排好序的好友
         */
        protected static List<SortBean<?>> withHeads(List<SortBean<?>> contacts) {
            // Null contacts still yields the four fixed rows, which keeps the adapter's
            // position-based row types valid.
            List<SortBean<?>> list = new ArrayList<>();
            list.add(new SortContactsFixBean("☆", "搜索", 0));
            list.add(new SortContactsFixBean("☆", "新的朋友", R.mipmap.ic_contacts_new_friend));
            list.add(new SortContactsFixBean("☆", "群聊", R.mipmap.ic_contacts_group));
            list.add(new SortContactsFixBean("☆", "我的关注", R.mipmap.ic_contacts_care));
            if (contacts != null) {
                list.addAll(contacts);
            }
            return list;
        }

        /** 侧边栏的字母, A-Z 在前, # 在最后 */
        protected static List<Character> sortedLetters(Set<Character> letters) {
            // Example: {'#', 'B', 'A'} sorts to [#, A, B] because '#' orders before letters, then
            // '#' moves to the end, giving [A, B, #].
            List<Character> list = new ArrayList<>(letters);
            Collections.sort(list);
            // The Character cast selects remove(Object); without it, '#' would widen to int 35 and
            // remove by index.
            if (list.remove((Character) '#')) {
                list.add('#');
            }
            return list;
        }
    }
}
