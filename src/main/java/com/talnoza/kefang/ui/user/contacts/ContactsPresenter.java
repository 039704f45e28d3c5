/*
 * Contacts-tab presenter over the list kept by ContactsContract2.ContactsPresenter: it sets the
 * toolbar title and turns a tapped position into a navigation call on the view.
 */
package com.talnoza.kefang.ui.user.contacts;

import com.talnoza.imkit.db.bean.ImFriendsTable;

/**
 * 通讯录标签: 好友 A-Z 列表, 前四行进入搜索、新的朋友、群聊、我的关注, 点好友打开其名片
 */
public class ContactsPresenter extends ContactsContract2.ContactsPresenter {
    public ContactsPresenter(String userId, ContactsContract2.ContactsView view) {
        super(userId, view);
    }

    @Override
    public void init() {
        super.init();
        view.setToolbarTitle("通讯录", "");
    }

    @Override
    public void forwardToItem(int position) {
        // Rows 0 to 3 are fixed entries; every later position must hold a friend row in shown,
        // whose data is cast to ImFriendsTable.
        switch (position) {
            case 0:
                view.openSearch();
                break;
            case 1:
                view.openNewFriends();
                break;
            case 2:
                view.openGroupList(0, null);
                break;
            case 3:
                view.openCareFocus();
                break;
            default:
                ImFriendsTable friend = (ImFriendsTable) shown.get(position).getData();
                view.openTarget(2, friend.getPartnerUserId());
                break;
        }
    }

    @Override
    public void forwardToItemId(Integer itemId) {
    }
}
