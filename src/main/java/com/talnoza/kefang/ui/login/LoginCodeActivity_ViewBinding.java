/*
 * Connects LoginCodeActivity's annotated fields and its click handler to the views of its layout.
 * The constructor looks up each view by id, casts it to the field's type and assigns it. It wires
 * the three clickable views to onViewClicked through debouncing listeners and keeps them so unbind
 * can detach those listeners. unbind then clears every field and listener, and it can run only
 * once per binding.
 */
package com.talnoza.kefang.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.kefang.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
    private LoginCodeActivity target;

    private View loginIvBackView;
    private View loginTxtReSendView;
    private View loginBtnSureView;

    @UiThread
    public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole content the
        // activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error that includes this description when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.login_iv_back, "field 'loginIvBack' and method 'onViewClicked'");
        target.loginIvBack = Utils.castView(view, R.id.login_iv_back, "field 'loginIvBack'", ImageView.class);
        // Kept only so unbind can remove the listener.
        loginIvBackView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
        // switch on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtCodeTitle = Utils.findRequiredViewAsType(source, R.id.login_txt_codeTitle, "field 'txtCodeTitle'", TextView.class);
        target.loginTxtPhone = Utils.findRequiredViewAsType(source, R.id.login_txt_phone, "field 'loginTxtPhone'", TextView.class);
        target.loginTxtTimer = Utils.findRequiredViewAsType(source, R.id.login_txt_timer, "field 'loginTxtTimer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_txt_reSend, "field 'loginTxtReSend' and method 'onViewClicked'");
        target.loginTxtReSend = Utils.castView(view, R.id.login_txt_reSend, "field 'loginTxtReSend'", TextView.class);
        loginTxtReSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.loginTxtError = Utils.findRequiredViewAsType(source, R.id.login_txt_error, "field 'loginTxtError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_btn_sure, "field 'loginBtnSure' and method 'onViewClicked'");
        target.loginBtnSure = Utils.castView(view, R.id.login_btn_sure, "field 'loginBtnSure'", AppCompatButton.class);
        loginBtnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.loginKeyboard = Utils.findRequiredViewAsType(source, R.id.login_keyboard, "field 'loginKeyboard'", NumKeyBoardView.class);
        target.layoutCode = Utils.findRequiredViewAsType(source, R.id.login_layout_code, "field 'layoutCode'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginCodeActivity target = this.target;
        // Clearing target first turns a second unbind into this exception, not a null dereference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it no longer references views from this layout.
        target.loginIvBack = null;
        target.txtCodeTitle = null;
        target.loginTxtPhone = null;
        target.loginTxtTimer = null;
        target.loginTxtReSend = null;
        target.loginTxtError = null;
        target.loginBtnSure = null;
        target.loginKeyboard = null;
        target.layoutCode = null;

        // Detaches the listeners, which hold the target, before the saved views are dropped.
        loginIvBackView.setOnClickListener(null);
        loginIvBackView = null;
        loginTxtReSendView.setOnClickListener(null);
        loginTxtReSendView = null;
        loginBtnSureView.setOnClickListener(null);
        loginBtnSureView = null;
    }
}
