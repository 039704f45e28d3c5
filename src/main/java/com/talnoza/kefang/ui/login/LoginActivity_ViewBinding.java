/*
 * Connects LoginActivity's fields and handlers to its layout: the constructor finds each required
 * view under a source view, assigns it to the activity's field and routes clicks to onViewClicked
 * and phone text changes to edtPhoneAfterChange. Views that got listeners are kept in fields so
 * unbind can detach the listeners and the text watcher and null the activity's fields. unbind can
 * run once; a second call throws because target is already null.
 */
package com.talnoza.kefang.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.kefang.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View editPhoneView;
    private TextWatcher editPhoneWatcher;
    private View protocolView;
    private View getCodeView;
    private View passwordView;
    private View deleteView;
    private View backView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(loginActivity, loginActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // methods that need it, for the error message.
        view = Utils.findRequiredView(source, R.id.login_edt_phone, "field 'loginEdtPhone', method 'onViewClicked', and method 'edtPhoneAfterChange'");
        target.loginEdtPhone = Utils.castView(view, R.id.login_edt_phone, "field 'loginEdtPhone'", EditText.class);
        editPhoneView = view;
        // The debouncing wrapper filters rapid repeated clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The handler runs from onTextChanged, before afterTextChanged, with the changed text cast
        // to Editable, so edtPhoneAfterChange already sees the new content.
        editPhoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.edtPhoneAfterChange(Utils.castParam(text, "onTextChanged", 0, "edtPhoneAfterChange", 0,
                        Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(editPhoneWatcher);

        view = Utils.findRequiredView(source, R.id.login_txt_protocol, "field 'loginTxtProtocol' and method 'onViewClicked'");
        target.loginTxtProtocol = Utils.castView(view, R.id.login_txt_protocol, "field 'loginTxtProtocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // No listener is attached, so only the field is assigned and no view is kept for unbind.
        target.loginTxtError = Utils.findRequiredViewAsType(source, R.id.login_txt_error, "field 'loginTxtError'", TextView.class);

        view = Utils.findRequiredView(source, R.id.login_btn_getCode, "field 'loginBtnGetCode' and method 'onViewClicked'");
        target.loginBtnGetCode = Utils.castView(view, R.id.login_btn_getCode, "field 'loginBtnGetCode'", AppCompatButton.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.login_txt_password, "field 'loginTxtPassword' and method 'onViewClicked'");
        target.loginTxtPassword = Utils.castView(view, R.id.login_txt_password, "field 'loginTxtPassword'", TextView.class);
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.loginKeyboard = Utils.findRequiredViewAsType(source, R.id.login_keyboard, "field 'loginKeyboard'", NumKeyBoardView.class);

        view = Utils.findRequiredView(source, R.id.login_iv_delete, "field 'loginIvDelete' and method 'onViewClicked'");
        target.loginIvDelete = Utils.castView(view, R.id.login_iv_delete, "field 'loginIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back icon has no field in the activity; the view is kept only so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.login_iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity loginActivity = target;
        // target is the marker for bound state; once cleared, any later unbind fails here.
        if (loginActivity == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Nulling the activity's fields drops its references to views after unbinding.
        loginActivity.loginEdtPhone = null;
        loginActivity.loginTxtProtocol = null;
        loginActivity.loginTxtError = null;
        loginActivity.loginBtnGetCode = null;
        loginActivity.loginTxtPassword = null;
        loginActivity.loginKeyboard = null;
        loginActivity.loginIvDelete = null;

        // Each kept view loses its listener, so the anonymous handlers, which capture the
        // activity, are no longer reachable from the views.
        editPhoneView.setOnClickListener(null);
        ((TextView) editPhoneView).removeTextChangedListener(editPhoneWatcher);
        editPhoneWatcher = null;
        editPhoneView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
