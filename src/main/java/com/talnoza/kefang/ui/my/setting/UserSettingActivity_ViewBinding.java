/*
 * Binds UserSettingActivity's views and click handlers in the form ButterKnife.bind finds by the
 * _ViewBinding name suffix. The constructor looks up each required view in source and stores it in
 * the activity's field. For the six setting items, the head layout and the interest row, it
 * attaches a debouncing listener that forwards to onViewClicked. Each clickable view is also kept
 * here, so unbind can detach its listener. unbind may run only once, and it clears the target, the
 * activity's fields and every listener.
 */
package com.talnoza.kefang.ui.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses null to detect a second call.
   */
  private UserSettingActivity target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View nameClickListenerView;
  private View birthdayClickView;
  private View labelClickView;
  private View industryClickView;
  private View addressClickView;
  private View sexClickView;
  private View headClickView;
  private View interestClickView;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity activity) {
    // This form binds against the window's decor view, so it must run after setContentView has put
    // the layout in place.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so a
    // layout change must keep these ids.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.userSetting_title, "field 'toolbarLayout'", ImToolbarLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.userSetting_iv_header, "field 'ivHeader'", AppCompatImageView.class);
    View view;
    // The description string names both the field and the method, and it appears in the exception
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.userSetting_view_name, "field 'nameItem' and method 'onViewClicked'");
    target.nameItem = Utils.castView(view, R.id.userSetting_view_name, "field 'nameItem'", SettingItemView.class);
    nameClickListenerView = view;
    // Every listener forwards the clicked view to onViewClicked, which switches on its id, and the
    // debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Birthday follows the same pattern, with its click routed to the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.userSetting_view_birthday, "field 'birthdayItem' and method 'onViewClicked'");
    target.birthdayItem = Utils.castView(view, R.id.userSetting_view_birthday, "field 'birthdayItem'", SettingItemView.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSetting_view_label, "field 'labelItem' and method 'onViewClicked'");
    target.labelItem = Utils.castView(view, R.id.userSetting_view_label, "field 'labelItem'", SettingItemView.class);
    labelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSetting_view_industry, "field 'industryItem' and method 'onViewClicked'");
    target.industryItem = Utils.castView(view, R.id.userSetting_view_industry, "field 'industryItem'", SettingItemView.class);
    industryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSetting_view_address, "field 'addressItem' and method 'onViewClicked'");
    target.addressItem = Utils.castView(view, R.id.userSetting_view_address, "field 'addressItem'", SettingItemView.class);
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSetting_view_sex, "field 'sexItem' and method 'onViewClicked'");
    target.sexItem = Utils.castView(view, R.id.userSetting_view_sex, "field 'sexItem'", SettingItemView.class);
    sexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInterestLab = Utils.findRequiredViewAsType(source, R.id.tvInterestLab, "field 'tvInterestLab'", TextView.class);
    target.llInterest = Utils.findRequiredViewAsType(source, R.id.llInterest, "field 'llInterest'", LinearLayout.class);
    // The head layout and the interest row get only a click handler, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.userSetting_layout_head, "method 'onViewClicked'");
    headClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlInterest, "method 'onViewClicked'");
    interestClickView = view;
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
    UserSettingActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that reads these fields after unbind sees null.
    target.toolbarLayout = null;
    target.ivHeader = null;
    target.nameItem = null;
    target.birthdayItem = null;
    target.labelItem = null;
    target.industryItem = null;
    target.addressItem = null;
    target.sexItem = null;
    target.tvInterestLab = null;
    target.llInterest = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // target.
    nameClickListenerView.setOnClickListener(null);
    nameClickListenerView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    labelClickView.setOnClickListener(null);
    labelClickView = null;
    industryClickView.setOnClickListener(null);
    industryClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    sexClickView.setOnClickListener(null);
    sexClickView = null;
    headClickView.setOnClickListener(null);
    headClickView = null;
    interestClickView.setOnClickListener(null);
    interestClickView = null;
  }
}
