/*
 * Final step of password recovery: the user types a new password twice and submits it. A cheap
 * length check enables the submit button on every edit, while the full rules run only on click. A
 * pair that passes is sent through LoginApi.resetPassword. On success the screen shows a toast,
 * sets RESULT_OK when a phone number was passed in, and finishes.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.ui.login.LoginApi;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FoundPassword3Activity extends BaseActivity {

    @BindView(R.id.findPsd_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.findPsd_edt_psd)
    EditText findPsdEdtPsd;
    @BindView(R.id.findPsd_edt_psdConfirm)
    EditText findPsdEdtPsdConfirm;
    @BindView(R.id.findPsd_txt_psdError)
    TextView findPsdTxtPsdError;
    @BindView(R.id.findPsd_btn_sure)
    AppCompatButton findPsdBtnSure;
    /**
     * Both come from the launching intent; submitPassword refills userId from ImClient when it is
     * empty.
     */
    private String phone, userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_password3);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        setupToolbar();
    }

    private void setupToolbar() {
        toolbarLayout.setTitle(getString(R.string.str_psd_found_title));
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnTextChanged(R.id.findPsd_edt_psd)
    void onPasswordChanged(Editable et) {
        // Enables submit only when this field has at least 8 characters and the same length as the
        // confirm field. Equal length does not mean equal text; validatePasswords checks that
        // later.
        setSubmitEnabled(et.length() >= 8 && et.length() == findPsdEdtPsdConfirm.length());
    }

    @OnTextChanged(R.id.findPsd_edt_psdConfirm)
    void onConfirmPasswordChanged(Editable confirm) {
        setSubmitEnabled(confirm.length() >= 8 && confirm.length() == findPsdEdtPsd.length());
    }

    @OnClick(R.id.findPsd_btn_sure)
    void onBtnSureClick() {
        // Trimmed values are the ones validated and sent, so surrounding spaces never count.
        String password = findPsdEdtPsd.getText().toString().trim();
        String passwordConfirm = findPsdEdtPsdConfirm.getText().toString().trim();
        if (validatePasswords(password, passwordConfirm)) {
            submitPassword(passwordConfirm);
        }
    }

    public void submitPassword(String password) {
        showLoading("提交中...");
        // Falls back to the signed-in user's id when no userId came with the intent.
        userId = TextUtils.isEmpty(userId) ? ImClient.getInstance().getUserId() : userId;
        new LoginApi().resetPassword(getApplicationContext(), DynamicRequestFactory.createResetPasswordRequest(userId, phone, password), new BaseApiSubscriber<ApiResult>() {
            @Override
            public void onHandlerSuccess(ApiResult resetPasswordResponse) {
                dismissLoading();
                onResetSuccess();
            }

            @Override
            public void onHandlerError(int code, String msg) {
                dismissLoading();
                showError("设置失败");
            }
        });
    }


    /**
     * Checks in order and shows only the first failure: either field empty, fields not equal,
     * shorter than 8, then PasswordValidator's rules. For example, "abcdefgh" against "abcdefgi"
     * stops at the mismatch message.
     */
    private boolean validatePasswords(String password, String passwordConfirm) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            showError(getString(R.string.str_psd_not_null));
        } else if (!password.equals(passwordConfirm)) {
            showError(getString(R.string.str_psd_not_equals));
        } else if (passwordConfirm.length() < 8) {
            showError(getString(R.string.str_psd_length_format));
        } else if (!PasswordValidator.isValidPassword(passwordConfirm))
            showError(getString(R.string.str_psd_error));
        else
            return true;

        return false;
    }

    private void onResetSuccess() {
        ToastUtil.showShort(getApplicationContext(), "设置成功");
        // Without a phone number no result is set, so a caller waiting for RESULT_OK stays open.
        if (!TextUtils.isEmpty(phone))
            setResult(RESULT_OK);
        finish();
    }

    public void showError(String error) {
        findPsdTxtPsdError.setText(error);
        findPsdTxtPsdError.setVisibility(View.VISIBLE);
    }

    public void setSubmitEnabled(boolean enabled) {
        findPsdBtnSure.setEnabled(enabled);
        // Any edit hides an earlier error; INVISIBLE keeps its space so the layout does not jump.
        findPsdTxtPsdError.setVisibility(View.INVISIBLE);
    }
}
