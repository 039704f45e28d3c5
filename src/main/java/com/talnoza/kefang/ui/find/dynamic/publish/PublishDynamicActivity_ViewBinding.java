/*
 * Binds the activity's three annotated view fields to the views with matching ids and clears them
 * again on unbind. findRequiredViewAsType fails when a view is missing or has another type. unbind
 * drops the target reference first, so a second call throws.
 */
package com.talnoza.kefang.ui.find.dynamic.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.TitleBar;
import com.talnoza.kefang.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
    private PublishDynamicActivity target;

    @UiThread
    public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
        // With no source view given, the lookup runs under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'titleBar'", TitleBar.class);
        target.recycleContent = Utils.findRequiredViewAsType(source, R.id.publish_recycler_content, "field 'recycleContent'", RecyclerView.class);
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.publish_edt_input, "field 'edtInput'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PublishDynamicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so repeated unbinds are caught by the check above.
        this.target = null;

        target.titleBar = null;
        target.recycleContent = null;
        target.edtInput = null;
    }
}
