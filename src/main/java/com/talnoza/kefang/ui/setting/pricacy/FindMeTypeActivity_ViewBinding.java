/*
 * Attaches the find-me activity's toolbar and its mobile, nickname and address rows to their
 * fields, and sends taps on any row to the shared onViewClicked. unbind() undoes each step and
 * throws if called twice.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FindMeTypeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind(); a null value here marks the bindings as gone.
     */
    private FindMeTypeActivity target;
    /**
     * These views are held only so unbind() can take off their click listeners.
     */
    private View mobileView;
    private View nickView;
    private View addressView;

    @UiThread
    public FindMeTypeActivity_ViewBinding(FindMeTypeActivity target) {
        // Lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindMeTypeActivity_ViewBinding(final FindMeTypeActivity target, View source) {
        this.target = target;

        // A missing id makes findRequiredView throw with the quoted field text, so layout
        // mismatches show up when the screen binds.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.findMe_title, "field 'toolbarLayout'", ImToolbarLayout.class);

        View view;

        view = Utils.findRequiredView(source, R.id.findMe_item_mobile, "field 'itemMobile' and method 'onViewClicked'");
        target.itemMobile = Utils.castView(view, R.id.findMe_item_mobile, "field 'itemMobile'", SettingCheckItemView.class);
        mobileView = view;
        // The debouncing listener ignores quick repeat taps. The activity separates the rows by id
        // inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.findMe_item_nick, "field 'itemNickName' and method 'onViewClicked'");
        target.itemNickName = Utils.castView(view, R.id.findMe_item_nick, "field 'itemNickName'", SettingCheckItemView.class);
        nickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.findMe_item_address, "field 'itemAddress' and method 'onViewClicked'");
        target.itemAddress = Utils.castView(view, R.id.findMe_item_address, "field 'itemAddress'", SettingCheckItemView.class);
        addressView = view;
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
        FindMeTypeActivity target = this.target;
        // Because target is nulled right after this check, any second unbind() throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.itemMobile = null;
        target.itemNickName = null;
        target.itemAddress = null;

        // Each listener holds the activity, so each one is removed before its view reference is
        // dropped.
        mobileView.setOnClickListener(null);
        mobileView = null;
        nickView.setOnClickListener(null);
        nickView = null;
        addressView.setOnClickListener(null);
        addressView = null;
    }
}
