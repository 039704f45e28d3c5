package com.talnoza.testing;

import com.google.gson.JsonObject;

import standin.StandInServer;
import standin.State;
import standin.UserApi;

/**
 * Test support: the stand-in server (stubs/standin), started once per JVM (per Robolectric sandbox)
 * on free ports of 127.0.0.1, and the settings that point the app at it. Call {@link #start()}
 * before the app first loads ApiUrls or ServerConfig, e.g. in a @BeforeClass method.
 */
public final class StandIn {
    /**
     * Created once by start and kept for the JVM; guarded by the class lock.
     */
    private static StandInServer server;

    private StandIn() {
    }

    /** Starts the server if needed and sets kefang.im.host, kefang.im.port and kefang.api.url. */
    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                // Port 0 for both lets the system pick free ports; getImPort and apiUrl then give
                // the ones chosen.
                server = new StandInServer().start("127.0.0.1", 0, 0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        // Written on every call, so they hold the server's values again even if something changed
        // them since.
        System.setProperty("kefang.im.host", server.getHost());
        System.setProperty("kefang.im.port", String.valueOf(server.getImPort()));
        System.setProperty("kefang.api.url", server.apiUrl());
        return server;
    }

    public static StandInServer server() {
        return start();
    }

    /** A registered user (password may be empty); its id and token are in the result. */
    public static State.User createUser(String mobile, String password, String userName) {
        return start().createUser(mobile, password, userName);
    }

    /** A new user with a mobile number no other test uses (139...) and the password "pass1234". */
    public static State.User newUser(String userName) {
        return createUser(newMobile(), PASSWORD, userName);
    }

    public static final String PASSWORD = "pass1234";
    /**
     * Counter behind newMobile, in this JVM only; the numbers are not checked against the server.
     */
    private static int mobiles;

    /** A mobile number not registered yet (for registration jobs). */
    public static synchronized String newMobile() {
        // The counter, zero-padded to 8 digits, follows 139: the first call gives 13900000001, the
        // second 13900000002.
        return String.format("139%08d", ++mobiles);
    }

    /** Two users who are friends of each other. */
    public static State.User[] friends(State.User a, State.User b) {
        State state = start().state();
        // makeFriends runs under the state's own monitor, so it does not interleave with other
        // work synchronized on that state.
        synchronized (state) {
            state.makeFriends(a.id, b.id);
        }
        return new State.User[]{a, b};
    }

    /** The last SMS code the server "sent" to a mobile number (null when none was). */
    public static String smsCode(String mobile) {
        return start().lastSmsCode(mobile);
    }

    /** A second user's client, logged in by token. */
    public static Peer peer(State.User user) {
        // Logs in as a phone, so a phone session of the same user held by the app is kicked out.
        return Peer.login(start(), user.token);
    }

    /** Test-only billing: a user's balance in cents (otherwise zero). */
    public static void setBalance(String userId, long cents) {
        start().setBalance(userId, cents);
    }

    /** Test-only billing: an order marked paid (otherwise every order is unpaid). */
    public static void markPaid(String orderId) {
        start().markPaid(orderId);
    }

    /** Drops the TCP links of a user (all when null). */
    public static void dropLinks(String userId) {
        start().dropLinks(userId);
    }

    public static void kickOut(String userId) {
        start().kickOut(userId);
    }

    public static void systemNotice(String userId, int type, int subType, JsonObject body) {
        start().systemNotice(userId, type, subType, body);
    }

    /** The text of a PC login QR code, and of a web login QR code. */
    public static String pcLoginQr() {
        return UserApi.newPcLogin(start());
    }

    public static String webLoginQr() {
        return UserApi.newWebLogin(start());
    }
}
