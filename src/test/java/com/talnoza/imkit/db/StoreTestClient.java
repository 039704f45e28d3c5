package com.talnoza.imkit.db;

import android.os.Looper;

import com.talnoza.comm.util.NotificationHelper;
import com.talnoza.imkit.chat.ChatCallback;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.SyncDataEngine;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the imkit-store tests: the stand-in server, ImClient started as the program starts
 * it (init opens imKit.db), a login through ImClient, and waiting with a deadline.
 */
public final class StoreTestClient {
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
        try {
            Method coreStart = Class.forName("com.talnoza.imkit.chat.ImTestClient").getDeclaredMethod("start");
            coreStart.setAccessible(true);
            coreStart.invoke(null);
        } catch (ReflectiveOperationException e) {
            ImClient.getInstance().init(RuntimeEnvironment.getApplication());
        }
        if (started) {
            return;
        }
        started = true;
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
        if (ImClient.getInstance().isLoggedIn() && user.id.equals(ImClient.getInstance().getUserId())) {
            return;
        }
        logout();
        final boolean[] synced = new boolean[1];
        SyncDataEngine.getInstance().addCallback(StoreTestClient.class, () -> synced[0] = true);
        ImClient.getInstance().loginWithToken(user.id, user.token, new ChatCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int status, String message) {
            }

            @Override
            public void onCode(int code, String message) {
            }
        });
        // The login's end is read from ImClient: the service may hand the engine its own listener meanwhile.
        await("login of " + user.id, () -> ImClient.getInstance().isLoggedIn()
                && user.id.equals(ImClient.getInstance().getUserId()));
        // then the data sync the login starts (contacts, groups, offline messages)
        await("data sync of " + user.id, () -> synced[0]);
        SyncDataEngine.getInstance().removeCallback(StoreTestClient.class);
    }

    public static void logout() {
        if (ImClient.getInstance().getUserManager().isSessionValid()) {
            ImClient.getInstance().logout();
            await("logout", () -> !ImClient.getInstance().getUserManager().isSessionValid());
        }
    }

    /** Runs a request with a TaskCallback and waits for its answer: the success or error data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P> P call(java.util.function.Consumer<TaskCallback> request) {
        final AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new TaskCallback() {
            @Override
            public void success(Object data) {
                answer.set(data);
            }

            @Override
            public void error(Object data) {
                answer.set(data == null ? "error" : data);
            }

            @Override
            public void timeOut(Object data) {
                answer.set("timeout");
            }
        });
        await("answer", () -> answer.get() != null);
        return (P) answer.get();
    }

    /** Polls until the condition holds (15 s deadline), running the main looper in between. */
    public static void await(String what, Callable<Boolean> condition) {
        Sandbox.await(what, 15000, condition);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
