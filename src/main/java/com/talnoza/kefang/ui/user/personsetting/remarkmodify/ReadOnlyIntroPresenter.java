/*
 * Shows another group's introduction without allowing edits. init puts the fragment in mode 2,
 * which disables the summary input and hides its counter and clear button, and sets an empty right
 * title.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

public class ReadOnlyIntroPresenter extends ModifyPresenter {


    public static final String EMPTY_TEXT = "";
    public static final String TITLE_TEXT = "群介绍";
    public static final String HINT_TEXT = "暂无群介绍~";

    public ReadOnlyIntroPresenter(ModifyContract.View2 view, String userId, String groupId, String initialText) {
        super(view, userId, groupId, initialText, 72, new String[]{EMPTY_TEXT, TITLE_TEXT, HINT_TEXT});
    }

    @Override
    public void init() {
        view.setEditMode(2);
        view.setTitles(TITLE_TEXT, EMPTY_TEXT);
        view.setMaxLength(maxLength);
        view.setInitialText(initialText, HINT_TEXT);
    }

    @Override
    public void onViewReady() {

    }

    /**
     * Does nothing, and validate returns false, so nothing on this page sends anything to the
     * server.
     */
    @Override
    public void submit(String text) {
    }

    @Override
    public void onDestory() {

    }

    @Override
    public boolean validate(String text) {
        return false;
    }
}
