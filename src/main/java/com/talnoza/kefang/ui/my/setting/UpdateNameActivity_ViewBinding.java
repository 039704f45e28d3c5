/*
 * Wires UpdateNameActivity's annotated fields and handlers to views found under a source view, and
 * undoes that in unbind. Each required view is looked up by id and cast to its field type. The
 * name and signature fields each get their own TextWatcher, and both forward onTextChanged to the
 * single nameTxtChange handler. The delete icon gets a debounced click listener. The view and
 * listener references are kept as fields so that unbind can detach exactly what was attached.
 */
package com.talnoza.kefang.ui.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  private UpdateNameActivity target;

  private View ivDeleteView;

  private View edtNameView;

  private TextWatcher edtNameTextWatcher;

  private View edtSignView;

  private TextWatcher edtSignTextWatcher;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    // Without an explicit source, views are searched under the window's decor view, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.updateName_title, "field 'toolbarLayout'", ImToolbarLayout.class);
    // The description string names the field and method and is used in the error raised when the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.updateName_edt_name, "field 'edtName' and method 'nameTxtChange'");
    target.edtName = Utils.castView(view, R.id.updateName_edt_name, "field 'edtName'", TextInputEditText.class);
    edtNameView = view;
    edtNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The CharSequence from onTextChanged is cast to Editable, which nameTxtChange needs in
        // order to delete characters in place.
        target.nameTxtChange(Utils.castParam(s, "onTextChanged", 0, "nameTxtChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.updateName_iv_delete, "field 'ivDelete' and method 'deleteClick'");
    target.ivDelete = Utils.castView(view, R.id.updateName_iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteView = view;
    // Debouncing suppresses rapid repeat taps on the delete icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.updateName_txt_hint, "field 'txtHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.updateName_edt_sign, "field 'edtSign' and method 'nameTxtChange'");
    target.edtSign = Utils.castView(view, R.id.updateName_edt_sign, "field 'edtSign'", TextInputEditText.class);
    edtSignView = view;
    edtSignTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same handler as the name field; nameTxtChange tells the fields apart only by the
        // activity's type.
        target.nameTxtChange(Utils.castParam(s, "onTextChanged", 0, "nameTxtChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSignTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNameActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references; the listeners are then removed so
    // the views no longer call into the activity.
    target.toolbarLayout = null;
    target.edtName = null;
    target.ivDelete = null;
    target.txtHint = null;
    target.edtSign = null;

    ((TextView) edtNameView).removeTextChangedListener(edtNameTextWatcher);
    edtNameTextWatcher = null;
    edtNameView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ((TextView) edtSignView).removeTextChangedListener(edtSignTextWatcher);
    edtSignTextWatcher = null;
    edtSignView = null;
  }
}
