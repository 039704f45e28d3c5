/*
 * Holds the state every edit presenter shares, which is the view, the ids, the length limit and
 * the starting text, and implements the input check they inherit. Subclasses set the layout mode
 * and limits in init and decide what submit does.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import android.text.TextUtils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.util.PasswordValidator;

public abstract class ModifyPresenter implements ModifyContract.Presenter {

    protected ModifyContract.View2 view;

    protected String userId;

    protected String groupId;

    protected String initialText;

    protected int maxLength;

    protected String[] hintTexts;

    public ModifyPresenter(ModifyContract.View2 view, String userId, String groupId, String initialText, int maxLength, String[] hintTexts) {
        // Binding happens first, before the fields are assigned, so the view holds this presenter
        // even though init runs later from the fragment.
        view.setPresenter(this);
        this.view = view;
        this.userId = userId;
        this.groupId = groupId;
        //某些情况可能超过长度限制
        this.initialText = PasswordValidator.truncate(initialText, maxLength);
        this.maxLength = maxLength;
        this.hintTexts = hintTexts;
    }

    @Override
    public void onInputChanged(String text) {
        // Enables the submit button only for non-empty text.
        view.setRightTitleEnabled(!TextUtils.isEmpty(text) && text.length() >= 0);
        // If the counted length exceeds maxLength, the last character is deleted and the method
        // returns; the resulting text change calls back in, so trimming repeats until the text
        // fits. Otherwise the prompt gets half of the remaining allowance and the whole of it:
        // maxLength 30 with a count of 10 gives 10 and 20.
        int currentLen = PasswordValidator.countLength(text.toString());
        int availableLen = maxLength - currentLen;

        if (currentLen > maxLength) {
            int index = text.length() - 1;
            //已超过最大长度
            view.deleteRange(index, index + 1);
            return;
        } else {
            view.showPrompt(String.format(view.getContext().getString(R.string.setting_user_name_hint_count), availableLen / 2, availableLen));
        }
    }
}
