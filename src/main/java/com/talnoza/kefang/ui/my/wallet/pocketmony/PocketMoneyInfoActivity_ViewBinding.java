/*
 * Connects PocketMoneyInfoActivity's annotated view fields to the views with the matching ids and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view;
 * the two-argument one searches any root it is given. findRequiredViewAsType fails if an id is
 * absent or has the wrong type, naming the field in its message.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class PocketMoneyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null so that a second unbind is detected.
     */
    private PocketMoneyInfoActivity target;

    @UiThread
    public PocketMoneyInfoActivity_ViewBinding(PocketMoneyInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PocketMoneyInfoActivity_ViewBinding(PocketMoneyInfoActivity target, View source) {
        // Kept so that unbind can later null out exactly the fields assigned below.
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.pocketMoney_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.pocketTxtType = Utils.findRequiredViewAsType(source, R.id.pocket_txt_type, "field 'pocketTxtType'", TextView.class);
        target.pocketTxtMoney = Utils.findRequiredViewAsType(source, R.id.pocket_txt_money, "field 'pocketTxtMoney'", TextView.class);
        target.pocketTxtDate = Utils.findRequiredViewAsType(source, R.id.pocket_txt_date, "field 'pocketTxtDate'", TextView.class);
        target.pocketTxtId = Utils.findRequiredViewAsType(source, R.id.pocket_txt_id, "field 'pocketTxtId'", TextView.class);
        target.getPocketTxtMoneyDes = Utils.findRequiredViewAsType(source, R.id.pocket_txt_money_des, "field 'getPocketTxtMoneyDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PocketMoneyInfoActivity target = this.target;
        // A second unbind throws instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is cleared, so the activity holds no view
        // references after unbind.
        target.toolbarLayout = null;
        target.pocketTxtType = null;
        target.pocketTxtMoney = null;
        target.pocketTxtDate = null;
        target.pocketTxtId = null;
        target.getPocketTxtMoneyDes = null;
    }
}
