/*
 * Binds the change-login-password screen's views to fields of UpdateLoginPasswordActivity and
 * wires their events. The constructor looks up each required view under the source root and
 * assigns it to the activity. It then attaches either a debounced click listener or a text watcher
 * that forwards to the activity's handlers. It keeps its own references to those views and
 * listener objects so unbind can detach exactly them. unbind is meant to run once, after
 * construction; a second call throws.
 */
package com.talnoza.kefang.ui.setting.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.CustomFontTextView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * 修改登录密码界面
 */
public class UpdateLoginPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private UpdateLoginPasswordActivity target;

    /**
     * These views and watchers are kept only for unbind, because removeTextChangedListener needs
     * the identical watcher instance that was added.
     */
    private View txtForgetPsdView;
    private TextWatcher oldPsdWatcher;
    private View edtOldPsdView;
    private TextWatcher newPsdWatcher;
    private View edtNewPsdView;
    private TextWatcher confirmPsdWatcher;
    private View edtConfirmPsdView;
    private View btnConfirmView;

    /**
     * Searches from the window's decor view, so every bound id must exist in the activity's
     * content hierarchy.
     */
    @UiThread
    public UpdateLoginPasswordActivity_ViewBinding(UpdateLoginPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateLoginPasswordActivity_ViewBinding(final UpdateLoginPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has a different type, so
        // renaming or retyping these ids in the layout breaks binding as soon as the screen opens.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.updateLoginPassword_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.txtOldPsd = Utils.findRequiredViewAsType(source, R.id.updateLoginPassword_txt_oldPsd, "field 'txtOldPsd'", CustomFontTextView.class);
        target.txtError = Utils.findRequiredViewAsType(source, R.id.updateLoginPassword_txt_error, "field 'txtError'", AppCompatTextView.class);
        // The forget-password text and the confirm button both call btnClick, which receives the
        // clicked view and can tell the two sources apart only through that view.
        view = Utils.findRequiredView(source, R.id.updateLoginPassword_txt_forget, "field 'txtForgetPsd' and method 'btnClick'");
        target.txtForgetPsd = Utils.castView(view, R.id.updateLoginPassword_txt_forget, "field 'txtForgetPsd'", AppCompatTextView.class);
        txtForgetPsdView = view;
        // DebouncingOnClickListener suppresses a click that arrives while a previous one is still
        // settling, so a fast double tap does not reach btnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.updateLoginPassword_edt_oldPsd, "field 'edtOldPsd' and method 'oldInputChange'");
        target.edtOldPsd = Utils.castView(view, R.id.updateLoginPassword_edt_oldPsd, "field 'edtOldPsd'", AppCompatEditText.class);
        edtOldPsdView = view;
        // Only onTextChanged forwards; the text is cast to Editable, which EditText content is.
        // For example, typing one character calls oldInputChange once with the field's whole
        // current text.
        oldPsdWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.oldInputChange(Utils.castParam(text, "onTextChanged", 0, "oldInputChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(oldPsdWatcher);
        // Same pattern as the old-password field, but forwarded to newInputChange.
        view = Utils.findRequiredView(source, R.id.updateLoginPassword_edt_newPsd, "field 'edtNewPsd' and method 'newInputChange'");
        target.edtNewPsd = Utils.castView(view, R.id.updateLoginPassword_edt_newPsd, "field 'edtNewPsd'", AppCompatEditText.class);
        edtNewPsdView = view;
        newPsdWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.newInputChange(Utils.castParam(text, "onTextChanged", 0, "newInputChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(newPsdWatcher);
        // Same pattern again, forwarded to confirmInputChange.
        view = Utils.findRequiredView(source, R.id.updateLoginPassword_edt_confirmPsd, "field 'edtConfirmPsd' and method 'confirmInputChange'");
        target.edtConfirmPsd = Utils.castView(view, R.id.updateLoginPassword_edt_confirmPsd, "field 'edtConfirmPsd'", AppCompatEditText.class);
        edtConfirmPsdView = view;
        confirmPsdWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.confirmInputChange(Utils.castParam(text, "onTextChanged", 0, "confirmInputChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(confirmPsdWatcher);
        view = Utils.findRequiredView(source, R.id.updateLoginPassword_btn_confirm, "field 'btnConfirm' and method 'btnClick'");
        target.btnConfirm = Utils.castView(view, R.id.updateLoginPassword_btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then nulled, so a repeated unbind finds null and
        // throws instead of clearing twice.
        UpdateLoginPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this point the activity's view fields are null, so activity code running later
        // must not dereference them.
        target.toolbarLayout = null;
        target.txtOldPsd = null;
        target.txtError = null;
        target.txtForgetPsd = null;
        target.edtOldPsd = null;
        target.edtNewPsd = null;
        target.edtConfirmPsd = null;
        target.btnConfirm = null;

        // Listeners are detached before the references are dropped, so these views no longer call
        // back into the activity.
        txtForgetPsdView.setOnClickListener(null);
        txtForgetPsdView = null;
        ((TextView) edtOldPsdView).removeTextChangedListener(oldPsdWatcher);
        oldPsdWatcher = null;
        edtOldPsdView = null;
        ((TextView) edtNewPsdView).removeTextChangedListener(newPsdWatcher);
        newPsdWatcher = null;
        edtNewPsdView = null;
        ((TextView) edtConfirmPsdView).removeTextChangedListener(confirmPsdWatcher);
        confirmPsdWatcher = null;
        edtConfirmPsdView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
