package com.talnoza.imkit.db;

import android.os.Looper;

import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImTestClient;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the imkit-store tests: the stand-in server, ImClient started as the program starts
 * it (init opens imKit.db), a login through ImClient, and waiting with a deadline.
 */
public final class StoreTestClient {
    /**
     * Static, so the first-connection wait runs only on the first start; later starts still call
     * ImTestClient.start, which opens a new test.
     */
    private static boolean started;

    private StoreTestClient() {
    }

    /**
     * The stand-in server and ImClient.init (once a JVM: the database and the IM service stay), then
     * the service's first connection is let finish, so that no login of a test finds it half done.
     */
    public static void start() {
        StandIn.start();
        // what the application sets up at its start, before the IM client
        NotificationHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // the IM client and its service as imkit-core's tests start them (shared: one client per JVM)
        ImTestClient.start();
        if (started) {
            return;
        }
        started = true;
        // Waits until the login status exists and is no longer ING, whatever the outcome.
        await("first connection", () -> {
            IMUserManager.LoginStatue status = ImClient.getInstance().getUserManager().getLoginStatus();
            return status != null && status != IMUserManager.LoginStatue.ING;
        });
    }

    public static State.User newUser(String name) {
        return StandIn.newUser(name);
    }

    /** Logs in by token through ImClient and waits until the login and its data sync have finished. */
    public static void login(final State.User user) {
        // Skipped when already logged in as this user, since ImTestClient.login would log out and
        // log in again.
        if (ImClient.getInstance().isLoggedIn() && user.id.equals(ImClient.getInstance().getUserId())) {
            return;
        }
        ImTestClient.login(user);
    }

    public static void logout() {
        Sandbox.logout();
    }

    /** Polls until the condition holds, running the main looper in between. */
    public static void await(String what, Callable<Boolean> condition) {
        Sandbox.await(what, condition);
    }

    public static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
