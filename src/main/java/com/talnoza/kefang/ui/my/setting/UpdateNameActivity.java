/*
 * Lets the user edit either a nickname or a signature, chosen by the "type" intent extra, and
 * returns the edited text through the launch intent. A presenter built in onCreate works with the
 * NickNameView methods here. It is started once, is told of every accepted text change and of the
 * submit tap, and the screen ends with RESULT_OK carrying the trimmed name or the untrimmed
 * signature. Both edit fields share one text-change handler whose length limit depends on the
 * type.
 */
package com.talnoza.kefang.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.AccountDialogs;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class UpdateNameActivity extends BaseActivity implements NickNameContract.NickNameView {

    public static final int TYPE_NAME = 0;
    public static final int TYPE_SIGN = 1;

    private static final String TAG = "UpdateNameActivity";
    @BindView(R.id.updateName_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.updateName_edt_name)
    TextInputEditText edtName;
    @BindView(R.id.updateName_iv_delete)
    AppCompatImageView ivDelete;
    @BindView(R.id.updateName_txt_hint)
    TextView txtHint;

    @BindView(R.id.updateName_edt_sign)
    TextInputEditText edtSign;
    private NickNameContract.NickNamePresenter presenter;
    /**
     * Every value other than TYPE_NAME is treated as signature mode.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        ButterKnife.bind(this);

        // A missing extra falls back to TYPE_NAME, so a plain launch edits the nickname.
        type = getIntent().getIntExtra("type", TYPE_NAME);
        if (type == TYPE_NAME) {
            // the presenter hands itself back through setPresenter
            new NickNamePresenterImpl(this);
        }else{
            presenter = new SignaturePresenter(this);
        }
        // Both branches must have set presenter by here; in the name case that happens inside the
        // presenter's constructor through setPresenter.
        this.presenter.start();
    }

    @OnClick(R.id.updateName_iv_delete)
    void deleteClick() {
        edtName.setText("");
    }

    @OnTextChanged({R.id.updateName_edt_name, R.id.updateName_edt_sign})
    void nameTxtChange(Editable text) {
        int realCount = PasswordValidator.countLength(text.toString());
        int maxCount = (type == TYPE_NAME) ? 16 : 60;
        // Example: in name mode with a counted length of 4, txtCount is 16 - 4 = 12, and the hint
        // is formatted with 6 and 12.
        int txtCount = maxCount - realCount;
        Logger.verbose(TAG, "real count :" + realCount + ", result :" + txtCount);
        // Deleting changes the text again, which runs this handler once more with the shorter
        // text, so it keeps trimming until the count fits.
        if (realCount > maxCount) {
            // over the limit: drop the last typed character
            int curCount = text.length() - 1;
            text.delete(curCount, curCount + 1);
        } else {
            Logger.verbose(TAG, "real count===========" + txtCount);
            txtHint.setText(String.format(getString(R.string.setting_user_name_hint_count),txtCount / 2,txtCount));
            // Reached for the name field and the signature field alike.
            presenter.onNickNameChanged(text.toString());
        }
    }

    @Override
    public void setPresenter(NickNameContract.NickNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }


    @Override
    public void showSign(String sign) {
        findViewById(R.id.updateName_layout_sign).setVisibility(View.VISIBLE);
        findViewById(R.id.updateName_root).setBackgroundResource(R.color.background_update_user_sign);
        edtSign.setText(sign);
        // Puts the cursor after the loaded text; skipped for empty or null text.
        if (!TextUtils.isEmpty(sign)) edtSign.setSelection(sign.length());
    }

    @Override
    public void disableSubmit(String error) {
        // The error text is not shown; only the submit title is disabled.
        toolbarLayout.setRightTitleEnable(false);
    }

    @Override
    public void finishUnchanged() {
        finish();
    }

    @Override
    public void initToolbar(String title) {
        toolbarLayout.setTitle(title);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarLayout.setRightTitle("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name input is trimmed before the check; signature input is kept exactly as
                // typed.
                String strInput = (type == TYPE_NAME) ? edtName.getText().toString().trim() : edtSign.getText().toString();
                // If the sensitive-word filter flags the active field, a message dialog is shown
                // and nothing is submitted; otherwise the input goes to the presenter.
                if (SensitiveWordFilter.getInstance()
                        .highlightSensitive(type == TYPE_NAME ? edtName : edtSign, type == TYPE_NAME ? 3 : 1)) {
                    AccountDialogs.showMessage(UpdateNameActivity.this, String.format(getString(R.string.sensitive_word), type == TYPE_NAME ? "昵称" : "个性签名"));
                }else {
                    presenter.onNickNameSubmit(strInput);
                }
            }
        });
        // Submit starts enabled; disableSubmit and enableSubmit toggle it afterwards.
        toolbarLayout.setRightTitleEnable(true);
    }

    @Override
    public void showName(String name) {
        findViewById(R.id.updateName_layout_name).setVisibility(View.VISIBLE);

        findViewById(R.id.updateName_root).setBackgroundResource(R.color.background_white);
        edtName.setText(name);
        if (!TextUtils.isEmpty(name)) edtName.setSelection(name.length());
    }

    @Override
    public void enableSubmit() {
        toolbarLayout.setRightTitleEnable(true);
    }

    @Override
    public void setClearVisible(boolean visible) {
        // INVISIBLE keeps the icon's layout space, so the field does not shift when it toggles.
        ivDelete.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showProgress(String message) {
        showLoadingDialog(message, false, true);
    }

    @Override
    protected void onLoadingCancelled() {
        super.onLoadingCancelled();
        // Cancelling the loading dialog still ends the screen with RESULT_OK and the current text,
        // the same as finishWithName or finishWithSign.
        if (type == TYPE_NAME) finishWithName();
        else finishWithSign();
    }

    @Override
    public void finishWithName() {
        // The result is the launch intent itself, with the trimmed name added under "name".
        setResult(RESULT_OK, getIntent().putExtra("name", edtName.getText().toString().trim()));
        finish();
    }

    @Override
    public void finishWithSign() {
        Intent intent = getIntent();
        // Stored under "userSigned" without trimming.
        intent.putExtra("userSigned", edtSign.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }


}
