/*
 * Reuses the remark screen's flow for my nickname in a group, changing only the texts, the
 * sensitive-word field name and the request that send makes.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;

/**
 * Edits my nickname in a group (setting 1 of the member settings in a group), up to 20, in the
 * single-line layout, as FriendRemarkPresenter edits a remark; the screen returns the text.
 */
public class GroupNicknamePresenter extends FriendRemarkPresenter {

    public static final String TEXT_DONE = "完成";
    public static final String TITLE_TEXT = "我在本群的昵称";
    public static final String HINT_TEXT = "请输入群昵称";

    public GroupNicknamePresenter(ModifyContract.View2 view, String userId, String groupId, String initialText) {
        super(view, userId, groupId, initialText, new String[]{TEXT_DONE, TITLE_TEXT, HINT_TEXT}, "群昵称");
    }

    @Override
    protected void send(String text, TaskCallback callback) {
        // Here groupId holds the real group id; setting 1 of the member settings is updated and
        // the inherited callbacks handle the reply.
        ImClient.getInstance().getGroupManager().updateUserSetsInGroup(userId, groupId, 1, text, callback);
    }
}
