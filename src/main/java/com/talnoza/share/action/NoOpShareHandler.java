/*
 * Meets the share handler contract while doing nothing: no screen opens and the listener is never
 * called.
 */
package com.talnoza.share.action;

import android.app.Activity;

import com.talnoza.share.IShareParams;
import com.talnoza.share.ShareListener;

public class NoOpShareHandler implements ShareHandler {

    @Override
    public void share(Activity activity,IShareParams params, ShareListener listener) {
    }
}
