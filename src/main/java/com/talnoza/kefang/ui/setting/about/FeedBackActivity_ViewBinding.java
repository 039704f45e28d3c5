package com.talnoza.kefang.ui.setting.about;

import android.support.annotation.aq;
import android.support.annotation.i;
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

  @aq
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @aq
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;
    target.toolbarLayout = Utils.b(source, R.id.toolbarLayout, "field 'toolbarLayout'", ImToolbarLayout.class);
    target.et_input_sum = Utils.b(source, R.id.et_input_sum, "field 'et_input_sum'", EditText.class);
    target.iv_delete = Utils.b(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.input_number = Utils.b(source, R.id.input_number, "field 'input_number'", TextView.class);
    target.btnSubmit = Utils.b(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.et_input_sum = null;
    target.iv_delete = null;
    target.input_number = null;
    target.btnSubmit = null;
  }
}
