/*
 * Feedback screen where the user types text, can clear it, and submits it through the presenter.
 * Every edit goes through the TextWatcher to presenter.onInputChanged. showPrompt sets the counter
 * text and decides, from the field's current contents, whether the submit button is enabled and
 * the clear icon is shown. On submit, the presenter drives the progress window and calls
 * returnResult, which closes the screen. Views must be bound and the presenter created before
 * listeners are attached, because attaching them fires the watcher at once.
 */
package com.talnoza.kefang.ui.setting.about;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.user.personsetting.remarkmodify.ModifyContract;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * @desc: 意见反馈页面
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
        ModifyContract.View2 {
    @BindView(R.id.toolbarLayout)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.et_input_sum)
    EditText et_input_sum;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.input_number)
    TextView input_number;
    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    /**
     * Assigned in onCreate and also through setPresenter via setPresenter4; the listeners use
     * whichever value was assigned last.
     */
    private ModifyContract.Presenter presenter;


    @Override
    public void setPresenter(ModifyContract.Presenter presenter) {
        setPresenter4(presenter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Must come before setupListeners, because the setText("") there runs afterTextChanged,
        // which dereferences presenter.
        presenter = new FeedBackPresenter(this);
        setupListeners();
    }

    private void setupListeners() {
        btnSubmit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        et_input_sum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole current text on every change, including the programmatic clears
                // from onCreate and the delete icon.
                presenter.onInputChanged(s.toString());
            }
        });

        // Because the watcher is already attached, this sends "" to the presenter once, so the
        // initial disabled or hidden state is derived the same way as for later edits.
        et_input_sum.setText("");//如果文本框没设置内容,这一行代码很重要，否则onTextChanged方法不执行
        // The description argument is ignored; the toolbar's back navigation finishes the
        // activity.
        setTitles("意见反馈", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSubmit:
                // Trimming turns whitespace-only input such as "   " into "", which is then not
                // submitted.
                String text = et_input_sum.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    presenter.submit(text);
                }
                break;
            case R.id.iv_delete://删除文本
                // The clear goes through the watcher, so the presenter and showPrompt see the
                // empty field.
                et_input_sum.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void setTitles(String primary, String description) {
        toolbarLayout.setTitle(primary);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setInitialText(String text, String description) {

    }

    @Override
    public void setEditMode(int inputType) {

    }

    @Override
    public void showPrompt(String promptText) {
        input_number.setText(promptText);
        // Uses the untrimmed length, so a field holding only spaces enables the button, but
        // onClick drops that text after trimming.
        if (et_input_sum.getText().toString().length() == 0) {
            btnSubmit.setEnabled(false);
            iv_delete.setVisibility(View.GONE);
        } else {
            btnSubmit.setEnabled(true);
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupSingleLineInput() {

    }



    @Override
    public Context getContext() {
        // Returned to the presenter as the Context for the feedback request.
        return FeedBackActivity.this;
    }

    @Override
    public void returnResult(String result) {
        // Closes the screen on success; the result string is not used.
        finish();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setMaxLength(int maxLength) {

    }

    @Override
    public void setRightTitleEnabled(boolean enable) {

    }

    @Override
    public void deleteRange(int start, int end) {
        // Edits the Editable in place, which fires the TextWatcher again with the shortened text.
        et_input_sum.getText().delete(start, end);
    }

    @Override
    public EditText getActiveInput() {
        return null;
    }

    @Override
    public void displayLoadingView(int delayTime, String hintText) {


    }


    @Override
    public void showProgressWindow(String message) {
        // Called by the presenter when a submit starts and paired with dismissProgressWindow on
        // both success and error.
        showLoadingDialog(message,false,false);
    }

    @Override
    public void dismissProgressWindow() {
        dismissLoading();
    }

    public void setPresenter4(ModifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
