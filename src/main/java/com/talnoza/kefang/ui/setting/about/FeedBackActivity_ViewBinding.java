/*
 * Finds the five views of FeedBackActivity by id, assigns them to its fields, and later sets those
 * fields back to null. ButterKnife's findRequiredViewAsType fails if a view is missing or has the
 * wrong type, so the layout must contain all five ids.
 */
package com.talnoza.kefang.ui.setting.about;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Searches the window's decor view, so the content view must already be set; the activity
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", ImToolbarLayout.class);
    target.et_input_sum = Utils.findRequiredViewAsType(source, R.id.et_input_sum, "field 'et_input_sum'", EditText.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.input_number = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'input_number'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // unbind may run only once, because the next line clears target and a second call then throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.et_input_sum = null;
    target.iv_delete = null;
    target.input_number = null;
    target.btnSubmit = null;
  }
}
