/*
 * Turns the contacts list into a forward-target picker. A tap on a friend row asks for
 * confirmation through the view. On confirmation it opens a single chat with that friend carrying
 * the message, then closes the picking page.
 */
package com.talnoza.kefang.ui.base.passedmsg;

import android.text.TextUtils;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.kefang.ui.chat.IMChatActivity;
import com.talnoza.kefang.ui.user.contacts.ContactsContract2;

/**
 * 转发消息: 通讯录里选一个好友(或进入群聊列表选群), 确认后发给他并打开与他的聊天
 */
public class FriendsPassedMsgPresenter extends ContactsContract2.ContactsPresenter {
    private final IMChatMessage message;

    public FriendsPassedMsgPresenter(String userId, IMChatMessage message, ContactsContract2.ContactsView view) {
        super(userId, view);
        this.message = message;
    }

    @Override
    public void init() {
        super.init();
        view.setToolbarTitle("选择联系人", "");
    }

    @Override
    public void forwardToItem(int position) {
        // Row 0 opens search and row 2 opens the group list in picking mode with the message. Rows
        // 1 and 3 do nothing, and only rows above 3 are treated as friends.
        if (position == 0) {
            view.openSearch();
        } else if (position == 2) {
            view.openGroupList(1, message);
        } else if (position > 3) {
            ImFriendsTable friend = (ImFriendsTable) shown.get(position).getData();
            // The position itself is passed as itemId, so forwardToItemId reads the same shown row
            // back. The list must not change while the dialog is open.
            view.showPassConfirm(displayName(friend), position);
        }
    }

    @Override
    public void forwardToItemId(Integer itemId) {
        ImFriendsTable friend = (ImFriendsTable) shown.get(itemId).getData();
        // Opens the chat with chatType 0 and the friend's id, name and photo, passing the message
        // along; the picking page is finished afterwards.
        IMChatActivity.startChatWithMessage(view.getContext(), message, IMChatActivity.CHAT_TYPE_PERSON, 0,
                displayName(friend), friend.getPartnerUserId(), friend.getPhoto());
        view.finishPassed();
    }

    private static String displayName(ImFriendsTable friend) {
        // The remark wins when it is set; otherwise the user name is shown.
        return TextUtils.isEmpty(friend.getPartnerRemark()) ? friend.getUserName() : friend.getPartnerRemark();
    }
}
