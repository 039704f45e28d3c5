package com.talnoza.imkit.chat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talnoza.imkit.engine.SyncDataEngine;
import com.talnoza.testing.Sandbox;
import com.talnoza.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.task.TaskCallback;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the IM client as the program starts it. MainApplication.onCreate inits ImClient for
 * every test's application, but ImClient's state is static: only the first start in a Robolectric
 * sandbox asks the system for the IM service and binds it. This class plays the system and runs that
 * one service per sandbox (or takes the one another test support of the sandbox runs); it logs users
 * in and out through ImClient, and waits.
 */
public final class ImTestClient {
    /** What the program's start asked the system for (null when that start was an earlier test's). */
    static Intent startedService;
    /**
     * True when the application's start left at least one bound service connection on the shadow
     * application.
     */
    static boolean boundService;
    static ImSocketServiceImpl service;

    private ImTestClient() {
    }

    /**
     * Synchronized so that two supports starting in the same sandbox cannot both build a service.
     * The statics are per sandbox because each Robolectric sandbox loads its own classes.
     */
    public static synchronized void start() {
        StandIn.start();
        Sandbox.newTest();
        if (service != null) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the shadow's queue of started services, then handed to the service built
        // below.
        startedService = shadowOf(app).getNextStartedService();
        boundService = !shadowOf(app).getBoundServiceConnections().isEmpty();
        if (ImClient.getInstance().getContextListener() instanceof ImSocketServiceImpl) {
            // the service that another test support of this sandbox runs
            service = (ImSocketServiceImpl) ImClient.getInstance().getContextListener();
        } else {
            // Built from the intent the start asked for, then created and given one start command,
            // as the system would do on startService.
            service = Robolectric.buildService(ImSocketServiceImpl.class, startedService).create().startCommand(0, 1).get();
        }
        // Runs the main looper so that work the service posted while starting is done before start
        // returns.
        idle();
    }

    /** Logs in by token through ImClient and waits for Connect, Auth and the data sync to finish. */
    public static void login(State.User user) {
        // Ends any earlier session first, so a user who is still logged in cannot meet the login
        // wait below.
        logout();
        final boolean[] synced = new boolean[1];
        // Registered before the login so that a sync which finishes quickly is not missed; it is
        // keyed by this class, which is how it is removed afterwards. The one-element array lets
        // the lambda set the flag.
        SyncDataEngine.getInstance().addCallback(ImTestClient.class, () -> synced[0] = true);
        // the end is read from ImClient: a background reconnect may bind its own listener meanwhile
        ImClient.getInstance().loginWithToken(user.id, user.token, null);
        Sandbox.await("login of " + user.id, () -> ImClient.getInstance().isLoggedIn()
                && user.id.equals(ImClient.getInstance().getUserId()));
        Sandbox.await("data sync of " + user.id, () -> synced[0]);
        SyncDataEngine.getInstance().removeCallback(ImTestClient.class);
    }

    /** Logs out through ImClient and waits until the session is gone. */
    static void logout() {
        Sandbox.logout();
    }

    private static final AtomicInteger USERS = new AtomicInteger();

    /** A new registered user with a unique mobile and the password "pw" + name. */
    static State.User user(String name) {
        // The counter keeps apart two users made in the same microsecond. The modulo keeps eight
        // digits, so a value of 1234 gives the mobile "13900001234".
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000 + USERS.incrementAndGet()) % 100000000);
        return StandIn.createUser(mobile, "pw" + name, name);
    }

    /** Runs a request through a TaskCallback and returns the answer (success or error). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P> P call(java.util.function.Consumer<TaskCallback> request) {
        final AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new TaskCallback() {
            @Override
            public void success(Object data) {
                // A null answer is stored as a string, because the wait below ends only on a
                // non-null value.
                answer.set(data == null ? "null" : data);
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
        Sandbox.await("an answer", () -> answer.get() != null);
        // Unchecked: P must match what the callback gave, or the caller's assignment throws
        // ClassCastException. On error or timeout the value is the error data or a marker string.
        return (P) answer.get();
    }

    static IMChatMessage storedMessage(String belongId, String messageId) {
        // The lookup goes by belongId and messageId, the only fields set on the probe.
        IMChatMessage probe = new IMChatMessage();
        probe.setBelongId(belongId);
        probe.setMessageId(messageId);
        return ChatRecordManager.getInstance().findByMessageId(probe);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
