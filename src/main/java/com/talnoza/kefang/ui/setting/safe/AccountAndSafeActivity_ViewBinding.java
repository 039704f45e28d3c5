/*
 * Connects AccountAndSafeActivity's annotated fields to views found under a root view. Clicks on
 * six setting rows go to onViewClicked through debouncing listeners. The constructor looks up each
 * view by id and assigns it to the target field, and also keeps each clickable view in a field of
 * this class. unbind clears the target's fields, then uses those kept references to detach the
 * listeners; it may run only once.
 */
package com.talnoza.kefang.ui.setting.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

/**
 * Holds the target only until unbind; after that the object keeps no reference to the activity.
 */
public class AccountAndSafeActivity_ViewBinding implements Unbinder {
    private AccountAndSafeActivity target;

    private View view2131231682;
    private View view2131231680;
    private View view2131231684;
    private View view2131231681;
    private View view2131231679;
    private View view2131231683;

    @UiThread
    public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountAndSafeActivity_ViewBinding(final AccountAndSafeActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw an exception naming the field when the id is missing or the
        // view has another type, so a layout mismatch surfaces at bind time.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.safe_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        // The toolbar gets no listener; only the six rows below route clicks.
        view = Utils.findRequiredView(source, R.id.safe_item_phone, "field 'safeItemPhone' and method 'onViewClicked'");
        target.safeItemPhone = Utils.castView(view, R.id.safe_item_phone, "field 'safeItemPhone'", SettingItemView.class);
        // Kept so unbind can remove the listener after the target's field has been cleared.
        view2131231682 = view;
        // The debouncing listener suppresses a repeat click that arrives before the previous one
        // has been handled, so a double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every row goes to the same handler, which tells the rows apart by view id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_item_password, "field 'safeItemPassword' and method 'onViewClicked'");
        target.safeItemPassword = Utils.castView(view, R.id.safe_item_password, "field 'safeItemPassword'", SettingItemView.class);
        view2131231680 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_item_safe_password, "field 'safeItemSafePassword' and method 'onViewClicked'");
        target.safeItemSafePassword = Utils.castView(view, R.id.safe_item_safe_password, "field 'safeItemSafePassword'", SettingItemView.class);
        view2131231684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_item_pay_password, "field 'safeItemPayPassword' and method 'onViewClicked'");
        target.safeItemPayPassword = Utils.castView(view, R.id.safe_item_pay_password, "field 'safeItemPayPassword'", SettingItemView.class);
        view2131231681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_item_email, "field 'safeItemEmail' and method 'onViewClicked'");
        target.safeItemEmail = Utils.castView(view, R.id.safe_item_email, "field 'safeItemEmail'", SettingItemView.class);
        view2131231679 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_item_safe_center, "field 'safeItemSafeCenter' and method 'onViewClicked'");
        target.safeItemSafeCenter = Utils.castView(view, R.id.safe_item_safe_center, "field 'safeItemSafeCenter'", SettingItemView.class);
        view2131231683 = view;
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
        AccountAndSafeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.safeItemPhone = null;
        target.safeItemPassword = null;
        target.safeItemSafePassword = null;
        target.safeItemPayPassword = null;
        target.safeItemEmail = null;
        target.safeItemSafeCenter = null;

        // The listeners capture target, so detaching them stops the views from keeping the
        // activity reachable.
        view2131231682.setOnClickListener(null);
        view2131231682 = null;
        view2131231680.setOnClickListener(null);
        view2131231680 = null;
        view2131231684.setOnClickListener(null);
        view2131231684 = null;
        view2131231681.setOnClickListener(null);
        view2131231681 = null;
        view2131231679.setOnClickListener(null);
        view2131231679 = null;
        view2131231683.setOnClickListener(null);
        view2131231683 = null;
    }
}
