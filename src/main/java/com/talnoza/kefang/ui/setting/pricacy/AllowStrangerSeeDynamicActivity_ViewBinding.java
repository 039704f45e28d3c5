/*
 * Binds the allow-strangers activity's toolbar and three rows to its fields, and routes taps on
 * each row to onViewClicked. unbind() reverses this: it clears the fields, detaches the listeners
 * and refuses a second call.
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

public class AllowStrangerSeeDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind(); null means the bindings are already cleared.
     */
    private AllowStrangerSeeDynamicActivity target;

    /**
     * These three views are kept only so unbind() can remove their click listeners.
     */
    private View allView;
    private View tenView;
    private View notView;

    @UiThread
    public AllowStrangerSeeDynamicActivity_ViewBinding(AllowStrangerSeeDynamicActivity target) {
        // The window's decor view is used as the root in which every id is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllowStrangerSeeDynamicActivity_ViewBinding(final AllowStrangerSeeDynamicActivity target, View source) {
        this.target = target;

        // If the id is missing from the layout, findRequiredView throws an IllegalStateException
        // that names the quoted field. A layout without any of these ids therefore fails at bind
        // time.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.allow_title, "field 'toolbarLayout'", ImToolbarLayout.class);

        View view;

        view = Utils.findRequiredView(source, R.id.allow_item_all, "field 'itemAll' and method 'onViewClicked'");
        target.itemAll = Utils.castView(view, R.id.allow_item_all, "field 'itemAll'", SettingCheckItemView.class);
        allView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps. All three rows share
        // onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.allow_item_ten, "field 'itemTen' and method 'onViewClicked'");
        target.itemTen = Utils.castView(view, R.id.allow_item_ten, "field 'itemTen'", SettingCheckItemView.class);
        tenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.allow_item_not, "field 'itemNot' and method 'onViewClicked'");
        target.itemNot = Utils.castView(view, R.id.allow_item_not, "field 'itemNot'", SettingCheckItemView.class);
        notView = view;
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
        AllowStrangerSeeDynamicActivity target = this.target;
        // target is cleared before anything else, so a second unbind() always hits this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.itemAll = null;
        target.itemTen = null;
        target.itemNot = null;

        // The listeners capture the activity, so they are detached here to release it.
        allView.setOnClickListener(null);
        allView = null;
        tenView.setOnClickListener(null);
        tenView = null;
        notView.setOnClickListener(null);
        notView = null;
    }
}
