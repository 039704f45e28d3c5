package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.imkit.bean.protocol.UpdateUserSetsInGroupRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.AccountDialogs;

/**
 * Edits my nickname in a group (setting 1 of the member settings in a group), up to 20, in the
 * layout. The stored friend row takes the new remark when the server confirms it
 * (imkit's UpdateFriendSetEngine); the screen returns the text.
 */
public class GroupNicknamePresenter extends ModifyPresenter {

    public static final String TEXT_DONE = "完成";
    public static final String TITLE_TEXT = "我在本群的昵称";
    public static final String HINT_TEXT = "请输入群昵称";

    public GroupNicknamePresenter(ModifyContract.View2 view, String userId, String groupId, String initialText) {
        super(view, userId, groupId, initialText, 20, new String[]{TEXT_DONE, TITLE_TEXT, HINT_TEXT});
    }

    @Override
    public void init() {
        view.setEditMode(0);
        view.setupSingleLineInput();
        view.setTitles(TITLE_TEXT, TEXT_DONE);
        view.setMaxLength(maxLength);
        view.setInitialText(initialText, HINT_TEXT);
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void submit(final String text) {
        if (!validate(text)) {
            return;
        }
        if (text.equals(initialText)) {
            view.returnResult(text);
            return;
        }
        if (SensitiveWordFilter.getInstance().highlightSensitive(view.getActiveInput(), 1)) {
            AccountDialogs.showMessage(view.getContext(), String.format(view.getContext().getString(R.string.sensitive_word), "群昵称"));
            return;
        }
        view.showProgressWindow(view.getContext().getResources().getString(R.string.comm_setting));
        ImClient.getInstance().getConnector().updateUserSetsInGroup(userId, groupId, 1, text.trim(),
                new TaskCallback<UpdateUserSetsInGroupRequest, UpdateUserSetsInGroupRequest>() {
                    @Override
                    public void success(UpdateUserSetsInGroupRequest response) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.returnResult(text.trim());
                        }
                    }

                    @Override
                    public void error(UpdateUserSetsInGroupRequest response) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.showPrompt(response != null && response.getError() != null ? response.getError() : "设置失败");
                        }
                    }

                    @Override
                    public void timeOut(UpdateUserSetsInGroupRequest request) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.showPrompt("设置超时, 请重试");
                        }
                    }
                });
    }

    @Override
    public void onDestory() {
    }

    @Override
    public boolean validate(String text) {
        return text != null;
    }
}
