/*
 * A pay-password widget that inflates its layout and runs a small step machine driven by the input
 * view's completion callback. At step 0 a complete entry goes to the check listener. resetToFormat
 * moves to step 1, where a complete entry schedules a delayed switch: the entry is stored as the
 * first password, the field is cleared, the confirm hint is shown, and the step becomes 2. In step
 * 2 the confirm button is enabled only while the entry is complete. Clicking it compares the two
 * entries and either passes the match to the set listener or shows a toast and returns to step 1.
 */
package com.talnoza.comm.widget.pay;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.R;
import com.talnoza.comm.widget.ToastUtil;

public class SetPayPasswordView extends LinearLayout implements View.OnClickListener {

    private PayPsdInputView passwordInput;
    private TextView hintText;
    private AppCompatButton confirmButton;

    public interface PasswordSetListener {
        void onPasswordSet(String pwd);
    }

    public interface PasswordCheckListener {
        void onPasswordEntered(String pwd);
    }

    private PasswordCheckListener checkListener;
    private PasswordSetListener setListener;

    /**
     * Written only by the delayed runnable in showConfirmStep, and read by onClick as the entry to
     * match.
     */
    private String firstPassword;
    private boolean pendingFlag;
    /**
     * Only resetToFormat (to 1) and the delayed runnable (to 2) change this, so the widget stays
     * at 0 until resetToFormat is called.
     */
    private int step = 0; // 0->1->2

    public SetPayPasswordView(Context context) {
        super(context);
        init(context, null);
    }

    public SetPayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SetPayPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_set_pay_password, this);

        hintText = (TextView) findViewById(R.id.setPayPsd_hint);

        passwordInput = (PayPsdInputView) findViewById(R.id.setPayPsd_input_check);
        // The callback runs on every change; textComplete tells a full-length entry from a partial
        // one, and the step picks what a full entry means.
        passwordInput.setPasswordListener(new PayPsdInputView.PasswordInputListener() {
            @Override
            public void onPasswordChanged(String password, boolean textComplete) {
                if (textComplete) {
                    if (step == 0) {
                        if (checkListener != null) {
                            checkListener.onPasswordEntered(password);
                        }
                    } else if (step == 1) {
                        showConfirmStep();
                    } else {
                        confirmButton.setEnabled(true);
                    }
                } else {
                    // Deleting a character after the confirm entry was complete disables the
                    // button again until the entry is full.
                    if (step == 2) {
                        confirmButton.setEnabled(false);
                    }
                }
            }
        });

        confirmButton = (AppCompatButton) findViewById(R.id.setPayPsd_btn_sure);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) { // 确认再输入一遍

        String secondPassword = passwordInput.getPasswordString();
        // Compares against the entry captured when step 1 completed; the current field text is the
        // second entry.
        if (isSamePassword(firstPassword, secondPassword)) {
            if (setListener != null) {
                setListener.onPasswordSet(secondPassword);
            }
        } else {
            // On mismatch both entries are discarded: resetPassword returns to step 1, so the user
            // types the new password again before confirming.
            ToastUtil.showShort(getContext(), getContext().getString(R.string.str_pau_psd_error_same));
            resetPassword();
        }
    }

    public EditText getInput() {
        return passwordInput;
    }

    /**
     * The way into step 1: the button is hidden and the field cleared, so the confirm step can
     * only be reached by a new complete entry.
     */
    public void resetToFormat() {
        step = 1;
        confirmButton.setVisibility(INVISIBLE);
        passwordInput.setText("");
        hintText.setText(getContext().getString(R.string.str_pay_psd_format));
    }

    public void resetPassword() {
        resetToFormat();
        confirmButton.setVisibility(INVISIBLE);
        passwordInput.setText("");
    }

    public void setPayPsdCheck(String psd) {
        passwordInput.setText(psd);
    }

    private void showConfirmStep() {
        // The switch runs 400 ms later through the hint view's message queue, and step stays 1
        // until then, so a completion callback in that window would schedule a second switch.
        hintText.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintText.setText(getContext().getString(R.string.str_pay_psd_confirm));
                // Read before the field is cleared on the next line, otherwise the stored first
                // password would be the cleared text.
                firstPassword = passwordInput.getPasswordString();
                passwordInput.setText("");
                confirmButton.setVisibility(VISIBLE);
                step = 2;
            }
        }, 400);
    }

    private boolean isSamePassword(String pwd1, String pwd2) {
        return pwd1.equals(pwd2);
    }

    public void setOnSetPayPasswordListener(PasswordSetListener l) {
        setListener = l;
    }

    public void setOnCheckPayPasswordListener(PasswordCheckListener l) {
        checkListener = l;
    }
}
