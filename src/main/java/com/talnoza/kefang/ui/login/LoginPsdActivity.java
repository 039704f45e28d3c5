/*
 * Runs the phone-and-password login screen and its routes to SMS-code login and password recovery.
 * Text listeners track whether the phone has 11 characters and the password has 6 to 18, and login
 * is enabled only when both hold. Server results pick the route: banned, logged in to the IM
 * client and the main screen, or moved to the code screen. lastCodePhone records which phone
 * already had a code sent during this instance, so returning to the code screen for that phone
 * skips another SMS request.
 */
package com.talnoza.kefang.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.imkit.core.HeartbeatTimer;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.LoginResponse;
import com.talnoza.kefang.bean.http.SmsCodeResponse;
import com.talnoza.kefang.bean.http.password.CheckPwdIsExistResponse;
import com.talnoza.kefang.util.AccountDialogs;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.ui.IntentFactory;

public class LoginPsdActivity extends BaseActivity {
    private static final int PHONE_LENGTH = 11;

    @BindView(R.id.login_iv_back)
    ImageView loginIvBack;
    @BindView(R.id.login_edt_phone)
    EditText loginEdtPhone;
    @BindView(R.id.login_iv_phone_delete)
    ImageView loginIvPhoneDelete;
    @BindView(R.id.login_edt_password)
    EditText loginEdtPassword;
    @BindView(R.id.login_iv_delete)
    ImageView loginIvDelete;
    @BindView(R.id.login_txt_error)
    TextView loginTxtError;
    @BindView(R.id.login_txt_forget_psd)
    TextView loginTxtForgetPsd;
    @BindView(R.id.login_btn_login)
    AppCompatButton loginBtnLogin;
    @BindView(R.id.login_txt_requestCode)
    TextView loginTxtRequestCode;

    /**
     * Updated by the text listeners and combined in updateLoginButton.
     */
    private boolean phoneValid, passwordValid;

