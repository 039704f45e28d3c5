/*
 * Stand-in for the IM server (part of the one stand-in server program, see StandInServer): accepts
 * the client's TCP connections on 127.0.0.1, reads and writes the frames of Wire, and hands every
 * JSON envelope to the handler registered for its apiId (ImChat, ImContacts, ImGroups, ImUsers,
 * and any area). Replies carry the request's id and apiId; pushes go to every connection of the
 * receiver, or wait in State's offline queue until GetOfflineMessageList.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImServer {
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private final State state;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final Map<Integer, String> names = new HashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private volatile boolean running;

    ImServer(State state) {
        this.state = state;
    }

    /** Registers the handler of a request (an area may add its own apiIds). */
    public synchronized void on(int apiId, String api, Handler handler) {
        handlers.put(apiId, handler);
        names.put(apiId, api);
    }

    public String apiName(int apiId) {
        String n = names.get(apiId);
        return n == null ? "" : n;
    }

    void start(String host, int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        running = true;
        Thread t = new Thread(this::acceptLoop, "standin-im-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "standin-im-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    System.out.println("[standin] accept: " + e);
                }
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            InputStream in = new BufferedInputStream(c.socket.getInputStream());
            String text;
            while ((text = Wire.read(in)) != null) {
                if (Wire.HEARTBEAT.equals(text)) {
                    c.sendText(Wire.HEARTBEAT);
                    continue;
                }
                dispatch(c, text);
            }
        } catch (SocketException ignored) {
            // closed by either side
        } catch (Exception e) {
            System.out.println("[standin] connection error: " + e);
        } finally {
            closed(c);
        }
    }

    private void dispatch(Conn c, String text) {
        JsonObject req;
        try {
            req = Json.parse(text);
        } catch (Exception e) {
            System.out.println("[standin] not JSON: " + text);
            return;
        }
        Call call = new Call(this, c, req);
        synchronized (state) {
            run(call);
        }
        if (call.reply != null) {
            c.send(call.reply);
        }
    }

    /** Runs a request to its one reply (used by the TCP side and by the protocol-over-HTTP calls). */
    public JsonObject handle(Conn c, JsonObject req, String userId) {
        Call call = new Call(this, c, req);
        if (userId != null) {
            call.userId = userId;
        }
        synchronized (state) {
            run(call);
        }
        return call.reply;
    }

    private void run(Call call) {
        int apiId = call.apiId;
        if (apiId == 1045) {
            confirm(call);
            return;
        }
        Handler h;
        synchronized (this) {
            h = handlers.get(apiId);
        }
        if (h == null) {
            System.out.println("[standin] no handler for apiId " + apiId + " (" + Json.str(call.req, "api") + ")");
            call.fail(404, "未知协议");
            return;
        }
        if (apiId != 1001 && apiId != 1002 && call.conn != null && call.conn.userId == null) {
            call.fail(401, "未登录");
            return;
        }
        try {
            h.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            call.fail(500, "服务器错误: " + e);
        }
        if (call.reply == null && !call.noReply) {
            call.reply(null);
        }
    }

    /** MessageConfirm: the receiver has the pushed envelope with this id. */
    private void confirm(Call call) {
        call.noReply = true;
        if (call.conn != null) {
            call.conn.unconfirmed.remove(call.id);
        }
    }

    private void closed(Conn c) {
        conns.remove(c);
        c.close();
        synchronized (state) {
            if (c.userId != null && !c.unconfirmed.isEmpty()) {
                for (JsonObject env : c.unconfirmed.values()) {
                    state.queueOffline(c.userId, env);
                }
                c.unconfirmed.clear();
            }
        }
    }

    // ---- pushes ----

    /** A push envelope from one user (or "0", the system) to another. */
    public JsonObject envelope(int apiId, String from, String to, JsonObject data) {
        JsonObject e = new JsonObject();
        e.addProperty("api", apiName(apiId));
        e.addProperty("apiId", apiId);
        e.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        e.addProperty("from", from);
        e.addProperty("to", to);
        e.addProperty("time", Json.now());
        e.addProperty("code", 0);
        e.addProperty("error", "");
        e.addProperty("response", false);
        e.addProperty("syncMsg", 0);
        e.add("data", data == null ? new JsonObject() : data);
        return e;
    }

    /**
     * Sends a push to every connection of the user, or keeps it for GetOfflineMessageList when the
     * user has none. A sent push is kept until the client's MessageConfirm with its id, and goes
     * back to the offline queue if the link drops first.
     */
    public void push(String userId, JsonObject envelope) {
        JsonObject env = envelope.deepCopy();
        env.addProperty("to", userId);
        List<Conn> cs = connections(userId);
        for (Conn c : cs) {
            deliver(c, env);
        }
        if (cs.isEmpty()) {
            state.queueOffline(userId, env);
        }
    }

    /** Sends a push on one connection, kept until it is confirmed. */
    public void deliver(Conn c, JsonObject env) {
        c.unconfirmed.put(Json.str(env, "id"), env);
        c.send(env);
    }

    public boolean isOnline(String userId) {
        return !connections(userId).isEmpty();
    }

    public List<Conn> connections(String userId) {
        List<Conn> out = new ArrayList<>();
        for (Conn c : conns) {
            if (userId != null && userId.equals(c.userId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Closes the user's links (all links when userId is null), as a server that drops them. */
    public void dropLinks(String userId) {
        for (Conn c : conns) {
            if (userId == null || userId.equals(c.userId)) {
                c.close();
            }
        }
    }

    /** One client connection. */
    public static class Conn {
        final Socket socket;
        private final OutputStream out;
        public volatile String userId;
        public String session;
        public String deviceId = "";
        public int resourceType;
        final Map<String, JsonObject> unconfirmed = new LinkedHashMap<>();

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket == null ? null : socket.getOutputStream();
        }

        public void send(JsonObject envelope) {
            sendText(Json.GSON.toJson(envelope));
        }

        synchronized void sendText(String text) {
            if (out == null) {
                return;
            }
            try {
                out.write(Wire.encode(text));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** One request in progress: its envelope, the asking user, and its one reply. */
    public static class Call {
        public final ImServer im;
        public final State state;
        /** The TCP connection, or null for a protocol call over HTTP. */
        public final Conn conn;
        public final JsonObject req;
        public final JsonObject data;
        public final int apiId;
        public final String id;
        /** The asking user's id: the connection's, or the envelope's "from" over HTTP. */
        public String userId;
        JsonObject reply;
        boolean noReply;

        Call(ImServer im, Conn conn, JsonObject req) {
            this.im = im;
            this.state = im.state;
            this.conn = conn;
            this.req = req;
            this.data = Json.obj(req, "data");
            this.apiId = Json.integer(req, 0, "apiId");
            this.id = Json.str(req, "id");
            this.userId = conn != null && conn.userId != null ? conn.userId : Json.str(req, "from");
        }

        public State.User user() {
            return state.user(userId);
        }

        /** The reply envelope: same id and apiId, code 0, to the asking user. */
        public JsonObject reply(JsonObject replyData) {
            reply = new JsonObject();
            reply.addProperty("api", Json.str(req, "api").isEmpty() ? im.apiName(apiId) : Json.str(req, "api"));
            reply.addProperty("apiId", apiId);
            reply.addProperty("id", id);
            reply.addProperty("from", Json.str(req, "from").isEmpty() ? userId : Json.str(req, "from"));
            reply.addProperty("to", userId);
            reply.addProperty("time", Json.now());
            reply.addProperty("code", 0);
            reply.addProperty("error", "");
            reply.addProperty("response", true);
            reply.addProperty("syncMsg", 0);
            reply.add("data", replyData == null ? data.deepCopy() : replyData);
            return reply;
        }

        public JsonObject fail(int code, String error) {
            reply(null);
            reply.addProperty("code", code);
            reply.addProperty("error", error);
            return reply;
        }

        /** Sends no reply (for requests the client does not wait for). */
        public void silent() {
            noReply = true;
        }

        public void push(String toUserId, int apiId, JsonObject pushData) {
            im.push(toUserId, im.envelope(apiId, userId, toUserId, pushData));
        }
    }
}
