/*
 * Connects FoundPasswordActivity's views to its fields and handlers. The two-argument constructor
 * finds each required view by id in the source view and stores it on the target. It then attaches
 * a text watcher to the phone field and debounced click listeners to the delete icon and the next
 * button. unbind undoes all of this, nulling the target's fields and detaching every listener, and
 * may succeed only once per binding.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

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

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FoundPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private FoundPasswordActivity target;

    /**
     * Kept with its watcher so unbind can remove that exact listener from the phone field.
     */
    private View phoneView;
    private TextWatcher phoneViewTextWatcher;
    private View deleteView;
    private View nextView;

    @UiThread
    public FoundPasswordActivity_ViewBinding(FoundPasswordActivity target) {
        // Uses the activity's decor view as the search root, so ids are resolved anywhere in its
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoundPasswordActivity_ViewBinding(final FoundPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.foundPsd_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // missing any of these ids breaks the screen at bind time.
        view = Utils.findRequiredView(source, R.id.foundPsd_edt_phone, "field 'foundPsdEdtPhone' and method 'onPhoneTextChange'");
        target.foundPsdEdtPhone = Utils.castView(view, R.id.foundPsd_edt_phone, "field 'foundPsdEdtPhone'", EditText.class);
        phoneView = view;
        phoneViewTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards to the activity, passing the text cast to Editable;
                // the before and after callbacks do nothing.
                target.onPhoneTextChange(Utils.castParam(s, "onTextChanged", 0, "onPhoneTextChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(phoneViewTextWatcher);
        view = Utils.findRequiredView(source, R.id.foundPsd_iv_delete, "field 'foundPsdIvDelete' and method 'onViewClicked'");
        target.foundPsdIvDelete = Utils.castView(view, R.id.foundPsd_iv_delete, "field 'foundPsdIvDelete'", ImageView.class);
        deleteView = view;
        // Debounced so that taps in quick succession are not all delivered. The delete icon and
        // the next button both route to the same onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.foundPsdTxtError = Utils.findRequiredViewAsType(source, R.id.foundPsd_txt_error, "field 'foundPsdTxtError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.foundPsd_btn_next, "field 'foundPsdBtnNext' and method 'onViewClicked'");
        target.foundPsdBtnNext = Utils.castView(view, R.id.foundPsd_btn_next, "field 'foundPsdBtnNext'", AppCompatButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundPasswordActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.foundPsdEdtPhone = null;
        target.foundPsdIvDelete = null;
        target.foundPsdTxtError = null;
        target.foundPsdBtnNext = null;

        ((TextView) phoneView).removeTextChangedListener(phoneViewTextWatcher);
        phoneViewTextWatcher = null;
        phoneView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
