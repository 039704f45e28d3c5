/*
 * Keeps Robolectric tests in one sandbox apart while the app's singletons (ImClient, EventBus,
 * AppLifecycleManager) live across them. newTest runs first in each test: it frees the EventBus
 * main-thread poster and wraps every RxJava task so that those on io threads are counted. login
 * and logout act through ImClient and then poll its state, and awaitSettled polls the io count and
 * the main looper; every wait goes through await, which runs the main looper between polls.
 * closeScreens is run by SandboxApplication after each test.
 */
package com.talnoza.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImSocketServiceImpl;
import com.talnoza.imkit.core.AppLifecycleManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.test.platform.app.InstrumentationRegistry;
import io.reactivex.plugins.RxJavaPlugins;
import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: what the tests of one Robolectric sandbox share, as one process would. The IM
 * service runs once (ImClient keeps one client a sandbox, and every service on the EventBus would
 * run each login's data sync again); logins and logouts read their end from ImClient; the screens a
 * test left open are ended after it (SandboxApplication).
 */
public final class Sandbox {
    /** The app's RxJava tasks running on the io scheduler now (its network calls and database work). */
    private static final AtomicInteger ioTasks = new AtomicInteger();

    private Sandbox() {
    }

    /** What every test of the sandbox starts from (the test supports call it first in @Before). */
    public static void newTest() {
        resetEventBusPoster();
        // RxJavaPlugins keeps one schedule handler, so setting it again each test replaces the
        // wrapper rather than stacking it.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            // RxJava's io scheduler names its threads with this prefix, so only io tasks are
            // counted; tasks on other threads pass through uncounted.
            boolean io = Thread.currentThread().getName().startsWith("RxCachedThreadScheduler");
            if (io) {
                ioTasks.incrementAndGet();
            }
            try {
                task.run();
            } finally {
                if (io) {
                    ioTasks.decrementAndGet();
                }
            }
        });
    }

    /**
     * The app's EventBus (one per sandbox) hands main-thread events to a Handler; when a test ends
     * with such a message queued, the looper drops it and the poster stays "active" and sends no
     * more: its stale events are dropped and it is let go again.
     */
    private static void resetEventBusPoster() {
        try {
            // mainThreadPoster, queue, poll and handlerActive are private members reached by
            // reflection; should one be missing, the test fails with an AssertionError.
            java.lang.reflect.Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            java.lang.reflect.Field queueField = poster.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(poster);
            java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            // Draining comes first: once handlerActive is false, the next post would otherwise
            // deliver these stale events too.
            while (poll.invoke(queue) != null) {
                // the dropped events belonged to the test that ended
            }
            java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            // With handlerActive false, the next main-thread post sends a new Handler message
            // instead of waiting on one that was dropped.
            active.setBoolean(poster, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The running IM service, or the one the app's start asked the system for, created and started. */
    public static synchronized ImSocketServiceImpl imService() {
        // When ImClient's context listener is already an ImSocketServiceImpl, that one is
        // returned, so the service is not built a second time.
        if (ImClient.getInstance().getContextListener() instanceof ImSocketServiceImpl) {
            return (ImSocketServiceImpl) ImClient.getInstance().getContextListener();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Takes the intent the app passed to startService, so its extras reach the service; when
        // there is none, a plain intent for the class is used.
        Intent started = shadowOf(app).getNextStartedService();
        // create then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1.
        return Robolectric.buildService(ImSocketServiceImpl.class,
                started != null ? started : new Intent(app, ImSocketServiceImpl.class)).create().startCommand(0, 1).get();
    }

    /**
     * Logs a user in by token through ImClient, as the login screens do (no callback: a background
     * reconnect may bind its own listener to the attempt meanwhile, so the end is read from ImClient).
     */
    public static void login(State.User user) {
        // Logging out first means the wait below cannot be met by a session left from before, even
        // one of the same user.
        logout();
        ImClient.getInstance().loginWithToken(user.id, user.token, null);
        await("login of " + user.id, () -> ImClient.getInstance().isLoggedIn()
                && user.id.equals(ImClient.getInstance().getUserId()));
    }

    /**
     * Logs out (when a session is there) and lets a connection attempt in flight end first (the link
     * the logout closes is dialled again in the background; its end is bounded by the app's connect
     * retries and task timeouts).
     */
    public static void logout() {
        // Either a stored session or a live login means there is something to end; with neither,
        // logout is not called.
        if (ImClient.getInstance().getUserManager().isSessionValid() || ImClient.getInstance().isLoggedIn()) {
            ImClient.getInstance().logout();
            await("logout", () -> !ImClient.getInstance().getUserManager().isSessionValid()
                    && !ImClient.getInstance().isLoggedIn());
        }
        // Runs in every case, so a connection attempt still in flight (LoginStatue.ING) ends
        // before the next login starts.
        await("the connection settled",
                () -> ImClient.getInstance().getUserManager().getLoginStatus() != IMUserManager.LoginStatue.ING);
    }

    /**
     * Waits until the app has settled, as a person waits for a screen to finish loading: no io task
     * running and the main looper idle, for 100 ms in a row.
     */
    public static void awaitSettled(String what) {
        // A one-element array lets the lambda keep, between polls, the time the quiet spell began.
        long[] quietSince = {0};
        await(what + " settled", () -> {
            if (ioTasks.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                // Any activity resets the spell, so the 100 ms must be unbroken: quiet from 0 ms,
                // a task at 60 ms, quiet again at 80 ms gives true at 180 ms.
                quietSince[0] = 0;
                return false;
            }
            if (quietSince[0] == 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] >= 100;
        });
    }

    /** Polls until the condition holds, running the main looper in between (60 s: room for a slow machine). */
    public static void await(String what, Callable<Boolean> condition) {
        await(what, 60000, condition);
    }

    /**
     * Polls every 20 ms until the condition returns TRUE; false or null counts as not yet, and so
     * does an exception, the last of which becomes the cause of the timeout failure.
     */
    public static void await(String what, long timeoutMs, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        Exception last = null;
        while (true) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            // The deadline is checked only after a failed poll, so the condition is always tested
            // at least once, even with a timeout of 0.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            // Running the main looper each round lets posted main-thread work happen; a condition
            // that only such work can make true would otherwise never hold.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(what, e);
            }
        }
    }

    /**
     * Ends every screen still open as the system ends an activity (pause, stop, destroy, its window
     * removed), so that no presenter of theirs stays on the EventBus. A screen whose end throws is
     * reported on stderr: the test's own job is done by then.
     */
    static void closeScreens() {
        AppLifecycleManager screens = AppLifecycleManager.getInstance();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A copy, since entries are removed from the live list below.
        List<Activity> open = new ArrayList<>(screens.getCreatedActivities());
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            try {
                // Each step is skipped when the activity is already past it, so a screen the test
                // itself paused, stopped or destroyed is not taken through that step again.
                if (activity.isResumed()) {
                    instrumentation.callActivityOnPause(activity);
                }
                // mStopped is a hidden Activity field, read by reflection.
                if (!ReflectionHelpers.<Boolean>getField(activity, "mStopped")) {
                    instrumentation.callActivityOnStop(activity);
                }
                if (!activity.isDestroyed()) {
                    instrumentation.callActivityOnDestroy(activity);
                }
                // peekDecorView gives null when the window never had a decor view, so a screen
                // never shown has nothing to remove.
                View decor = activity.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(decor);
                }
            } catch (RuntimeException e) {
                System.err.println("Sandbox: " + activity.getClass().getName() + " did not end cleanly");
                e.printStackTrace();
            }
            // Removed even when ending threw, so a broken screen is not tried again after the next
            // test.
            screens.getCreatedActivities().remove(activity);
            screens.getResumedActivities().remove(activity);
        }
        // Runs whatever the ends posted to the main looper, before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
