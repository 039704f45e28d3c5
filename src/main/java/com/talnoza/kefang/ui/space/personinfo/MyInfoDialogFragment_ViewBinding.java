/*
 * Connects a MyInfoDialogFragment to its inflated layout. The constructor looks up each view by id
 * in source, assigns the typed fields on the target, and attaches a debouncing click listener that
 * forwards to onViewClicked. The six clickable views are kept in fields so that unbind can detach
 * their listeners and null every view reference. After unbind the binding cannot be used again.
 */
package com.talnoza.kefang.ui.space.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.LoadingView;
import com.talnoza.kefang.R;

public class MyInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MyInfoDialogFragment target;

  /**
   * These click-view fields are held only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View tvNameClickView;
  private View ivQRcodeClickView;
  private View tvInterestsClickView;
  private View rlLayoutSignClickView;
  private View layoutUserClickView;
  private View ivDismissClickView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type throws at once, and the
   * description string names the field or method in the error.
   */
  @UiThread
  public MyInfoDialogFragment_ViewBinding(final MyInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.businessCard_iv_head, "field 'iv_head'", ImageView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.businessCard_iv_sex, "field 'iv_sex'", ImageView.class);
    // tvName is both a field and a click target, so it is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameClickView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one has been
    // dispatched, so one quick burst triggers one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    target.businessCard_txt_sign = Utils.findRequiredViewAsType(source, R.id.businessCard_txt_sign, "field 'businessCard_txt_sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQRcode, "field 'ivQRcode' and method 'onViewClicked'");
    target.ivQRcode = Utils.castView(view, R.id.ivQRcode, "field 'ivQRcode'", ImageView.class);
    ivQRcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInterests, "field 'tvInterests' and method 'onViewClicked'");
    target.tvInterests = Utils.castView(view, R.id.tvInterests, "field 'tvInterests'", TextView.class);
    tvInterestsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    // rlLayoutSign, businessCard_layout_user and ivDismiss get only a click listener and no field
    // on the target.
    view = Utils.findRequiredView(source, R.id.rlLayoutSign, "method 'onViewClicked'");
    rlLayoutSignClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.businessCard_layout_user, "method 'onViewClicked'");
    layoutUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDismiss, "method 'onViewClicked'");
    ivDismissClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled, so the view fields can still be
    // cleared below.
    MyInfoDialogFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.iv_sex = null;
    target.tvName = null;
    target.tvFans = null;
    target.businessCard_txt_sign = null;
    target.ivQRcode = null;
    target.tvInterests = null;
    target.loadingView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    tvNameClickView.setOnClickListener(null);
    tvNameClickView = null;
    ivQRcodeClickView.setOnClickListener(null);
    ivQRcodeClickView = null;
    tvInterestsClickView.setOnClickListener(null);
    tvInterestsClickView = null;
    rlLayoutSignClickView.setOnClickListener(null);
    rlLayoutSignClickView = null;
    layoutUserClickView.setOnClickListener(null);
    layoutUserClickView = null;
    ivDismissClickView.setOnClickListener(null);
    ivDismissClickView = null;
  }
}
