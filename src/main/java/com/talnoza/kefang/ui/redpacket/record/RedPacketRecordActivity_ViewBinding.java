/*
 * Binds the activity's back button, tab layout and pager fields to views by id, and clears them
 * again on unbind.
 */
package com.talnoza.kefang.ui.redpacket.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;

public class RedPacketRecordActivity_ViewBinding implements Unbinder {
    private RedPacketRecordActivity target;

    @UiThread
    public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.redPacketRecord_back, "field 'ivBack'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.redPacketRecord_tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.redPacketRecord_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketRecordActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are null and must not be used.
        target.ivBack = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
