/*
 * Defines the presenter and view roles for the stranger-message list. The presenter loads, deletes
 * and opens sender groups by list position, and the view draws the list, toolbar, loading state
 * and opens chats.
 */
package com.talnoza.kefang.ui.user.stranger;

import com.talnoza.comm.mvp.MvpView;
import com.talnoza.imkit.bean.message.IMChatMessage;

import java.util.List;

public interface StrangerContract {

    interface Presenter extends com.talnoza.comm.mvp.Presenter{
        void refresh();
        /**
         * The position is boxed because it comes back from popup data, and the presenter ignores
         * null.
         */
        void deleteItem(Integer index);
        void openChat(int position);
    }

    interface View2 extends MvpView<Presenter> {
        void initList();
        void showMessages(List<List<IMChatMessage>> messages);
        void initToolbar(String title);
        void startChat(int type, int targetType, String targetName, String targetId, String targetPhoto);
        boolean isActive();
        void displayLoadingView(int type, String hintMsg);
    }
}
