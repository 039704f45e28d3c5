/*
 * Binds the toolbar, password view and number keyboard of SetPayPasswordActivity by view id. It
 * adds no click listeners, since the activity attaches its own. unbind clears the three fields
 * once and throws on a second call.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.keyboard.NumKeyBoardView;
import com.talnoza.comm.widget.pay.SetPayPasswordView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class SetPayPasswordActivity_ViewBinding implements Unbinder {
    private SetPayPasswordActivity target;

    @UiThread
    public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target) {
        // The decor view is the search root for the layout set in onCreate, so setContentView must
        // come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.setPayPsd_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.setPayPsdView = Utils.findRequiredViewAsType(source, R.id.setPayPsd_payView, "field 'setPayPsdView'", SetPayPasswordView.class);
        target.keyBoardView = Utils.findRequiredViewAsType(source, R.id.setPayPsd_keyBoard, "field 'keyBoardView'", NumKeyBoardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPayPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.setPayPsdView = null;
        target.keyBoardView = null;
    }
}
