/*
 * Login screen where the user types a phone number on an in-app numeric keyboard and requests an
 * SMS code, or switches to password login or the user agreement. ButterKnife binds the views and
 * handlers in onCreate; every phone change passes through edtPhoneAfterChange, which enables the
 * code button only at 11 characters. Requesting a code validates the number, checks the network,
 * calls the SMS API and then opens the verification screen, while a phone whose code was already
 * sent skips the API call. The activity listens on ImClient's event bus from onCreate to onDestroy
 * so a finish event can close it, and password login returns the phone through onActivityResult.
 */
package com.talnoza.kefang.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.SmsCodeResponse;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.web.WebViewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Request codes tag results from the screens started here; onActivityResult acts only on
     * REQUEST_CODE_PASSWORD.
     */
    private static final int REQUEST_CODE_SMS = 10, REQUEST_CODE_VERIFY = 11, REQUEST_CODE_PASSWORD = 12;
    @BindView(R.id.login_edt_phone)
    EditText loginEdtPhone;
    @BindView(R.id.login_txt_protocol)
    TextView loginTxtProtocol;
    @BindView(R.id.login_txt_error)
    TextView loginTxtError;
    @BindView(R.id.login_btn_getCode)
    AppCompatButton loginBtnGetCode;
    @BindView(R.id.login_txt_password)
    TextView loginTxtPassword;
    @BindView(R.id.login_keyboard)
    NumKeyBoardView loginKeyboard;
    @BindView(R.id.login_iv_delete)
    ImageView loginIvDelete;

    /**
     * Phone of the last successful SMS send; it is set only in handleSmsSent, so a failed request
     * never lets a later tap skip the API.
     */
    private String lastRequestedPhone = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        // Binding must come before initListeners and initKeyboard, which use the bound views.
        ButterKnife.bind(this);
        initListeners();
        initKeyboard();

        // Paired with unregister in onDestroy so events stop reaching this activity once it is
        // destroyed.
        ImClient.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImClient.getInstance().getEventBus().unregister(this);
    }


    //--------------------------Method Override Adapter----------------//
    //手机号码改变了
    @OnTextChanged(R.id.login_edt_phone)
    void edtPhoneAfterChange(Editable s) {
        String phoneStr = s.toString();
        int strLength = phoneStr.length();
        //手机号码已经完整了
        if (strLength == 11) {
            loginBtnGetCode.setEnabled(true);
            loginIvDelete.setVisibility(View.VISIBLE);
        } else {
            loginBtnGetCode.setEnabled(false);
            //设置删除图标是否显示
            loginIvDelete.setVisibility(strLength > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        //重置提示
        if (loginTxtError.getVisibility() != View.INVISIBLE)
            loginTxtError.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.login_btn_getCode, R.id.login_edt_phone, R.id.login_txt_protocol, R.id.login_iv_back,
            R.id.login_txt_password, R.id.login_iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_getCode:      //获取验证码
            {
                String phone = loginEdtPhone.getText().toString();
                //手机号验证合法性
                if (!PasswordValidator.isValidPhone(phone)) {
                    showError(getString(R.string.login_error_phone));
                    return;
                }

                // This click path always passes true as isFirst.
                requestSmsCode(phone, true);
            }
            break;

            case R.id.login_txt_password:     //密码快速登录
            {
                // The typed phone, even if incomplete, is handed to password login, which may
                // return an edited one.
                startActivityForResult(IntentFactory.createLoginPsdIntent(getApplicationContext(),
                        loginEdtPhone.getText().toString()), REQUEST_CODE_PASSWORD);
            }
            break;

            case R.id.login_txt_protocol: //用户使用协议
            {
                WebViewActivity.start(this, "用户使用协议", ApiUrls.agreementUrl);
            }
            break;

            // Tapping the field opens the in-app keyboard if it is not already shown.
            case R.id.login_edt_phone: {
                if (!loginKeyboard.isShowing())
                    loginKeyboard.show();
            }
            break;

            case R.id.login_iv_back: {
                finish();
            }
            break;

            case R.id.login_iv_delete: {
                loginEdtPhone.setText("");
                loginIvDelete.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    //接收到了关闭登录页面事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityFinishEvent(Event.FinishLoginActivity finishEvent) {
        Logger.verbose(TAG, "=====finish login Activity by receive event " );
        finish();
    }

    /**
     * @目的: 从密码登录页面返回后，填入返回的手机号码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned phone comes under the "data" extra; the cursor moves to the end so further
        // keys append.
        if (resultCode == RESULT_OK && REQUEST_CODE_PASSWORD == requestCode && data != null) {
            loginEdtPhone.setText(data.getStringExtra("data"));
            loginEdtPhone.setSelection(loginEdtPhone.getText().length());
        }
    }

    //--------------------------UI Adapter----------------//
    private void initListeners() {
        loginTxtPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTxtPassword.getPaint().setAntiAlias(true);
        loginTxtProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTxtProtocol.getPaint().setAntiAlias(true);

        // Any touch on the content area hides the in-app keyboard; returning false lets the touch
        // continue to normal handling.
        findViewById(R.id.login_layout_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loginKeyboard.isShowing())
                    loginKeyboard.hide();
                return false;
            }
        });
    }

    //键盘初始化接口
    private void initKeyboard() {
        loginKeyboard.disableSoftInput(this, loginEdtPhone);
        //设置单击事件
        loginKeyboard.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, RecyclerView.ViewHolder vh, int position, String content) {
                // Inserts the key at the cursor while the trimmed text is under 11 characters;
                // e.g. text "138", cursor 1, key "5" gives "1538" with the cursor at 2. At 11
                // characters further keys are ignored.
                int insert = loginEdtPhone.getSelectionStart();
                String text = loginEdtPhone.getText().toString().trim();
                int textLen = text.length();
                if (textLen < 11) {
                    if (insert < textLen) {
                        String pre = text.substring(0, insert);
                        String second = text.substring(insert);
                        loginEdtPhone.setText(pre + content + second);
                        loginEdtPhone.setSelection((pre + content).length());
                    } else {
                        loginEdtPhone.setText(text + content);
                        loginEdtPhone.setSelection(loginEdtPhone.getText().length());
                    }
                }
            }

            @Override
            public void onDeleteClick(View view, RecyclerView.ViewHolder vh, int position, String content) {
                String text = loginEdtPhone.getText().toString().trim();
                int insert = loginEdtPhone.getSelectionStart();
                // Removes the character before the cursor; e.g. "1538" with cursor 2 gives "138"
                // with the cursor at 1. Nothing happens on empty text or with the cursor at
                // position 0.
                if (text.length() > 0 && insert > 0) {
                    String pre = text.substring(0, insert - 1);
                    String second = text.substring(insert);
                    loginEdtPhone.setText(pre + second);
                    loginEdtPhone.setSelection(pre.length());
                }
            }
        });
    }

    //显示错误信息
    private void showError(String message) {
        loginTxtError.setText(message);
        loginTxtError.setVisibility(View.VISIBLE);
    }

    //--------------------------Util Method----------------//
    //请求短信验证码
    private void requestSmsCode(final String phone, final boolean isFirst) {
        //说明没有必要重新获取验证码
        if (lastRequestedPhone.equals(phone)) {
            // The same phone as the last successful send goes straight to verification, passing
            // -1L instead of the 0L used after a fresh send, with no new SMS.
            startActivityForResult(IntentFactory.createLoginCodeIntent(getApplicationContext(), phone, -1L, isFirst), REQUEST_CODE_VERIFY);
            return;
        }

        //验证网络
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showNetworkError();
            return;
        }

        // Every callback below calls dismissLoading, so the indicator is cleared on both success
        // and error.
        showLoading();
        //执行短信获取请求
        new LoginApi().sendSmsCode(getApplicationContext(),
                DynamicRequestFactory.createSmsCodeRequest(phone, 0, KeywordFilter.getDeviceId()), new BaseApiSubscriber() {
            @Override
            public void onHandlerSuccess(ApiResult result) {
                handleSmsSent((SmsCodeResponse) result);
            }

            @Override
            public void onHandlerError(int errorCode, String msg) {
                dismissLoading();
                // Error code -501 gets the too-frequent message; every other code gets the generic
                // send-failure message.
                if (errorCode == -501) {
                    showError("请求过于频繁，请稍后再试");
                } else
                    showError("发送短信验证码失败");
            }

            public void handleSmsSent(SmsCodeResponse response) {
                dismissLoading();
                //跳转到短信验证界面
                startActivityForResult(IntentFactory.createLoginCodeIntent(getApplicationContext(), phone, 0L, isFirst), REQUEST_CODE_VERIFY);
                // Recorded only after success, so a later tap with the same phone reuses this code
                // instead of requesting another.
                lastRequestedPhone = phone;
            }
        });
    }
}
