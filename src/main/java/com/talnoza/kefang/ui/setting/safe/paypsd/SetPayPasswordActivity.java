/*
 * Screen where the user types a new pay password on a custom number keyboard, and the presenter
 * sends it to the server. onCreate binds views and then builds the presenter. The presenter's
 * constructor registers itself through setPresenter and calls initToolbar and initPayView; only
 * after that are start and handleIntent called. When SetPayPasswordView reports a password, the
 * presenter submits it and answers with onSetSuccess or onSetError, and both close the screen.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.keyboard.KeyBoardAdapter;
import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.comm.widget.pay.SetPayPasswordView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * @Description: 设置支付密码
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener, SetPayPasswordContract.View2 {

    @BindView(R.id.setPayPsd_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.setPayPsd_payView)
    SetPayPasswordView setPayPsdView;
    @BindView(R.id.setPayPsd_keyBoard)
    NumKeyBoardView keyBoardView;

    private SetPayPasswordContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        ButterKnife.bind(this);

        // The new object is not kept here: its constructor passes itself back through
        // setPresenter, which is why presenter is non-null on the next line.
        new SetPayPasswordPresenter(this);
        presenter.start();
        // Must run before the user finishes typing, because the presenter reads the phone and the
        // reset flag from the intent when it submits.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy drops the presenter's repository, so the presenter must not be asked to submit
        // after this.
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void initPayView() {
        setPayPsdView.resetToFormat();
        setPayPsdView.setOnSetPayPasswordListener(new SetPayPasswordView.PasswordSetListener() {
            @Override
            public void onPasswordSet(String password) {
                presenter.setPayPassword(password);
            }
        });
        final EditText input = setPayPsdView.getInput();
        input.setOnClickListener(this);
        keyBoardView.disableSoftInput(this, input);
        keyBoardView.setOnKeyBoardClickListener(new KeyBoardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, RecyclerView.ViewHolder holder, int position, String keyNumber) {
                // Each key appends its digit to the trimmed text; for example, "12" followed by
                // key "3" gives "123".
                input.setText(input.getText().toString().trim() + keyNumber);
            }

            @Override
            public void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position, String keyNumber) {
                String value = input.getText().toString().trim();
                // Delete does nothing on an empty field; otherwise it drops the last character, so
                // "123" becomes "12".
                if (value.length() > 0) {
                    input.setText(value.substring(0, value.length() - 1));
                }
            }
        });
    }

    @Override
    public void initToolbar() {
        toolbarLayout.setTitle(getString(R.string.str_pay_psd_set_title));
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSetSuccess() {
        showToast("设置成功");
        // RESULT_OK lets a caller that started this screen for a result see the success;
        // onSetError finishes without setting it.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSetError() {
        showToast("设置失败");
        finish();
    }

    @Override
    public void setPresenter(SetPayPasswordContract.Presenter presenter) {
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
        // A tap on the input opens the custom keyboard only when it is hidden, so repeated taps do
        // not show it again.
        if (!keyBoardView.isShowing()) {
            keyBoardView.show();
        }
    }
}
