/*
 * Attaches the views of the recovery layout to FoundPassword2Activity's fields and detaches them
 * again. The constructor looks up each id under the given root and casts it to the field's type.
 * Butter Knife's findRequiredViewAsType throws when a view is missing or has another type, naming
 * the field in the message. unbind may run only once and clears every field that the constructor
 * set.
 */
package com.talnoza.kefang.ui.login.forgetpsd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.VerificationSeekBar;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.FindPasswordLayout;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class FoundPassword2Activity_ViewBinding implements Unbinder {
    private FoundPassword2Activity target;

    @UiThread
    public FoundPassword2Activity_ViewBinding(FoundPassword2Activity target) {
        // Without an explicit root, lookup starts from the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoundPassword2Activity_ViewBinding(FoundPassword2Activity target, View source) {
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.forgetPsd_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.forgetPsd_seekBar, "field 'seekBar'", VerificationSeekBar.class);
        target.forgetPsdLayoutVerification = Utils.findRequiredViewAsType(source, R.id.forgetPsd_layout_verification, "field 'forgetPsdLayoutVerification'", LinearLayout.class);
        target.forgetPsdLayoutFind = Utils.findRequiredViewAsType(source, R.id.forgetPsd_layout_find, "field 'forgetPsdLayoutFind'", FindPasswordLayout.class);
        target.forgetPsdIvCheckTag = Utils.findRequiredViewAsType(source, R.id.forgetPsd_iv_checkTag, "field 'forgetPsdIvCheckTag'", ImageView.class);
        target.forgetPsdTxtSeekBarHint = Utils.findRequiredViewAsType(source, R.id.forgetPsd_txt_seekBar_hint, "field 'forgetPsdTxtSeekBarHint'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.forgetPsd_layout_seek, "field 'frameLayout'", FrameLayout.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.test_layout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundPassword2Activity target = this.target;
        // A second unbind fails fast, because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes this instance unusable for further unbind calls.
        this.target = null;

        target.toolbarLayout = null;
        target.seekBar = null;
        target.forgetPsdLayoutVerification = null;
        target.forgetPsdLayoutFind = null;
        target.forgetPsdIvCheckTag = null;
        target.forgetPsdTxtSeekBarHint = null;
        target.frameLayout = null;
        target.linearLayout = null;
    }
}
