package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetRequest;
import com.talnoza.imkit.bean.protocol.UpdateFriendSetResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.AccountDialogs;

/**
 * Edits the remark of a friend (setting 3 of the friend settings), up to 20, in the single-line
 * layout. The stored friend row takes the new remark when the server confirms it
 * (imkit's UpdateFriendSetEngine); the screen returns the text.
 */
public class FriendRemarkPresenter extends ModifyPresenter {

    public static final String TEXT_DONE = "完成";
    public static final String TITLE_TEXT = "设置备注";
    public static final String HINT_TEXT = "请输入备注名";

    /** friendId travels in the groupId slot of ModifyPresenter. */
    public FriendRemarkPresenter(ModifyContract.View2 view, String userId, String friendId, String initialText) {
        super(view, userId, friendId, initialText, 20, new String[]{TEXT_DONE, TITLE_TEXT, HINT_TEXT});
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
            AccountDialogs.showMessage(view.getContext(), String.format(view.getContext().getString(R.string.sensitive_word), "备注"));
            return;
        }
        view.showProgressWindow(view.getContext().getResources().getString(R.string.comm_setting));
        ImClient.getInstance().getFriendManager().updateFriendSet(userId, groupId, 3, text.trim(),
                new TaskCallback<UpdateFriendSetRequest, UpdateFriendSetResponse>() {
                    @Override
                    public void success(UpdateFriendSetResponse response) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.returnResult(text.trim());
                        }
                    }

                    @Override
                    public void error(UpdateFriendSetResponse response) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.showPrompt(response != null && response.getError() != null ? response.getError() : "设置失败");
                        }
                    }

                    @Override
                    public void timeOut(UpdateFriendSetRequest request) {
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
