/*
 * Edits a group's name with the same flow as the intro editor, but in the single-line layout with
 * a limit of 30 and a non-blank rule. validate runs first and stops submission with an inline
 * prompt for blank input. Unchanged names return at once, flagged names show a sensitive-word
 * message, and any other name goes to the server through updateGroup. A successful reply returns
 * the name to the caller and rewrites the cached group row through GroupManager so its listeners
 * are notified.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import android.text.TextUtils;

import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.imkit.bean.protocol.UpdateGroupRequest;
import com.talnoza.imkit.bean.protocol.UpdateGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.AccountDialogs;

public class GroupNamePresenter extends ModifyPresenter {

    public static final String TEXT_DONE = "完成";
    public static final String TITLE_TEXT = "修改群名称";
    public static final String HINT_TEXT = "请输入群名称";

    public GroupNamePresenter(ModifyContract.View2 view, String userId, String groupId, String initialText) {
        // Passes 30 as the length limit used for truncating the initial name and for counting
        // input.
        super(view, userId, groupId, initialText, 30, new String[]{TEXT_DONE, TITLE_TEXT, HINT_TEXT});
    }

    @Override
    public void init() {
        // Mode 0 keeps the single-line layout and leaves isSummaryMode false. setupSingleLineInput
        // then makes the Enter key call submit, as the toolbar button does.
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
        if (validate(text)) {
            // An unchanged name returns with RESULT_OK without a server call.
            if (text.equals(initialText)) {
                //返回
                view.returnResult(text);
                return;
            }
            //敏感字过滤
            if (!SensitiveWordFilter.getInstance().highlightSensitive(view.getActiveInput(), 1)) {
                view.showProgressWindow(view.getContext().getResources().getString(R.string.comm_setting));
                ImClient.getInstance().getGroupManager().updateGroup(userId, groupId, 1, text, new TaskCallback<UpdateGroupRequest, UpdateGroupResponse>() {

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
                        // UI work is skipped once the fragment is no longer added, while the
                        // stored group row is still updated so GroupManager listeners get the new
                        // name.
                        if (view.isActive()) {
                            view.dismissProgressWindow();
                            view.returnResult(text);
                        }
                        ImGroupTable imGroupTable = new ImGroupTable();
                        imGroupTable.setUserId(userId);
                        imGroupTable.setGroupId(groupId);
                        ImGroupTable storedGroup = GroupManager.getInstance().findGroupOfUser(imGroupTable);
                        storedGroup.setGroupName(text);
                        GroupManager.getInstance().insertOrReplaceAndNotify(storedGroup);
                    }

                    // Failure and timeout only close the progress window; the input stays as typed
                    // so the user can retry.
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
            } else {
                AccountDialogs.showMessage(view.getContext(), String.format(view.getContext().getString(R.string.sensitive_word), "群名称"));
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
        // Trimming makes whitespace-only names count as empty: "   " trims to "" and the prompt
        // appears under the name input, because this presenter never enters summary mode.
        if (TextUtils.isEmpty(text.trim())) {
            view.showPrompt("群名称不能为空");
            return false;
        }
        return true;
    }

}