    /**
     * phone always mirrors the phone field through phoneChanged. lastCodePhone is kept only in
     * memory for this instance.
     */
    private String phone, password, lastCodePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_psd);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        loginTxtRequestCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTxtRequestCode.getPaint().setAntiAlias(true);

        phone = getIntent().getStringExtra("phone");
        // ButterKnife.bind has already attached the text listener, so this setText runs
        // phoneChanged, which sets phone and phoneValid from the field.
        loginEdtPhone.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            loginEdtPassword.requestFocus();
        }
    }

    @OnClick({R.id.login_iv_back, R.id.login_iv_delete
            , R.id.login_txt_forget_psd, R.id.login_btn_login
            , R.id.login_iv_phone_delete, R.id.login_txt_requestCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                finish();
                break;
            case R.id.login_iv_delete:
                loginEdtPassword.setText("");
                loginIvDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.login_iv_phone_delete:
                loginEdtPhone.setText("");
                loginIvPhoneDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.login_txt_forget_psd:
                forgetPassword();
                break;
            case R.id.login_btn_login:
                login();
                break;
            case R.id.login_txt_requestCode:
                // With a phone that is not 11 characters, the screen returns the typed phone to
                // its caller as "data" instead of opening the code screen.
                if (!phoneValid) {
                    Intent intent = getIntent();
                    intent.putExtra("data", phone);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // -1 when a code was already requested for this phone, 0 for a fresh request
                    boolean isAgainForCode = phone.equals(lastCodePhone);
                    // This path opens the code screen without sending an SMS from this screen.
                    startActivity(IntentFactory.createLoginCodeIntent(getApplicationContext(), phone, isAgainForCode ? -1 : 0, true));
                    lastCodePhone = phone;
                }
                break;
        }
    }

    public void gotoMain() {
        startActivity(IntentFactory.createMainIntent(LoginPsdActivity.this));
        finish();
    }

    @OnTextChanged(R.id.login_edt_password)
    void passWordChanged(Editable editable) {
        String password = editable.toString();
        hideError();
        passwordValid = isPasswordValid(password);
        updateLoginButton();
    }

    @OnTextChanged(R.id.login_edt_phone)
    void phoneChanged(Editable editable) {
        // Any edit updates phone, which login, forgetPassword and the code routes read.
        phone = editable.toString();
        hideError();
        // Only the length is checked here. The stricter PasswordValidator.isValidPhone check runs
        // in login and forgetPassword.
        phoneValid = phone.length() == PHONE_LENGTH;
        updateLoginButton();
    }

    private void login() {
        // Rejects an unaccepted phone before the loading dialog and request start.
        if(!PasswordValidator.isValidPhone(phone)){
            showError(getString(R.string.login_error_phone));
            return;
        }
        showLoading("登录中...");
        LoginApi requester = new LoginApi();
        requester.login(getApplicationContext(), DynamicRequestFactory.buildPasswordLoginRequest(phone, loginEdtPassword.getText().toString()), new BaseApiSubscriber() {
            @Override
            public void onHandlerError(int errorCode, ApiResult result) {
                handleError(errorCode, (LoginResponse) result);
            }

            @Override
            public void onHandlerSuccess(ApiResult result) {
                handleSuccess((LoginResponse) result);
            }

            // Handles failures that carry only a message. Code -9999 is shown as a toast, and any
            // other code just closes the loading dialog.
            @Override
            public void onHandlerError(int errorCode, String error) {
                dismissLoading();
                if(errorCode == -9999){
                    showToast(error);
                }
            }

            public void handleError(int errorCode, LoginResponse result) {
                dismissLoading();
                // -105 and -106 both go to SMS-code login. The flag passed is true for -105 and
                // false for -106, and it reaches the code screen's password notice. Any other code
                // shows the server's error text.
                if (errorCode == -105) {
                    gotoCodeLogin(phone, true);
                } else if (errorCode == -106) {
                    gotoCodeLogin(phone, false);
                } else {
                    showError(result.getError());
                }
            }

            public void handleSuccess(LoginResponse result) {
                dismissLoading();
                long noLoginTime = result.getRemoveNologinTime();
                // A positive ban time shows the dialog and stays on this screen. Otherwise the
                // session is set up and main opens.
                if (noLoginTime > 0L) {
                    AccountDialogs.showNologinDialog(LoginPsdActivity.this, noLoginTime);
                } else {

                    HeartbeatTimer.getInstance().setCountdowns(noLoginTime,
                            result.getRemoveNodynamicTime(),
                            result.getRemoveGagTime());
                    ImClient.getInstance().getUserManager().setMediaUser(result.getIsMediaUser());
                    AnalyticsManager.onEvent(result.getUserId() + "");
                    loginIm(result.getUserId(), result.getToken());
                    ImageLoader2.setHeaders(RequestParams.buildParams(result.getToken()));
                    gotoMain();
                }
            }
        });
    }

    private void gotoCodeLogin(String phone, boolean hasPsd) {
        // If a code was already sent for this phone, the code screen opens with -1 and no new SMS
        // is requested.
        if (phone.equals(lastCodePhone)) {
            startActivity(IntentFactory.createLoginCodeIntent(getApplicationContext(), phone, -1L, hasPsd));
        } else {
            // Checks the network before the loading dialog, so an offline attempt shows the
            // network error without sending.
            if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
                showNetworkError();
                return;
            }
            showLoading();
            LoginApi requester = new LoginApi();
            requester.sendSmsCode(getApplicationContext(), DynamicRequestFactory.createSmsCodeRequest(phone, 0, KeywordFilter.getDeviceId()), new BaseApiSubscriber() {
                @Override
                public void onHandlerSuccess(ApiResult result) {
                    handleSmsSuccess((SmsCodeResponse) result);
                }

                public void handleSmsSuccess(SmsCodeResponse result) {
                    dismissLoading();
                    startActivity(IntentFactory.createLoginCodeIntent(getApplicationContext(), phone, 0L, hasPsd));
                    // The phone is recorded only after a successful send, so a failed send lets
                    // the next attempt request again.
                    lastCodePhone = phone;
                }

                @Override
                public void onHandlerError(int errorCode, String error) {
                    dismissLoading();
                    // Same split as the code screen: -501 gets the too-frequent message,
                    // everything else the send-failed message.
                    if (errorCode == -501) {
                        showError("请求过于频繁，请稍后再试");
                    } else {
                        showError("发送短信验证码失败");
                    }
                }
            });
        }

    }

    private void forgetPassword() {
        if(!PasswordValidator.isValidPhone(phone)){
            showError(getString(R.string.login_error_phone));
            return;
        }
        showLoading();
        LoginApi requester = new LoginApi();
        requester.checkPasswordExists(getApplicationContext(), DynamicRequestFactory.buildCheckPasswordRequest(phone), new BaseApiSubscriber() {

            @Override
            protected void onHandlerSuccess(ApiResult result) {
                handleCheckSuccess((CheckPwdIsExistResponse) result);
            }

            protected void handleCheckSuccess(CheckPwdIsExistResponse result) {
                dismissLoading();
                // An account with a password goes to password recovery. Without one, the user is
                // sent to code login with the no-password notice.
                if (result.isPwdIsExist()) {
                    startActivity(IntentFactory.createFoundPassword2LoginIntent(getApplicationContext(), phone, result.getUserId(), false));
                } else {
                    gotoCodeLogin(phone, false);
                }
            }

            @Override
            public void onHandlerError(int errorCode, String error) {
                dismissLoading();
                // A failed check, whatever its code, still falls back to code login, with hasPsd
                // set to true.
                gotoCodeLogin(phone, true);
            }
        });

    }

    private void updateLoginButton() {
        loginBtnLogin.setEnabled(phoneValid && passwordValid);
    }

    private void hideError() {
        // Skips the visibility change when the error line is already hidden, since every keystroke
        // calls this.
        if (loginTxtError.getVisibility() != View.INVISIBLE) {
            loginTxtError.setVisibility(View.INVISIBLE);
        }
    }

    private void showError(String error) {
        loginTxtError.setText(error);
        loginTxtError.setVisibility(View.VISIBLE);
    }

    private void loginIm(int userId, String token) {
        ImClient.getInstance().loginWithToken(userId + "", token, null);
    }

    private boolean isPasswordValid(String password) {
        // Accepts 6 to 18 characters. For example, "abc12" fails and "abc123" passes. No content
        // rules are applied.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 18;
    }
}
