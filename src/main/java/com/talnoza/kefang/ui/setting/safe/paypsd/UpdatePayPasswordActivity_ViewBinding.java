/*
 * Binds the toolbar, password view and number keyboard of UpdatePayPasswordActivity by view id
 * from the decor view, and clears them on unbind. It sets no listeners, because the activity
 * attaches its own in initPayView and initData.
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

public class UpdatePayPasswordActivity_ViewBinding implements Unbinder {
    private UpdatePayPasswordActivity target;

    @UiThread
    public UpdatePayPasswordActivity_ViewBinding(UpdatePayPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePayPasswordActivity_ViewBinding(UpdatePayPasswordActivity target, View source) {
        this.target = target;

        // Must finish before the presenter is built in onCreate, because initPayView and initData
        // use these fields straight away.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.updatePsd_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.setPayPasswordView = Utils.findRequiredViewAsType(source, R.id.updatePsd_pay_checkPay, "field 'setPayPasswordView'", SetPayPasswordView.class);
        target.keyBoardView = Utils.findRequiredViewAsType(source, R.id.updatePsd_keyBoard, "field 'keyBoardView'", NumKeyBoardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePayPasswordActivity target = this.target;
        // unbind works once; a second call throws instead of touching fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.setPayPasswordView = null;
        target.keyBoardView = null;
    }
}
