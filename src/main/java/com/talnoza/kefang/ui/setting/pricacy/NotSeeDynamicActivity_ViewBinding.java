/*
 * Attaches the not-see list screen's toolbar and RecyclerView to the activity's fields and clears
 * them again on unbind().
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class NotSeeDynamicActivity_ViewBinding implements Unbinder {
    private NotSeeDynamicActivity target;

    @UiThread
    public NotSeeDynamicActivity_ViewBinding(NotSeeDynamicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotSeeDynamicActivity_ViewBinding(NotSeeDynamicActivity target, View source) {
        this.target = target;

        // Both views are required; a missing id throws with the quoted field name at bind time.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.notSeeDynamic_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.notSeeDynamicRecycler = Utils.findRequiredViewAsType(source, R.id.notSeeDynamic_recycler, "field 'notSeeDynamicRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotSeeDynamicActivity target = this.target;
        // target is nulled immediately, so a second unbind() throws at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // No click listeners are bound here, so clearing the two fields is all unbind() has to do.
        target.toolbarLayout = null;
        target.notSeeDynamicRecycler = null;
    }
}
