/*
 * Lets the user set or change the login password. onCreate binds the views and builds
 * UpdateLoginPasswordPresenter, which fills the presenter field through setPresenter before start
 * runs. initData passes the launching intent's hasNotLoginPassword flag to the presenter and keeps
 * the phone for the forgot-password screen. Text watchers enable the confirm button once every
 * required field holds at least 8 characters, and the presenter decides whether the old password
 * counts. On success, whether from submit or from a returning forgot-password screen, the activity
 * finishes with RESULT_OK and hasNotLoginPassword set to false.
 */
package com.talnoza.kefang.ui.setting.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.CustomFontTextView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class UpdateLoginPasswordActivity extends BaseActivity implements UpdateLoginPasswordContract.View2 {

    @BindView(R.id.updateLoginPassword_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.updateLoginPassword_txt_oldPsd)
    CustomFontTextView txtOldPsd;
    @BindView(R.id.updateLoginPassword_edt_oldPsd)
    AppCompatEditText edtOldPsd;
    @BindView(R.id.updateLoginPassword_edt_newPsd)
    AppCompatEditText edtNewPsd;
    @BindView(R.id.updateLoginPassword_edt_confirmPsd)
    AppCompatEditText edtConfirmPsd;
    @BindView(R.id.updateLoginPassword_txt_forget)
    AppCompatTextView txtForgetPsd;
    @BindView(R.id.updateLoginPassword_btn_confirm)
    AppCompatButton btnConfirm;
    @BindView(R.id.updateLoginPassword_txt_error)
    AppCompatTextView txtError;
    private UpdateLoginPasswordContract.Presenter presenter;
    private static final int REQUEST_FORGET_PASSWORD = 10;// 重置密码
    private String phone;
    /**
     * One flag per input, true once its text is at least 8 characters long.
     */
    private boolean oldInputValid, newInputValid, confirmInputValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        new UpdateLoginPasswordPresenter(this);

        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down here and its reference dropped.
        this.presenter.destroy();
        presenter = null;
    }

    @Override
    public void initView() {
        toolbarLayout.setTitle("设置新密码");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // 是否有登录密码
        Intent intent = getIntent();
        // A missing extra reads as false.
        boolean hasNotLoginPassword = intent.getBooleanExtra("hasNotLoginPassword", false);
        presenter.onSwitchChanged(hasNotLoginPassword);

        // phone stays null when the launching intent has no "phone" extra; it is only forwarded to
        // the forgot-password screen.
        phone = intent.getStringExtra("phone");
    }

    @OnClick({R.id.updateLoginPassword_txt_forget, R.id.updateLoginPassword_btn_confirm})
    void btnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.updateLoginPassword_txt_forget:// 忘记密码
                // Started for result so that an OK return from that flow also closes this screen
                // as a success; see onActivityResult.
                intent = IntentFactory.createFoundPassword2LoginIntent(getApplicationContext(), phone, ImClient.getInstance().getUserId(), true);
                startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
                break;
            case R.id.updateLoginPassword_btn_confirm:// 提交
                presenter.submit();
                break;
        }
    }

    /**
     * 显示旧密码输入框
     */
    @Override
    public void showOldPsdInput() {
        txtOldPsd.setVisibility(View.VISIBLE);
        edtOldPsd.setVisibility(View.VISIBLE);
    }

    /**
     * 显示忘记密码入口
     */
    @Override
    public void showForgetPsd() {
        txtForgetPsd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String text) {
        txtError.setText(text);
    }

    /**
     * 清空所有输入框
     */
    @Override
    public void clearAllInputs() {
        edtOldPsd.setText("");
        edtNewPsd.setText("");
        edtConfirmPsd.setText("");
    }

    @Override
    public String getOldPsd() {
        // These getters trim, while the text watchers count raw characters: "  pass12  " enables
        // the button at 10 characters but is returned as "pass12".
        return edtOldPsd.getText().toString().trim();
    }

    @Override
    public String getNewPsd() {
        return edtNewPsd.getText().toString().trim();
    }

    @Override
    public String getConfirmPsd() {
        return edtConfirmPsd.getText().toString().trim();
    }

    @Override
    public void finishWithSuccess() {
        Intent intent = getIntent();
        // Reuses the launching intent as result data; AccountAndSafeActivity reads this false flag
        // and shows the login password row as masked.
        intent.putExtra("hasNotLoginPassword", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setOldPsdVisible(boolean show) {

    }

    @OnTextChanged(R.id.updateLoginPassword_edt_oldPsd)
    void oldInputChange(Editable s) {
        // Example: 7 characters leave the flag false and the button disabled; the 8th enables it
        // if the other required fields are already valid.
        oldInputValid = s.length() >= 8;
        updateConfirmButton();
    }

    @OnTextChanged(R.id.updateLoginPassword_edt_newPsd)
    void newInputChange(Editable s) {
        newInputValid = s.length() >= 8;
        updateConfirmButton();
    }

    @OnTextChanged(R.id.updateLoginPassword_edt_confirmPsd)
    void confirmInputChange(Editable s) {
        confirmInputValid = s.length() >= 8;
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        boolean valid;
        // When the old password is not required, its field is ignored; for example, new and
        // confirm entries of 8 characters each enable the button even with the old field empty.
        if (presenter.isOldPsdRequired())
            valid = oldInputValid && newInputValid && confirmInputValid;
        else
            valid = newInputValid && confirmInputValid;

        btnConfirm.setEnabled(valid);
    }

    @Override
    public void setPresenter(UpdateLoginPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            // Only the forgot-password request is handled; its OK result is passed on as this
            // screen's own success.
            if (REQUEST_FORGET_PASSWORD == requestCode) {
                finishWithSuccess();
            }

        }


    }
}
