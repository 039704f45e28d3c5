package com.talnoza.imkit.udp;

import android.content.Intent;

/**
 * An interface that pairs an Android Intent factory method with a readiness check.
 */
public interface IntentSource {

    Intent createIntent();

    boolean isReady();

}
