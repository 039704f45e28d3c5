/*
 * Defines the share operation each target implements, given an activity, params and a listener.
 */
package com.talnoza.share.action;

import android.app.Activity;

import com.talnoza.share.IShareParams;
import com.talnoza.share.ShareListener;

public interface ShareHandler {

    void share(Activity activity, IShareParams params, ShareListener listener);
}
