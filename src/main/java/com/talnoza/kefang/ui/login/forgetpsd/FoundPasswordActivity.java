/*
 * First step of recovering the login password: the user enters a phone number, and the next button
 * becomes usable at exactly 11 characters. On click the number is checked locally, then the server
 * is asked whether it is registered. A registered number opens the next step with its user id,
 * started for a result. When a later step reports RESULT_OK, this screen passes it on and closes.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.IsRegisterMobileResponse;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.login.LoginApi;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 找回登录密码页
 */
public class FoundPasswordActivity extends BaseActivity {
    /**
     * Request code for the next step; onActivityResult only acts on this value.
     */
    private static final int REQUEST_CODE = 10;
    @BindView(R.id.foundPsd_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.foundPsd_edt_phone)
    EditText foundPsdEdtPhone;
    @BindView(R.id.foundPsd_iv_delete)
    ImageView foundPsdIvDelete;
    @BindView(R.id.foundPsd_txt_error)
    TextView foundPsdTxtError;
    @BindView(R.id.foundPsd_btn_next)
    AppCompatButton foundPsdBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_password);
        ButterKnife.bind(this);
        setupToolbar("找回登录密码");
    }

    private void setupToolbar(String title) {
        toolbarLayout.setTitle(title);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.foundPsd_btn_next, R.id.foundPsd_iv_delete})
    public void onViewClicked(View view) {
        // One handler serves both views, told apart by id.
        switch (view.getId()) {
            case R.id.foundPsd_btn_next:
                checkPhone(foundPsdEdtPhone.getText().toString().trim());
                break;
            case R.id.foundPsd_iv_delete:
                // Clearing the text also fires onPhoneTextChange, which disables next and hides
                // the clear button.
                hideError();
                foundPsdEdtPhone.setText("");
                break;
        }
    }

    private void checkPhone(final String phone) {
        // The local format check comes first, so a malformed number never reaches the server and
        // gets the same message as an unregistered one.
        if (!PasswordValidator.isValidPhone(phone)) {
            showError("手机号不存在,请重新输入");
        } else {
            showLoading5("提交中...");
            new LoginApi().checkMobileRegistered(getApplicationContext(), phone, new BaseApiSubscriber<IsRegisterMobileResponse>() {
                @Override
                public void onHandlerSuccess(IsRegisterMobileResponse response) {
                    dismissLoading();
                    // If the response does not report success, the loading indicator is dismissed
                    // and nothing else is shown.
                    if (response.isSuccess()) {
                        if (response.isRegister()) {
                            goToResetPassword(phone, response.getUserId());
                        } else {
                            showError("手机号不存在,请重新输入");
                        }
                    }
                }
            });
        }
    }

    @OnTextChanged(R.id.foundPsd_edt_phone)
    void onPhoneTextChange(Editable phone) {
        // The length must be exactly 11: with 10 or 12 characters the button stays disabled, and
        // the real format check happens on click.
        setNextEnabled(phone.length() == 11);
        hideError();
        updateClearButton(phone);
    }

    void showLoading5(String message) {
        showLoadingDialogWithListener(message, false, true, null);
    }

    public void goToResetPassword(String phone, String userId) {
        startActivityForResult(IntentFactory.createFoundPassword2LoginIntent(getApplicationContext(), phone, userId, false), REQUEST_CODE);
    }

    public void showError(String error) {
        foundPsdTxtError.setText(error);
        foundPsdTxtError.setVisibility(View.VISIBLE);
    }

    public void setNextEnabled(boolean enabled) {
        foundPsdBtnNext.setEnabled(enabled);
    }

    private void hideError() {
        foundPsdTxtError.setVisibility(View.GONE);
    }

    private void updateClearButton(Editable phone) {
        // INVISIBLE rather than GONE keeps the field's layout stable when the icon hides.
        foundPsdIvDelete.setVisibility(phone.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes success on so the flow also returns past this screen.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
