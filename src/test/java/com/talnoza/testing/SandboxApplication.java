/*
 * The app's Application with Robolectric's per-test hooks: nothing is done before a test or while
 * preparing one, and after each test Sandbox.closeScreens ends the screens left open.
 */
package com.talnoza.testing;

import com.talnoza.kefang.MainApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Test support: the app's own Application (robolectric.properties names this class), started as the
 * program starts it; after each test it plays the system ending the test's process: the screens the
 * test left open are destroyed, so that no presenter of theirs stays on the process-wide EventBus or
 * in the app's activity list for the tests after it.
 */
public class SandboxApplication extends MainApplication implements TestLifecycleApplication {
    /**
     * Empty: per-test setup is Sandbox.newTest, which the test supports call themselves.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Sandbox.closeScreens();
    }
}
