/*
 * Provider that returns a new, empty Session on every provide call, ignoring its Void argument;
 * release only drops the stored Activity reference.
 */
package com.talnoza.factory;

import android.app.Activity;

import com.talnoza.provider.Provider;

/**
 * Description: activity session<br/>
 */

public class ActivityFactory implements Provider<Void,Session>{
    private Activity activity;

    public ActivityFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Session provide(Void factor) {
        return new Session();
    }

    @Override
    public void release() {
        activity = null;
    }
}
