/*
 * Lets the user choose how to change the pay password: one button starts a forgotten-password
 * flow, the other starts a flow that takes the old password. onCreate binds views, sets up the
 * toolbar and fills the hint from the phone extra. onViewClicked starts the chosen flow for a
 * result. When either flow returns RESULT_OK, onActivityResult closes this screen with RESULT_OK
 * too.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.PhoneUtils;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * @Description: 设置密码
 */
public class PayPasswordTypeActivity extends BaseActivity {
    @BindView(R.id.payPsd_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.payPsdType_txt_hint1)
    AppCompatTextView payPsdTypeTxtHint1;
    /**
     * Phone number from the launching intent's "phone" extra, or null if the extra is missing; it
     * is passed unchanged to both flows.
     */
    private String phone;

    /**
     * Request codes for the two flows; onActivityResult never checks them, so either flow
     * returning RESULT_OK has the same effect.
     */
    private static final int REQUEST_FORGET_PASSWORD = 10;
    private static final int REQUEST_REMEMBER_PASSWORD = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_type);
        ButterKnife.bind(this);
        initToolbar();
        phone = getIntent().getStringExtra("phone");
        // The hint is the format string filled with PhoneUtils.maskPhone(phone), so this must run
        // after both the bind and the read of the extra.
        payPsdTypeTxtHint1.setText(String.format(getString(R.string.str_pay_psd_update_format), PhoneUtils.maskPhone(phone)));
    }

    private void initToolbar() {
        toolbarLayout.setTitle(getString(R.string.str_pay_psd_set_title));
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.payPsdType_btn_forget, R.id.payPsdType_btn_remember})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payPsdType_btn_forget:
                //忘记
                Intent intent = IntentFactory.createFoundPassword2Intent(getApplicationContext(),
                        phone, ImClient.getInstance().getUserId(), true, true);
                startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
                break;
            case R.id.payPsdType_btn_remember:
                //记得原密码
                Intent intent1 = IntentFactory.createUpdatePayPasswordIntent(getApplicationContext(), false, phone);
                startActivityForResult(intent1, REQUEST_REMEMBER_PASSWORD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out of a flow, leaves this screen open
        // so another option can be picked.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
