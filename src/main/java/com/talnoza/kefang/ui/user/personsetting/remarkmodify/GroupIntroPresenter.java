/*
 * Edits a group's introduction. init switches the shared fragment into its multi-line layout with
 * a limit of 72, and submit sends changed text to the server through the IM client's group
 * manager. Unchanged text returns straight to the caller, and text that the sensitive-word filter
 * flags stays on screen with a message. On server success the fragment returns the text, and the
 * locally cached group row is rewritten and broadcast through GroupManager; failure or timeout
 * only closes the progress window.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.imkit.bean.protocol.UpdateGroupRequest;
import com.talnoza.imkit.bean.protocol.UpdateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.AccountDialogs;

public class GroupIntroPresenter extends ModifyPresenter {


    public static final String TEXT_DONE = "完成";
    public static final String TITLE_TEXT = "修改群介绍";
    public static final String HINT_TEXT = "请输入群介绍";

    public GroupIntroPresenter(ModifyContract.View2 view, String userId, String groupId, String initialText) {
        // Passes 72 as the limit the base class uses to truncate the initial text and to count
        // input in onInputChanged.
        super(view, userId, groupId, initialText, 72, new String[]{TEXT_DONE, TITLE_TEXT, HINT_TEXT});
    }

    @Override
    public void init() {
        // Mode 1 selects the summary layout and sets isSummaryMode, so it has to come before
        // setMaxLength and setInitialText, which act on whichever input that flag picks.
        view.setEditMode(1);
        view.setTitles(TITLE_TEXT, TEXT_DONE);
        view.setMaxLength(maxLength);
        view.setInitialText(initialText, HINT_TEXT);
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void submit(final String text) {
        if (validate(text)) {
            // The comparison is against the stored initial text, which the base constructor has
            // already truncated; an unchanged intro finishes with RESULT_OK and makes no server
            // call.
            if (text.equals(initialText)) {
                //返回
                view.returnResult(text);
                return;
            }

            // The filter runs on the active input widget rather than on the text argument. When it
            // reports a hit, the message names the field being edited and nothing is sent.
            if (SensitiveWordFilter.getInstance().highlightSensitive(view.getActiveInput(), 1)) {
                AccountDialogs.showMessage(view.getContext(), String.format(view.getContext().getString(R.string.sensitive_word), "群介绍"));
                return;
            } else {
                view.showProgressWindow(view.getContext().getResources().getString(R.string.comm_setting));
                ImClient.getInstance().getGroupManager().updateGroup(userId, groupId, 2, text, new TaskCallback<UpdateGroupRequest, UpdateGroupResponse>() {

                    @Override
                    public void success(UpdateGroupResponse response) {
                        onUpdateSuccess(response);
                    }

                    @Override
                    public void error(UpdateGroupResponse response) {
                        onUpdateFailure(response);
                    }

                    @Override
                    public void timeOut(UpdateGroupRequest request) {
                        onUpdateTimeout(request);
                    }

                    public void onUpdateSuccess(UpdateGroupResponse response) {
                        // The view check only guards UI work, since the callback can arrive after
                        // the fragment is detached. The cache update below runs either way, so
                        // other observers of GroupManager see the new intro.
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.returnResult(text);
                        }
                        ImGroupTable imGroupTable = new ImGroupTable();
                        imGroupTable.setUserId(userId);
                        imGroupTable.setGroupId(groupId);
                        ImGroupTable storedGroup = GroupManager.getInstance().findGroupOfUser(imGroupTable);
                        storedGroup.setGroupIntroduction(text);
                        GroupManager.getInstance().insertOrReplaceAndNotify(storedGroup);
                    }

                    // Failure and timeout only close the progress window and keep the typed text,
                    // so the user can submit again.
                    public void onUpdateFailure(UpdateGroupResponse response) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                        }
                    }

                    public void onUpdateTimeout(UpdateGroupRequest response) {
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                        }

                    }

                });
            }
        } else {
            return;
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public boolean validate(String text) {
        return true;
    }

    @Override
    public void onInputChanged(String text) {
        super.onInputChanged(text);
        // Re-enables the submit button after the base call, which disables it for empty text, so a
        // cleared intro can still be submitted; for example, deleting every character sends an
        // empty string unless the initial text was empty too.
        view.setRightTitleEnabled(true);
    }
}
