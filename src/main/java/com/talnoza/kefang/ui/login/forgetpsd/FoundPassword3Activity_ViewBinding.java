/*
 * Connects FoundPassword3Activity's fields and handlers to its layout. Each password field gets a
 * TextWatcher that forwards onTextChanged to the matching activity method. The submit button gets
 * a click listener that calls onBtnSureClick. The views and listeners are kept in fields so that
 * unbind can remove exactly what was added, after which the activity's view fields are null.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FoundPassword3Activity_ViewBinding implements Unbinder {
    private FoundPassword3Activity target;

    /**
     * These are held only so unbind can detach the listeners from the same view instances.
     */
    private View passwordView;
    private TextWatcher passwordWatcher;
    private View confirmView;
    private TextWatcher confirmWatcher;
    private View sureButtonView;

    @UiThread
    public FoundPassword3Activity_ViewBinding(FoundPassword3Activity target) {
        // Lookup from the decor view requires the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoundPassword3Activity_ViewBinding(final FoundPassword3Activity target, View source) {
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.findPsd_title, "field 'toolbarLayout'", ImToolbarLayout.class);

        // findRequiredView throws if the id is absent; the message names both the field and the
        // method bound to it.
        View passwordEditView = Utils.findRequiredView(source, R.id.findPsd_edt_psd, "field 'findPsdEdtPsd' and method 'onPasswordChanged'");
        target.findPsdEdtPsd = Utils.castView(passwordEditView, R.id.findPsd_edt_psd, "field 'findPsdEdtPsd'", EditText.class);
        passwordView = passwordEditView;
        passwordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only onTextChanged is forwarded. castParam casts the CharSequence to Editable,
                // which holds for an EditText's text; for any other type it fails with a message
                // naming the parameter.
                target.onPasswordChanged(Utils.castParam(p0, "onTextChanged", 0, "onPasswordChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) passwordEditView).addTextChangedListener(passwordWatcher);

        // Same wiring as the password field, but it forwards to onConfirmPasswordChanged, so each
        // field reevaluates the button against the other.
        View confirmEditView = Utils.findRequiredView(source, R.id.findPsd_edt_psdConfirm, "field 'findPsdEdtPsdConfirm' and method 'onConfirmPasswordChanged'");
        target.findPsdEdtPsdConfirm = Utils.castView(confirmEditView, R.id.findPsd_edt_psdConfirm, "field 'findPsdEdtPsdConfirm'", EditText.class);
        confirmView = confirmEditView;
        confirmWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onConfirmPasswordChanged(Utils.castParam(p0, "onTextChanged", 0, "onConfirmPasswordChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) confirmEditView).addTextChangedListener(confirmWatcher);

        target.findPsdTxtPsdError = Utils.findRequiredViewAsType(source, R.id.findPsd_txt_psdError, "field 'findPsdTxtPsdError'", TextView.class);

        View sureButton = Utils.findRequiredView(source, R.id.findPsd_btn_sure, "field 'findPsdBtnSure' and method 'onBtnSureClick'");
        target.findPsdBtnSure = Utils.castView(sureButton, R.id.findPsd_btn_sure, "field 'findPsdBtnSure'", AppCompatButton.class);
        sureButtonView = sureButton;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable is posted, so a
        // quick double tap triggers a single submit.
        sureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSureClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundPassword3Activity target = this.target;
        // Throws on a second call, since the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.findPsdEdtPsd = null;
        target.findPsdEdtPsdConfirm = null;
        target.findPsdTxtPsdError = null;
        target.findPsdBtnSure = null;

        ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
        passwordWatcher = null;
        passwordView = null;
        ((TextView) confirmView).removeTextChangedListener(confirmWatcher);
        confirmWatcher = null;
        confirmView = null;
        // Clearing the click listener, like the watcher removals above, keeps later taps or edits
        // on the views from reaching the released activity.
        sureButtonView.setOnClickListener(null);
        sureButtonView = null;
    }
}
