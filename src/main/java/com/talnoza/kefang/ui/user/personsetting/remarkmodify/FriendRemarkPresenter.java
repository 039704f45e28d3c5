/*
 * Drives the single-line edit screen for a friend's remark and, through a subclass, for my
 * nickname in a group. init fills the view from the hint array and a maximum length of 20. submit
 * runs fixed checks in order: null text stops, unchanged text is returned with no request, and
 * text flagged by the sensitive-word filter shows a dialog. Anything else is trimmed and handed to
 * send under a progress window. send is the one step subclasses replace, so the callbacks, the
 * trimming and the result handling stay shared, and the callbacks touch the view only while it is
 * still active.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.AccountDialogs;

/**
 * Edits the remark of a friend (setting 3 of the friend settings), up to 20, in the single-line
 * layout. The stored friend row takes the new remark when the server confirms it
 * (imkit's UpdateFriendSetEngine); the screen returns the text. GroupNicknamePresenter edits my
 * group nickname the same way.
 */
public class FriendRemarkPresenter extends ModifyPresenter {

    public static final String TEXT_DONE = "完成";
    public static final String TITLE_TEXT = "设置备注";
    public static final String HINT_TEXT = "请输入备注名";

    /** The field's name in the sensitive-word message. */
    private final String fieldName;

    /** friendId travels in the groupId slot of ModifyPresenter. */
    public FriendRemarkPresenter(ModifyContract.View2 view, String userId, String friendId, String initialText) {
        // Both public constructors lead into the protected one, and the array order done, title,
        // hint is what init reads as indexes 0, 1 and 2.
        this(view, userId, friendId, initialText, new String[]{TEXT_DONE, TITLE_TEXT, HINT_TEXT}, "备注");
    }

    /** hintTexts: done, title, hint. */
    protected FriendRemarkPresenter(ModifyContract.View2 view, String userId, String id, String initialText,
                                    String[] hintTexts, String fieldName) {
        // 20 becomes maxLength, which init passes to the view as its input limit.
        super(view, userId, id, initialText, 20, hintTexts);
        this.fieldName = fieldName;
    }

    @Override
    public void init() {
        view.setEditMode(0);
        view.setupSingleLineInput();
        // setTitles takes the title first, so index 1 goes before index 0.
        view.setTitles(hintTexts[1], hintTexts[0]);
        view.setMaxLength(maxLength);
        view.setInitialText(initialText, hintTexts[2]);
    }

    /** Sends the trimmed text: setting 3 (the remark) of the friend settings. */
    protected void send(String text, TaskCallback callback) {
        ImClient.getInstance().getFriendManager().updateFriendSet(userId, groupId, 3, text, callback);
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void submit(final String text) {
        // validate only rejects null, so an empty or blank entry still goes on through the later
        // checks.
        if (!validate(text)) {
            return;
        }
        // The comparison uses the untrimmed text: re-entering the initial text returns at once
        // with no request, while the same text with extra spaces goes to the server trimmed.
        if (text.equals(initialText)) {
            view.returnResult(text);
            return;
        }
        // The filter looks at the view's active input field rather than the text argument; on a
        // match the dialog names fieldName through the sensitive_word format and nothing is sent.
        if (SensitiveWordFilter.getInstance().highlightSensitive(view.getActiveInput(), 1)) {
            AccountDialogs.showMessage(view.getContext(), String.format(view.getContext().getString(R.string.sensitive_word), fieldName));
            return;
        }
        view.showProgressWindow(view.getContext().getResources().getString(R.string.comm_setting));
        send(text.trim(), new TaskCallback<IMBaseProtocol, IMBaseProtocol>() {
            @Override
            public void success(IMBaseProtocol response) {
                // Each callback checks isActive first because the reply can arrive after the
                // screen is gone; the progress window is dismissed on every outcome.
                if (view.isActive()) {
                    view.dismissProgressWindow();
                    view.returnResult(text.trim());
                }
            }

            @Override
            public void error(IMBaseProtocol response) {
                if (view.isActive()) {
                    view.dismissProgressWindow();
                    // Falls back to a generic failure text when the response or its error is null.
                    view.showPrompt(response != null && response.getError() != null ? response.getError() : "设置失败");
                }
            }

            @Override
            public void timeOut(IMBaseProtocol request) {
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
