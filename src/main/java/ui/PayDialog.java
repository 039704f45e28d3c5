/*
 * A payment sheet docked to the bottom of the screen, showing a request's title, amount and pay
 * method. The caller uses show(info, listener), which stores the request and callback before the
 * first display runs onCreate. onCreate styles the window, looks up the views, fills them from the
 * request and wires the listeners. For balance pay, a password field fed by an on-screen number
 * keyboard submits once it is complete. Other pay types submit an empty string from a confirm
 * button. Close, switch and back report to the callback, and a lazily built progress dialog can be
 * shown over the sheet.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.CusProgressDialog;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.comm.widget.pay.PayPsdInputView;
import com.talnoza.pay.IPayDialog;
import com.talnoza.pay.R;
import com.talnoza.pay.pay.PayType;

public class PayDialog extends Dialog implements View.OnClickListener, IPayDialog {

    private TextView titleView;
    private View closeView;
    private TextView titleCopyView;
    private TextView moneyView;
    private TextView payNameView;
    private ImageView payIconView;
    private View paySwitchView;
    private View confirmView;
    /**
     * May stay null, so every callback below is null-checked before use.
     */
    private IPayDialog.PayDialogListener payCallback;
    /**
     * Set by show(info, listener) and read by bindData; it must be non-null by the first display,
     * because bindData dereferences it without a check.
     */
    private IPayDialog.PayRequest payInfo;
    private PayPsdInputView passwordInput;
    private NumKeyBoardView keyBoardView;
    private View rootView;
    private Dialog loadingDialog;
    /**
     * Lets the slide-in animation run only on the first focus gain, not each time focus returns
     * from the keyboard or the loading dialog.
     */
    private boolean firstFocus = true;

    public PayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public PayDialog(@NonNull Context context) {
        // Falls back to the library's own dialog style when no theme is given.
        this(context, R.style.Dialog);
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window format is made transparent before the content is inflated.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(params);
        setContentView(R.layout.dialog_pay);

        // Re-reads the attributes to dock the sheet at the bottom, full width and only as tall as
        // its content, with the decor padding removed so it touches the screen edges.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
        // initViews must come first, because bindData and setListeners dereference the view fields
        // it fills.
        initViews();
        bindData();
        setListeners();
    }

    private void bindData() {
        titleView.setText(payInfo.title);
        titleCopyView.setText(payInfo.subtitle);
        // The amount goes through fenToYuan and gets a currency sign in front.
        moneyView.setText("\uffe5" + UitlNumUtils.BigDecimalUtils.fenToYuan(payInfo.amount));
        PayType payType = payInfo.payType;
        payNameView.setText(payType.label);
        payIconView.setImageResource(payType.iconRes);
        // Only balance pay uses the password field and the number keyboard, and the confirm button
        // is hidden for it; every other type gets the confirm button and no password entry.
        if (payType == PayType.BalancePay) {
            confirmView.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            keyBoardView.show();
            showSoftInput();
        } else {
            confirmView.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.GONE);
            hideSoftInput();
        }
    }

    public void initViews() {
        rootView = findViewById(R.id.dialog_root);
        titleView = (TextView) findViewById(R.id.title);
        closeView = findViewById(R.id.iv_close);
        titleCopyView = (TextView) findViewById(R.id.tv_title_copy);
        moneyView = (TextView) findViewById(R.id.tv_money);
        payNameView = (TextView) findViewById(R.id.tv_pay_name);
        payIconView = (ImageView) findViewById(R.id.iv_pay_icon);
        paySwitchView = findViewById(R.id.llt_root_pay_switch);
        confirmView = findViewById(R.id.tv_confirm);

        passwordInput = (PayPsdInputView) findViewById(R.id.password);
        keyBoardView = (NumKeyBoardView) findViewById(R.id.setPayPsd_keyBoard);

        keyBoardView.disableSoftInputForWindow(getWindow(), passwordInput);
    }

    public void setListeners() {
        closeView.setOnClickListener(this);
        paySwitchView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        passwordInput.setPasswordListener(new PayPsdInputView.PasswordInputListener() {
            @Override
            public void onPasswordChanged(String password, boolean complete) {
                // Fires only on a full password; the field is cleared after submitting so a retry
                // starts empty.
                if (complete) {
                    if (payCallback != null) {
                        payCallback.onSubmit(password);
                    }
                    hideSoftInput();
                    passwordInput.clearText();
                }
            }
        });

        keyBoardView.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View itemView, RecyclerView.ViewHolder holder, int position, String text) {
                passwordInput.append(text);
            }

            @Override
            public void onDeleteClick(View itemView, RecyclerView.ViewHolder holder, int position, String text) {
                // Removes the last character of the trimmed text, so "123" becomes "12"; an empty
                // field stays unchanged.
                String password = passwordInput.getText().toString().trim();
                if (password.length() > 0) {
                    passwordInput.setText(password.substring(0, password.length() - 1));
                }
            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(passwordInput, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Close and switch tell the callback and then dismiss the sheet.
        if (viewId == R.id.iv_close) {
            if (payCallback != null) {
                payCallback.onCancel();
            }
            dismiss();
        } else if (viewId == R.id.llt_root_pay_switch) {
            if (payCallback != null) {
                payCallback.onSwitchMethod();
            }
            dismiss();
        } else if (viewId == R.id.tv_confirm) {
            if (payCallback != null) {
                payCallback.onSubmit("");
            }
        } else if (viewId == R.id.password) {
            if (!keyBoardView.isShowing()) {
                keyBoardView.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean ret = false;
        // With the keyboard open, back only hides it and consumes the event. Otherwise back first
        // reports onCancel, then goes to the default dialog handling.
        if (keyBoardView.isShowing() && KeyEvent.KEYCODE_BACK == keyCode) {
            keyBoardView.hide();
            ret = true;
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (payCallback != null) {
                    payCallback.onCancel();
                }
            }
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void show(IPayDialog.PayRequest info, IPayDialog.PayDialogListener listener) {
        // Stored before super.show so that onCreate and bindData see them on the first display.
        this.payInfo = info;
        this.payCallback = listener;
        super.show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void showLoading() {
        // Built once and then reused; it cannot be cancelled by back or an outside touch, so only
        // hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new CusProgressDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Hides without releasing the dialog, so a later showLoading shows the same instance;
        // calling it before any showLoading does nothing.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.warn("------onWindowFocusChanged--------->" + hasFocus);
        //show dialog animation.
        if (hasFocus && firstFocus && rootView != null) {
            firstFocus = false;
            Animation popTranslateIn = AnimationUtils.loadAnimation(getContext(), R.anim.pop_translate_in);
            // Runs for 550 ms, and fill-after keeps the sheet at the animation's end position.
            popTranslateIn.setDuration(550);
            popTranslateIn.setFillAfter(true);
            rootView.startAnimation(popTranslateIn);
        }
    }
}
