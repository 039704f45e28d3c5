/*
 * Receives the SMS_RECEIVED broadcast registered by MobphoneActivity and returns for every result
 * code without further action.
 */
package com.talnoza.kefang.ui.user.mobphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            default:
                return;
        }
    }
}
