/*
 * Defines the contract for the edit page: the fragment implements View2 and forwards input and
 * submit events to a Presenter, which drives the view back through these calls.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import android.content.Context;
import android.widget.EditText;

import com.talnoza.comm.mvp.LoadingView2;

public interface ModifyContract {

    interface Presenter extends com.talnoza.comm.mvp.Presenter {

        void onViewReady();

        void submit(String text);

        boolean validate(String text);

        void onInputChanged(String text);
    }

    interface View2 extends LoadingView2<Presenter> {

        void setMaxLength(int len);

        void setEditMode(int type);

        void setInitialText(String initialText, String hint);

        void setRightTitleEnabled(boolean enabled);

        void setupSingleLineInput();

        /**
         * Lets presenters check, after asynchronous server replies, whether UI calls are still
         * allowed.
         */
        boolean isActive();

        void setTitles(String middle, String right);

        void deleteRange(int start, int end);

        void returnResult(String text);

        void showPrompt(String prompt);

        Context getContext();

        EditText getActiveInput();
    }
}
