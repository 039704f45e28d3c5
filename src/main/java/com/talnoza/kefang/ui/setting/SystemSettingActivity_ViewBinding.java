/*
 * Connects SystemSettingActivity to its layout: the constructor looks up each clickable row by id,
 * assigns the three bound fields, and attaches a debouncing click listener that forwards to
 * onViewClicked. Every view it touches is also kept in its own field, so unbind can detach the
 * listeners and clear the activity's fields. Construction is marked for the UI thread, and unbind
 * may be called only once.
 */
package com.talnoza.kefang.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  /**
   * Each row gets its own field so unbind can remove exactly the listeners this binding set.
   */
  private View modeView;

  private View versionView;

  private View safeView;

  private View authView;

  private View notifyView;

  private View privacyView;

  private View helpView;

  private View feedbackView;

  private View logoutView;

  private View settingView;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    // Looks up views from the activity's window decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field or method when the id is
    // missing from the layout or the view has the wrong type.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.systemSetting_title, "field 'toolbarLayout'", ImToolbarLayout.class);
    // The mode and version rows are both a bound field and a click target, so each is looked up
    // once, cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.systemSetting_mode, "field 'settingItemMode' and method 'onViewClicked'");
    target.settingItemMode = Utils.castView(view, R.id.systemSetting_mode, "field 'settingItemMode'", SettingItemView.class);
    modeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // debounced, so very fast repeats can reach onViewClicked fewer times than they were made.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_version, "field 'settingItemVersion' and method 'onViewClicked'");
    target.settingItemVersion = Utils.castView(view, R.id.systemSetting_version, "field 'settingItemVersion'", SettingItemView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining rows are click targets only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.systemSetting_safe, "method 'onViewClicked'");
    safeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_auth, "method 'onViewClicked'");
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_notify, "method 'onViewClicked'");
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_btn_logout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the hidden trigger row that feeds the activity's tap counter.
    view = Utils.findRequiredView(source, R.id.systemSetting_view, "method 'onViewClicked'");
    settingView = view;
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
    SystemSettingActivity target = this.target;
    // A second call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's bound fields are nulled here, so the activity must not use them after unbind.
    target.toolbarLayout = null;
    target.settingItemMode = null;
    target.settingItemVersion = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    modeView.setOnClickListener(null);
    modeView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    safeView.setOnClickListener(null);
    safeView = null;
    authView.setOnClickListener(null);
    authView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
