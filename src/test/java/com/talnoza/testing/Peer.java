package com.talnoza.testing;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import standin.Json;
import standin.StandInServer;
import standin.Wire;

/**
 * Test support: a second user's IM client, speaking the wire protocol of the stand-in server
 * (Connect, Auth, then requests and pushes), for jobs that involve another user. Every push is
 * confirmed (MessageConfirm, same id) as the app does.
 */
public final class Peer implements AutoCloseable {
    /**
     * How long, in ms, await waits by default before it fails the test.
     */
    public static final long TIMEOUT_MS = 60000;

    private final Socket socket;
    private final OutputStream out;
    /**
     * Envelopes the reader has taken in and no await has claimed yet, in arrival order; guarded by
     * its own monitor, which await waits on and the reader notifies.
     */
    private final List<JsonObject> received = new ArrayList<>();
    /**
     * One fresh id per peer, sent in Connect and in Auth, where it is also the imei.
     */
    private final String deviceId = "peer-" + UUID.randomUUID();
    /**
     * Set by login from the Auth reply's "to"; while it is null, request sends an empty "from".
     */
    public String userId;
    public String token;

    private Peer(StandInServer server) throws IOException {
        socket = new Socket(server.getHost(), server.getImPort());
        out = socket.getOutputStream();
        // The reader starts before any request is sent, so no reply can arrive unread; as a daemon
        // it does not keep the JVM alive once the tests end.
        Thread reader = new Thread(this::readLoop, "peer-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects and logs in by token (as a phone: another phone device of the user is kicked out). */
    public static Peer login(StandInServer server, String token) {
        return login(server, Json.obj("token", token));
    }

    /** Connects and logs in by token as the user's PC (resourceType 1), beside the user's phone. */
    public static Peer loginPc(StandInServer server, String token) {
        return login(server, Json.obj("token", token, "resourceType", 1));
    }

    /** Connects and logs in by mobile and password. */
    public static Peer login(StandInServer server, String mobile, String password) {
        return login(server, Json.obj("mobile", mobile, "password", password));
    }

    /**
     * Runs the handshake: Connect (1001) returns a session, and Auth (1002) carries it with the
     * device id and resourceType 2. An IOException from the socket is rethrown unchecked.
     */
    private static Peer login(StandInServer server, JsonObject credentials) {
        try {
            Peer p = new Peer(server);
            JsonObject connect = p.request(1001, "Connect", null,
                    Json.obj("version", "1.0", "deviceId", p.deviceId, "time", ""));
            JsonObject auth = Json.obj("session", Json.str(Json.obj(connect, "data"), "session"), "keyVersion", "0",
                    "deviceId", p.deviceId, "imei", p.deviceId, "resourceType", 2);
            // JsonObject.add replaces a key already there, so loginPc's resourceType 1 replaces
            // the 2 set above.
            for (String k : credentials.keySet()) {
                auth.add(k, credentials.get(k));
            }
            JsonObject reply = p.request(1002, "Auth", null, auth);
            // A missing code reads as -1, so only an explicit 0 counts as success; the socket is
            // closed before failing so that its reader ends.
            if (Json.integer(reply, -1, "code") != 0) {
                p.close();
                throw new IllegalStateException("peer login refused: " + reply);
            }
            p.userId = Json.str(reply, "to");
            p.token = Json.str(Json.obj(reply, "data"), "token");
            return p;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request envelope and waits for the reply with its id. */
    public JsonObject request(int apiId, String api, String to, JsonObject data) {
        // A UUID without dashes, 32 hex characters, so the reply can be matched by this id alone.
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject env = Json.obj("api", api, "apiId", apiId, "id", id, "from", userId == null ? "" : userId,
                "to", to == null ? "" : to, "time", Json.now(), "data", data == null ? new JsonObject() : data);
        send(env);
        // Only an envelope with this id and response true is taken; a push that carries the same
        // id stays in the list.
        return await(e -> id.equals(Json.str(e, "id")) && Json.bool(e, false, "response"));
    }

    /** Sends a text to a user ("chat") or a group ("groupChat") and waits for the ack. */
    public JsonObject sendText(String to, boolean group, String text) {
        return sendMessage(to, group, "txt", Json.obj("text", text));
    }

    public JsonObject sendMessage(String to, boolean group, String subType, JsonObject body) {
        String time = Json.now();
        // The id is the send time in ms followed by the sender's id, e.g. 1700000000000 then u42;
        // userId must already be set by login.
        String id = nextMillis() + userId;
        JsonObject data = Json.obj("type", group ? "groupChat" : "chat", "subType", subType, "body", body,
                "senderInfo", Json.obj("userName", "", "photo", ""));
        if (group) {
            data.add("groupInfo", Json.obj("groupId", to, "groupName", ""));
        }
        send(Json.obj("api", "Message", "apiId", 1003, "id", id, "from", userId, "to", to, "time", time, "data", data));
        return await(e -> id.equals(Json.str(e, "id")) && Json.bool(e, false, "response"));
    }

    /**
     * Shared by every Peer in the JVM and touched only under nextMillis's class lock.
     */
    private static long lastMillis;

    /** The time in ms, one later than the last when the clock has not moved: two messages sent in one
     * ms would share an id, and the client keeps only the first. */
    private static synchronized long nextMillis() {
        // If the clock still reads 1000 and the last id used 1000, this gives 1001; a later clock
        // value such as 1005 is taken as it is.
        lastMillis = Math.max(System.currentTimeMillis(), lastMillis + 1);
        return lastMillis;
    }

    public void send(JsonObject envelope) {
        try {
            // Test threads and the reader thread (its confirms) both write here; the lock keeps
            // one envelope's bytes from interleaving with another's.
            synchronized (out) {
                out.write(Wire.encode(Json.GSON.toJson(envelope)));
                out.flush();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first envelope received (reply or push) that matches, waiting up to TIMEOUT_MS. */
    public JsonObject await(Predicate<JsonObject> match) {
        return await(match, TIMEOUT_MS);
    }

    public JsonObject await(Predicate<JsonObject> match, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The lock is held while scanning; wait releases it so the reader can add, and its
        // notifyAll wakes this loop to scan again.
        synchronized (received) {
            while (true) {
                for (JsonObject e : received) {
                    if (match.test(e)) {
                        // The loop is left right after the removal, so the iterator is never
                        // advanced past a changed list.
                        received.remove(e);
                        return e;
                    }
                }
                // Time left is recomputed each round, since a wake-up by an envelope that does not
                // match should only use up the rest of the wait.
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    // The failure lists everything unclaimed, which shows what did arrive instead.
                    throw new AssertionError("peer " + userId + ": nothing matching arrived in " + timeoutMs + " ms; got " + received);
                }
                try {
                    received.wait(left);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The next push with this apiId (a chat message is 1003). */
    public JsonObject awaitPush(int apiId) {
        // Pushes are the envelopes without response true; a missing apiId reads as 0.
        return await(e -> Json.integer(e, 0, "apiId") == apiId && !Json.bool(e, false, "response"));
    }

    /** The text of the next chat message pushed to this user. */
    public String awaitText() {
        // Takes the next 1003 push whatever its sender or subType and reads its data.body.text.
        return Json.str(Json.obj(Json.obj(awaitPush(1003), "data"), "body"), "text");
    }

    private void readLoop() {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String text;
            // A null from Wire.read ends the loop and with it the thread.
            while ((text = Wire.read(in)) != null) {
                // Heartbeats are neither confirmed nor stored, so await never sees them.
                if (Wire.HEARTBEAT.equals(text)) {
                    continue;
                }
                JsonObject e = Json.parse(text);
                if (!Json.bool(e, false, "response")) {
                    // Only pushes are confirmed, with the push's own id; the confirm goes out
                    // before the envelope is stored.
                    send(Json.obj("api", "MessageConfirm", "apiId", 1045, "id", Json.str(e, "id"), "from", userId));
                }
                synchronized (received) {
                    received.add(e);
                    received.notifyAll();
                }
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    @Override
    public void close() {
        try {
            // Closing the socket makes the reader's blocked read fail with an IOException, which
            // ends its thread.
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
