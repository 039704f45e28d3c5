/*
 * Connects MyFragment's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each view by id in the source hierarchy, checks its type and stores it in
 * the fragment's field. For the six clickable views, it also keeps the view in a field of its own
 * and installs a debouncing listener that forwards to onViewClicked. unbind reverses this by
 * nulling the fragment's fields and detaching those listeners, and it can run only once per
 * binding.
 */
package com.talnoza.kefang.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingItemBigView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; nulled in unbind so that a second unbind is detected.
   */
  private MyFragment target;

  /**
   * Clickable views kept here because unbind nulls the fragment's own fields before it removes the
   * listeners.
   */
  private View layoutUserView;
  private View walletItemView;
  private View dynamicItemView;
  private View inviteItemView;
  private View settingItemView;
  private View qrCodeView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type makes the lookup throw an
   * IllegalStateException whose message includes the quoted field and method description.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.my_iv_header, "field 'ivUserHead'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.my_txt_name, "field 'txtName'", AppCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ImToolbarLayout.class);
    // The untyped lookup is used because the same view serves as both a field and a click target;
    // castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.my_layout_user, "field 'layoutUser' and method 'onViewClicked'");
    target.layoutUser = Utils.castView(view, R.id.my_layout_user, "field 'layoutUser'", RelativeLayout.class);
    layoutUserView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first one, before onViewClicked's own lock is even checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutLabel = Utils.findRequiredViewAsType(source, R.id.my_layout_label, "field 'layoutLabel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_setting_wallet, "field 'walletItem' and method 'onViewClicked'");
    target.walletItem = Utils.castView(view, R.id.my_setting_wallet, "field 'walletItem'", SettingItemBigView.class);
    walletItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_dynamic, "field 'dynamicItem' and method 'onViewClicked'");
    target.dynamicItem = Utils.castView(view, R.id.my_setting_dynamic, "field 'dynamicItem'", SettingItemBigView.class);
    dynamicItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_invite, "field 'inviteItem' and method 'onViewClicked'");
    target.inviteItem = Utils.castView(view, R.id.my_setting_invite, "field 'inviteItem'", SettingItemBigView.class);
    inviteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_setting, "field 'settingItem' and method 'onViewClicked'");
    target.settingItem = Utils.castView(view, R.id.my_setting_setting, "field 'settingItem'", SettingItemBigView.class);
    settingItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // line1 and ivSpaceForeground are bound as plain View, so no type cast is checked for them.
    target.line1 = Utils.findRequiredView(source, R.id.my_view_line1, "field 'line1'");
    view = Utils.findRequiredView(source, R.id.my_iv_code, "field 'ivQrcode' and method 'onViewClicked'");
    target.ivQrcode = Utils.castView(view, R.id.my_iv_code, "field 'ivQrcode'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSpaceBackground = Utils.findRequiredViewAsType(source, R.id.my_iv_spaceBackground, "field 'ivSpaceBackground'", AppCompatImageView.class);
    target.ivSpaceForeground = Utils.findRequiredView(source, R.id.my_iv_spaceForeground, "field 'ivSpaceForeground'");
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.my_layout_guide, "field 'layoutGuide'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHead = null;
    target.txtName = null;
    target.mToolbar = null;
    target.layoutUser = null;
    target.layoutLabel = null;
    target.walletItem = null;
    target.dynamicItem = null;
    target.inviteItem = null;
    target.settingItem = null;
    target.line1 = null;
    target.ivQrcode = null;
    target.ivSpaceBackground = null;
    target.ivSpaceForeground = null;
    target.layoutGuide = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer keep it reachable.
    layoutUserView.setOnClickListener(null);
    layoutUserView = null;
    walletItemView.setOnClickListener(null);
    walletItemView = null;
    dynamicItemView.setOnClickListener(null);
    dynamicItemView = null;
    inviteItemView.setOnClickListener(null);
    inviteItemView = null;
    settingItemView.setOnClickListener(null);
    settingItemView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
