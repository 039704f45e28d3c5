/*
 * Runs the screen where the user types a six-digit SMS code for a phone number and submits it. The
 * phone number, a starting tick count and a password flag come from the launching intent.
 * On-screen key presses build the code string, which fills six digit boxes and enables submit only
 * once all six are typed. A one-second countdown, kept in static fields so a later instance
 * continues it, keeps the resend link disabled for 60 ticks. Submitting either opens account setup
 * for a new registration, shows a login-ban dialog, or logs in to the IM client and opens the main
 * screen.
 */
package com.talnoza.kefang.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.imkit.core.HeartbeatTimer;
import com.talnoza.kefang.R;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.RegisterResponse;
import com.talnoza.kefang.bean.http.SmsCodeResponse;
import com.talnoza.kefang.util.AccountDialogs;
import com.talnoza.kefang.ui.IntentFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginCodeActivity extends BaseActivity {
    private static final String TAG = "LoginCodeActivity";
    @BindView(R.id.login_iv_back)
    ImageView loginIvBack;
    @BindView(R.id.login_txt_codeTitle)
    TextView txtCodeTitle;
    @BindView(R.id.login_txt_phone)
    TextView loginTxtPhone;
    @BindView(R.id.login_txt_timer)
    TextView loginTxtTimer;
    @BindView(R.id.login_txt_reSend)
    TextView loginTxtReSend;
    @BindView(R.id.login_txt_error)
    TextView loginTxtError;
    @BindView(R.id.login_btn_sure)
    AppCompatButton loginBtnSure;
    @BindView(R.id.login_keyboard)
    NumKeyBoardView loginKeyboard;
    @BindView(R.id.login_layout_code)
    LinearLayout layoutCode;

    /**
     * Static, so the tick count and the running timer are shared by every instance and survive
     * this activity. A later screen can resume the same count through the "timer" extra default in
     * initView.
     */
    static Disposable timerDisposable;
    static long timerSeconds = 0;
    private int resultTime;

    private LoginApi loginRequester;
    private String phone;

    /**
     * Digits typed so far. The key handlers keep it between 0 and 6 characters, and
     * refreshCodeDisplay mirrors it into the digit boxes.
     */
    private String inputCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        // Binding must come before initView and initKeyboard, which read the bound views.
        ButterKnife.bind(this);
        loginRequester = new LoginApi();
        initView();
        initKeyboard();
        Logger.verbose(TAG, "--------create=====" + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases requests registered through addDisposable, such as the submit call. The
        // countdown lives in its own static field and is stopped only by cancelCountdown or by
        // reaching 60.
        disposeAll();
    }

    private void initView() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // Falls back to the current static count when the extra is absent. A value of 60 or more
        // is reset to 0 in startCountdown.
        timerSeconds = intent.getLongExtra("timer", timerSeconds);
        Logger.verbose(TAG, "======create=====new :" + timerSeconds + "," + timerSeconds);

        // A missing flag counts as true. When it is false, the phone moves into the title and the
        // phone line shows a notice that no login password is set.
        if (intent.getBooleanExtra("hasLoginPassword", true)) {
            loginTxtPhone.setText(phone);
        } else {
            txtCodeTitle.setText(phone);
            loginTxtPhone.setText("未设置登录密码,请通过验证码登录");
        }

        loginTxtReSend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTxtReSend.getPaint().setAntiAlias(true);

        // Each digit box is 32dp wide with an 8dp left margin. The same params object is shared by
        // all six boxes.
        int itemWidth = DensityUtil.dp2px(getApplicationContext(), 32);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = DensityUtil.dp2px(getApplicationContext(), 8);

        // one text view per digit of the six-digit code
        for (int i = 0; i < 6; i++) {
            TextView textView = new TextView(getApplicationContext());
            textView.setTextColor(getResources().getColor(R.color.comm_text_black));
            textView.setTextSize(30);
            layoutCode.addView(textView);
            textView.setLayoutParams(layoutParams);
        }
        // The countdown starts as soon as the screen is built, so resend is disabled from the
        // start.
        startCountdown();
    }

    private void initKeyboard() {
        loginKeyboard.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, RecyclerView.ViewHolder holder, int position, String key) {
                // Extra key presses are ignored once six digits are entered.
                if (inputCode.length() < 6) {
                    inputCode += key;
                    refreshCodeDisplay();
                }
            }

            @Override
            public void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position, String key) {
                if (inputCode.length() > 0) {
                    inputCode = inputCode.substring(0, inputCode.length() - 1);
                }
                // Runs even when nothing was deleted, so the display and button state are always
                // resynced.
                refreshCodeDisplay();
            }
        });
    }

    @OnClick({R.id.login_iv_back, R.id.login_txt_reSend, R.id.login_btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                Intent intent = getIntent();
                // Hands the launching intent back as RESULT_OK with an added "time" extra before
                // closing.
                intent.putExtra("time", resultTime);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.login_txt_reSend:
                // The resend link is enabled only after the countdown reaches 60, so this path
                // runs only then.
                ensureDisposables();
                break;
            case R.id.login_btn_sure:
                submitCode();
                break;
        }
    }

    private void submitCode() {
        // Sends the phone and typed code. The request is registered with addDisposable so
        // onDestroy can release it. Any error, whatever its code, shows the same wrong-code
        // message.
        addDisposable(loginRequester.register(getApplicationContext(), DynamicRequestFactory.buildCodeRequest(phone, inputCode), new BaseApiSubscriber() {
            @Override
            public void onHandlerError(int errorCode, ApiResult result) {
                handleRegisterError(errorCode, (RegisterResponse) result);
            }

            @Override
            public void onHandlerSuccess(ApiResult result) {
                handleRegisterSuccess((RegisterResponse) result);
            }

            public void handleRegisterError(int errorCode, RegisterResponse result) {
                LoginCodeActivity.this.showError("验证码错误");
            }

            public void handleRegisterSuccess(RegisterResponse result) {
                Logger.verbose(TAG, "---success---" + result);
                // The token headers and media-user flag are set before branching, so they are
                // applied even when the ban dialog is shown.
                ImageLoader2.setHeaders(RequestParams.buildParams(result.getToken()));
                ImClient.getInstance().getUserManager().setMediaUser(result.getIsMediaUser());

                // A fresh registration goes to account setup. An existing account is checked for a
                // login ban first.
                if (result.isRegister()) {
                    AnalyticsManager.onEvent(result.getUserId() + "");
                    gotoAfterError(result.getUserId(), result.getToken());
                } else {
                    long noLoginTime = result.getRemoveNologinTime();
                    // A positive ban time shows the dialog and leaves this screen open. Otherwise
                    // the three countdowns are handed to HeartbeatTimer before the IM login.
                    if (noLoginTime > 0L) {
                        AccountDialogs.showNologinDialog(LoginCodeActivity.this, noLoginTime);
                    } else {
                        HeartbeatTimer.getInstance().setCountdowns(noLoginTime, result.getRemoveNodynamicTime(), result.getRemoveGagTime());
                        loginIm(result.getUserId(), result.getToken());
                        gotoMain();
                    }
                }
            }
        }));
    }

    private void loginIm(int userId, String token) {
        ImClient.getInstance().loginWithToken(userId + "", token, null);
    }


    /**
     * Stops the shared countdown before leaving, so no ticks touch this screen's views after it
     * finishes.
     */
    public void gotoMain() {
        cancelCountdown();
        startActivity(IntentFactory.createMainIntent(LoginCodeActivity.this));
        finish();
    }

    public void gotoAfterError(int userId, String token) {
        cancelCountdown();
        startActivity(IntentFactory.createRegisterSettingMustIntent(getApplicationContext(), phone, userId, token));
        finish();
    }

    /**
     * Example: with inputCode "123", boxes 0–2 show 1, 2 and 3, boxes 3–5 are cleared, and submit
     * stays disabled until the count is 6.
     */
    private void refreshCodeDisplay() {
        int count = inputCode.length();
        for (int i = 0; i < 6; i++) {
            TextView textView = (TextView) layoutCode.getChildAt(i);
            if (textView != null) {
                textView.setText(i >= count ? "" : inputCode.charAt(i) + "");
            }
        }
        loginBtnSure.setEnabled(count == 6);
    }

    // ticks once a second; resending is allowed after 60 seconds
    private void startCountdown() {
        cancelCountdown();

        // A finished count is restarted from 0. A partial count, such as 45, resumes, and its
        // first tick shows "14s后".
        if (timerSeconds >= 60) {
            timerSeconds = 0;
        }
        loginTxtReSend.setEnabled(false);
        loginTxtReSend.setTextColor(getResources().getColor(R.color.comm_text_minor));

        // The initial delay is 0, so the first tick fires at once. Starting from 0, the 60th tick
        // sets the count to 60 and enables resend. The 61st tick disposes the timer.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Disposing from inside its own tick ends the stream once the count
                        // reaches 60.
                        if (timerSeconds >= 60) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        } else {
                            Logger.verbose(TAG, "=====================codeTimer:" + timerSeconds);
                            timerSeconds++;
                            updateCountdownText();
                        }

                    }
                });
    }

    private void cancelCountdown() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Shows the seconds left as 60 minus the count, or the resend prompt with the link enabled
     * once 60 is reached.
     */
    private void updateCountdownText() {
        if (timerSeconds >= 60) {
            loginTxtTimer.setText("没有收到? 点击->");
            loginTxtReSend.setEnabled(true);
            loginTxtReSend.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            long leftTime = 60 - timerSeconds;
            loginTxtTimer.setText(leftTime + "s后");
        }
        Logger.verbose(TAG, "------timer------" + timerSeconds);
    }

    private void ensureDisposables() {
        // Asks for a new SMS for the same phone with the device id. Only success resets the count
        // to 0 and restarts the countdown.
        loginRequester.sendSmsCode(getApplicationContext(), DynamicRequestFactory.createSmsCodeRequest(phone, 0, KeywordFilter.getDeviceId()), new BaseApiSubscriber() {
            @Override
            public void onHandlerError(int errorCode, ApiResult result) {
                handleSmsError(errorCode, (SmsCodeResponse) result);
            }

            @Override
            public void onHandlerSuccess(ApiResult result) {
                handleSmsSuccess((SmsCodeResponse) result);
            }

            public void handleSmsSuccess(SmsCodeResponse result) {
                timerSeconds = 0L;
                startCountdown();
            }

            public void handleSmsError(int errorCode, SmsCodeResponse result) {
                // Error code -501 gets its own too-frequent message. Every other error gets a
                // generic send-failed message.
                if (errorCode == -501) {
                    showError("请求过于频繁，请稍后再试");
                } else {
                    showError("发送短信验证码失败");
                }
            }
        });
    }

    private void showError(String error) {
        loginTxtError.setText(error);
        loginTxtError.setVisibility(View.VISIBLE);
    }
}
