/*
 * Screen for changing the pay password in two steps on one SetPayPasswordView: the user first
 * types the old password, which the presenter checks on the server, then types the new one, which
 * the presenter submits. The presenter's constructor sets itself through setPresenter, then calls
 * initPayView to set up the toolbar and number keyboard, then initData to attach the two password
 * listeners. A failed check clears the entry and shows a message, and a failed update resets the
 * password view. Success sets RESULT_OK and closes the screen.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.comm.widget.pay.SetPayPasswordView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * @Description: 修改支付密码
 */
public class UpdatePayPasswordActivity extends BaseActivity implements View.OnClickListener, UpdatePayPasswordContract.View2 {

    @BindView(R.id.updatePsd_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.updatePsd_pay_checkPay)
    SetPayPasswordView setPayPasswordView;
    @BindView(R.id.updatePsd_keyBoard)
    NumKeyBoardView keyBoardView;

    private String phone;
    private UpdatePayPasswordContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_password);
        ButterKnife.bind(this);
        // Built only for its side effects: it sets presenter and runs initPayView and initData, so
        // the views must already be bound.
        new UpdatePayPasswordPresenter(this);
        presenter.start();
    }

    @Override
    public void initPayView() {
        toolbarLayout.setTitle(getString(R.string.str_pay_psd_update_title));
        toolbarLayout.setBackgroundColor(Color.WHITE);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText input = setPayPasswordView.getInput();
        input.setOnClickListener(this);
        keyBoardView.disableSoftInput(this, input);
        keyBoardView.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, RecyclerView.ViewHolder holder, int position, String keyNumber) {
                // Digits are appended to the trimmed text, so "4" after "12" gives "124"; delete,
                // below, removes one character and ignores an empty field.
                input.setText(input.getText().toString().trim() + keyNumber);
            }

            @Override
            public void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position, String keyNumber) {
                String value = input.getText().toString().trim();
                if (value.length() > 0) {
                    input.setText(value.substring(0, value.length() - 1));
                }
            }
        });
    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onVerifySuccess() {
        // Called after the old password passes the check; the same view is reset through
        // resetToFormat before the new password is typed.
        setPayPasswordView.resetToFormat();
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.showShort(getApplicationContext(), msg);
        // The check entry is cleared so the old password can be typed again; msg comes from the
        // presenter's error-code mapping.
        setPayPasswordView.setPayPsdCheck("");
    }

    @Override
    public void onUpdateSuccess() {
        ToastUtil.showShort(getApplicationContext(), "设置成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateError(String errorInfo) {
        ToastUtil.showShort(getApplicationContext(), errorInfo);
        // On update failure the password entry is reset through resetPassword, and the screen
        // stays open.
        setPayPasswordView.resetPassword();
    }

    @Override
    public void initData() {
        // phone is read here and later passed to updatePassword together with the new password.
        phone = getIntent().getStringExtra("phone");
        getIntent().getBooleanExtra("forgetPayPassword", true);

        setPayPasswordView.setOnCheckPayPasswordListener(new SetPayPasswordView.PasswordCheckListener() {
            @Override
            public void onPasswordEntered(String password) {
                // The presenter keeps this value and sends it as the old password when the new one
                // is submitted, so this check has to come first.
                presenter.verifyOldPassword(password);
            }
        });

        setPayPasswordView.setOnSetPayPasswordListener(new SetPayPasswordView.PasswordSetListener() {
            @Override
            public void onPasswordSet(String password) {
                presenter.updatePassword(phone, password);
            }
        });
    }

    @Override
    public void setPresenter(UpdatePayPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showProgress(String message) {
        showLoading(message);
    }

    @Override
    public void onClick(View view) {
        if (!keyBoardView.isShowing()) {
            keyBoardView.show();
        }
    }
}
