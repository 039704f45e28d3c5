/*
 * Runs the SMS-code step of password recovery. It shows a title with the masked phone number, a
 * six-character code input, a submit button, a resend link and an inline error text. setPhone is
 * expected before any click, because both callback methods pass on the phone values it stores.
 * Typing updates the submit button and the clear icon. Submit hands the trimmed code to the
 * FindPasswordCallback. Resend starts a 60-second RxJava countdown on the main thread that keeps
 * the resend link disabled, then asks the callback for a new code; the host reports a rejected
 * code through showCodeError.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.kefang.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FindPasswordLayout extends LinearLayout implements
        View.OnClickListener {

    private static final String TAG = "FindPassword";

    private EditText codeInput;

    private AppCompatButton checkButton;

    /**
     * 重新发送requestCodeView
     */
    private TextView requestCodeView;

    private TextView titleView;

    /**
     * 验证码错误提示
     */
    private TextView codeErrorView;

    private ImageView deleteView;

    /**
     * Length of the resend countdown in seconds; it is reset to 60 on every start and compared
     * with the interval's tick count.
     */
    private int countdownSeconds;

    private FindPasswordCallback callback;

    /**
     * 原始手机号
     */
    private String phone;

    /**
     * 屏蔽后的手机号
     */
    private String maskedPhone;

    /**
     * 倒计时检测
     */
    private Disposable countdownDisposable;

    public FindPasswordLayout(Context context) {
        super(context);
        initView(context);
    }

    public FindPasswordLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FindPasswordLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    void initView(Context context) {
        inflate(context, R.layout.layout_find_password, this);
        codeInput = (EditText) findViewById(R.id.findPsd_edt_code);
        checkButton = (AppCompatButton) findViewById(R.id.findPsd_btn_check);
        requestCodeView = (TextView) findViewById(R.id.findPsd_txt_requestCode);
        titleView = (TextView) findViewById(R.id.findPsd_txt_title);
        codeErrorView = (TextView) findViewById(R.id.findPsd_txt_codeError);
        deleteView = (ImageView) findViewById(R.id.findPsd_iv_delete);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at exactly six characters, the same length isValidCode
                // checks; the clear icon shows as soon as any text is present.
                checkButton.setEnabled(s.length() == 6);
                deleteView.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }
        });
        checkButton.setOnClickListener(this);
        requestCodeView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }


    public void setPhone(String phone) {
        this.phone = phone;
        maskedPhone = phone;
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            // Characters 4 to 7 are masked, so "13812345678" becomes "138****5678"; empty values
            // and values shorter than 11 characters are shown unmasked, and anything after the
            // eleventh character is dropped.
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        titleView.setText(String.format(getResources().getString(R.string.login_input_sms_code), maskedPhone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findPsd_btn_check:
                String input = codeInput.getText().toString().trim();
                // The callback gets the original phone, not the masked one; a code that is not six
                // characters after trimming is silently ignored.
                if (isValidCode(input)) {
                    if (callback != null) callback.onSubmitCode(phone, input);
                }
                break;
            case R.id.findPsd_txt_requestCode:
                // The countdown starts before the callback runs and even when no callback is set,
                // so the resend link is disabled at once.
                startCountdown();
                if (callback != null) callback.onResendCode(phone, maskedPhone);
                break;
            case R.id.findPsd_iv_delete:
                // Clearing the text also triggers the watcher, which disables submit and hides the
                // clear icon; the stale error message is hidden here as well.
                codeInput.setText("");
                codeErrorView.setVisibility(INVISIBLE);
                break;
            default:

                break;
        }
    }

    private void startCountdown() {
        countdownSeconds = 60;
        updateRequestButton(false);


        // interval(0, 1, SECONDS) emits 0 immediately and then once per second; observeOn moves
        // each tick to the main thread because the ticks update views.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        Logger.verbose(TAG, "倒计时 :" + aLong);
                        // Tick 60, about a minute in, re-enables the resend link and disposes the
                        // subscription.
                        if (aLong >= countdownSeconds) {
                            //倒计时结束
                            updateRequestButton(true);
                            cancelCountdown();
                        } else {
                            // Ticks 0 to 59 show the remaining seconds, counting down from
                            // "重新发送(60)" to "重新发送(1)".
                            requestCodeView.setText("重新发送(" + (countdownSeconds - aLong.intValue()) + ")");
                        }
                    }
                });
    }


    public EditText getInputView() {
        return codeInput;
    }


    public void clearInput() {
        codeInput.setText("");
    }

    public void showCodeError(String message) {
        codeErrorView.setText(message);
        codeErrorView.setVisibility(VISIBLE);
    }

    /**
     * 更新获取短信验证码按钮
     */
    public void updateRequestButton(boolean isEnabled) {
        // Enabling resets the label to the plain resend text; disabling moves focus to the code
        // input. Text color and background are the same in both states.
        if (isEnabled) {
            requestCodeView.setText("重新发送");
        } else {
            codeInput.requestFocus();
        }
        requestCodeView.setTextColor(getResources().getColor(R.color.login_request_code));
        requestCodeView.setBackgroundResource(R.drawable.shape_border_radius6_white);
        requestCodeView.setEnabled(isEnabled);
    }

    /**
     * 停止倒计时
     */
    public void cancelCountdown() {
        // The field is nulled after disposing, so a second call does nothing; the host can call
        // this to stop the countdown early.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    private boolean isValidCode(String pwd) {
        // Only length is checked here, so any six non-empty characters pass.
        return !TextUtils.isEmpty(pwd) && pwd.length() == 6;
    }

    public void setListener(FindPasswordCallback callback) {
        this.callback = callback;
    }

    public interface FindPasswordCallback {

        /**
         * 请求重新发送验证码,UI上更新倒计时
         *
         * @param phone       用户输入的手机号
         * @param maskedPhone 屏蔽后的手机号
         */
        void onResendCode(String phone, String maskedPhone);

        /**
         * 提交验证码
         */
        void onSubmitCode(String phone, String code);
    }
}
