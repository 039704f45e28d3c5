/*
 * Shows the account and security rows and routes taps to the screens that change the login and pay
 * passwords. onCreate binds the views, then builds AccountAndSafePresenter, which fills the
 * presenter field through setPresenter before start is called. The presenter then pushes the
 * phone, password statuses and email through the setters. The phone kept by setMobile is forwarded
 * to each opened screen. When a screen returns RESULT_OK, onActivityResult updates the presenter's
 * flags and the row text.
 */
package com.talnoza.kefang.ui.setting.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.PhoneUtils;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class AccountAndSafeActivity extends BaseActivity implements AccountAndSafeContract.View2 {

    private static final String TAG = "AccountAndSafeActivity";

    @BindView(R.id.safe_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.safe_item_phone)
    SettingItemView safeItemPhone;
    @BindView(R.id.safe_item_password)
    SettingItemView safeItemPassword;
    @BindView(R.id.safe_item_safe_password)
    SettingItemView safeItemSafePassword;
    @BindView(R.id.safe_item_pay_password)
    SettingItemView safeItemPayPassword;
    @BindView(R.id.safe_item_email)
    SettingItemView safeItemEmail;
    @BindView(R.id.safe_item_safe_center)
    SettingItemView safeItemSafeCenter;
    private AccountAndSafeContract.Presenter presenter;
    private String phone;
    private final int REQUEST_UPDATE_LOGIN_PASSWORD = 10;
    /**
     * Request code for the login-password screen; its result carries hasNotLoginPassword back to
     * this screen.
     */
    private final int REQUEST_LOGIN_PASSWORD = 11;
    private final int REQUEST_UPDATE_EMAIL = 12;
    /**
     * Shared by all three pay-password paths, so a successful return from any of them marks the
     * pay password as set.
     */
    private static final int REQUEST_PAY_PASSWORD = 13;
    private final int REQUEST_UPDATE_SAFE_PASSWORD = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_safe);
        ButterKnife.bind(this);

        // The instance is not stored here; start below relies on setPresenter having been called
        // during construction.
        new AccountAndSafePresenter(this);
        presenter.start();

    }

    @Override
    public void setPresenter(AccountAndSafeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false, true);
    }

    @Override
    public void initView() {
        toolbarLayout.setTitle("账户与安全");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.safe_item_password, R.id.safe_item_safe_password,
            R.id.safe_item_email, R.id.safe_item_phone, R.id.safe_item_pay_password, R.id.safe_item_safe_center})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.safe_item_password:// 更新登录密码
                // The phone is whatever setMobile last stored, and null if it has not run yet.
                intent = IntentFactory.createUpdateLoginPasswordIntent(getContext(), presenter.hasNotLoginPassword(), phone);
                startActivityForResult(intent, REQUEST_LOGIN_PASSWORD);
                break;
            case R.id.safe_item_pay_password:// 支付密码
                // Example: a pay password set without a safe password opens the type-choice
                // screen; with both set, the screen from createFoundPassword2Intent opens instead.
                if (presenter.hasPayPassword()) {// 已设置支付密码
                    if (presenter.hasSafePassword()) {// 安全密码已设置
                        intent = IntentFactory.createFoundPassword2Intent(getApplicationContext(), phone, ImClient.getInstance().getUserId(), true, true);
                        startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                    } else {
                        intent = IntentFactory.createPayPasswordTypeIntent(getApplicationContext(), phone);
                        startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                    }
                } else {// 未设置支付密码
                    intent = IntentFactory.createSetPayPasswordIntent(getApplicationContext(), phone, false);
                    startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                }
                break;
            default:
                break;
        }
    }

    // 绑定手机
    @Override
    public void setMobile(String mobile) {
        // An empty or null value falls back to the launching intent's "phone" extra, and the
        // result also becomes the phone sent to later screens.
        mobile = TextUtils.isEmpty(mobile) ? getIntent().getStringExtra("phone") : mobile;
        this.phone = mobile;
        safeItemPhone.setRightText(PhoneUtils.formatPhone(mobile), true);
    }

    // 登录密码
    @Override
    public void setLoginPasswordText(String text) {
        // Any non-empty status shows as "******" and an empty or null one as "未设置"; the same rule
        // applies to the safe and pay password rows.
        text = formatPasswordStatus(text);
        safeItemPassword.setRightText(text);
        safeItemPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSafePasswordText(String text) {
        text = formatPasswordStatus(text);
        safeItemSafePassword.setRightText(text);
        safeItemSafePassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPayPasswordText(String text) {
        text = formatPasswordStatus(text);
        safeItemPayPassword.setRightText(text);
        safeItemPayPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEmailText(String text) {
        safeItemEmail.setRightText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled returns change nothing.
        if (-1 == resultCode) {

            if (REQUEST_LOGIN_PASSWORD == requestCode && data != null) {
                // UpdateLoginPasswordActivity returns false here on success; the default of false
                // is also used when the extra is absent.
                boolean passwordNotExists = data.getBooleanExtra("hasNotLoginPassword", false);
                presenter.setHasNotLoginPassword(passwordNotExists);
                // Passing "" makes formatPasswordStatus show "未设置", while "******" stays masked.
                setLoginPasswordText(passwordNotExists ? "" : "******");
            } else if (REQUEST_PAY_PASSWORD == requestCode) {
                presenter.setHasPayPassword(true);
                setPayPasswordText("******");
            }

        }

    }

    @NonNull
    private String formatPasswordStatus(String text) {
        return TextUtils.isEmpty(text) ? "未设置" : "******";
    }
}
