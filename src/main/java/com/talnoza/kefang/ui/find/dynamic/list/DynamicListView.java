/*
 * Lists the actions a dynamics feed screen offers its list items. Each action is keyed by the
 * adapter position of the entry it concerns, except sendReply, which takes only the text.
 */
package com.talnoza.kefang.ui.find.dynamic.list;

import android.view.View;

import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;

public interface DynamicListView {

    void togglePraise(int position);

    void openUserSpace(int position);

    void followAuthor(int position);

    void onShareClick(int position);

    void openForward(int position);

    void deleteReply(int position, DynamicReply reply);

    void openDynamicInfo(int position, DynamicReply reply, boolean showReplyInput);

    void setReplyTarget(HotDynamic dynamic, String replyAtUserId, String replyAtUserName, int position);

    void sendReply(String content);

    void showMoreMenu(int position, View moreButton);

}
