/*
 * Stand-in for the servers the app talks to, which can't be had: one program that serves the IM
 * server over TCP (ImServer, with the requests of ImChat, ImContacts, ImGroups and ImUsers) and the
 * HTTP API that imkit/http/ApiUrls names (HttpApi, with FileApi, UserApi, ProtocolApi and any other
 * Area of this package), both from one in-memory State, on 127.0.0.1. Pay and wallet answers are a
 * billing stand-in: unpaid and a zero balance unless a test's own call sets them. How to start it
 * and its settings: README.md, "Stand-ins"; a route is added by an Area (below).
 */
package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

public class StandInServer {
    /**
     * A part of the HTTP API (or of the IM protocol) kept in its own file of this package. Every
     * class of package standin that implements it and has a no-argument constructor is found and
     * registered when the server starts.
     */
    public interface Area {
        void register(StandInServer server);
    }

    private final State state = new State();
    private final ImServer im = new ImServer(state);
    private final HttpApi http = new HttpApi(this);
    private final ImChat chat = new ImChat(this);
    private String host = "127.0.0.1";

    public State state() {
        return state;
    }

    public ImServer im() {
        return im;
    }

    public HttpApi http() {
        return http;
    }

    /** Every chat message taken so far (a copy of each pushed envelope), oldest first. */
    public List<com.google.gson.JsonObject> history() {
        return chat.history;
    }

    /** Starts both sides; a port of 0 takes a free one. */
    public StandInServer start(String host, int imPort, int httpPort) throws IOException {
        this.host = host;
        chat.register(im);
        new ImContacts().register(im);
        new ImGroups().register(im);
        new ImUsers().register(im);
        new FileApi().register(this);
        new UserApi().register(this);
        new ProtocolApi().register(this);
        for (Area area : findAreas()) {
            area.register(this);
        }
        im.start(host, imPort);
        http.start(host, httpPort);
        return this;
    }

    public void stop() {
        im.stop();
        http.stop();
    }

    public String getHost() {
        return host;
    }

    public int getImPort() {
        return im.port();
    }

    public int getHttpPort() {
        return http.port();
    }

    /** The base of every HTTP URL (the value of kefang.api.url). */
    public String apiUrl() {
        return "http://" + host + ":" + getHttpPort();
    }

    // ---- hooks for tests and the start command ----

    /** A registered user with a mobile number and a password (may be empty), and a token. */
    public State.User createUser(String mobile, String password, String userName) {
        synchronized (state) {
            if (mobile != null && !mobile.isEmpty() && state.userByMobile(mobile) != null) {
                throw new IllegalArgumentException("mobile already registered: " + mobile);
            }
            return state.createUser(mobile, password, userName);
        }
    }

    /** The last SMS code "sent" to a mobile number (null when none was). */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** Drops the TCP links of a user (of everyone when userId is null), as a failing server does. */
    public void dropLinks(String userId) {
        im.dropLinks(userId);
    }

    /** Pushes a system notice (SysNotify, apiId 1100) to a user. */
    public void systemNotice(String userId, int type, int subType, com.google.gson.JsonObject body) {
        synchronized (state) {
            im.push(userId, im.envelope(1100, "0", userId,
                    Json.obj("type", type, "subType", subType, "body", body == null ? new com.google.gson.JsonObject() : body)));
        }
    }

    /**
     * The account logged in elsewhere: the user gets a new token (the old one no longer opens the
     * HTTP API) and the phone sessions are closed; when such a device connects again, Auth answers
     * 403 (kicked) until it logs in anew over HTTP.
     */
    public void kickOut(String userId) {
        synchronized (state) {
            State.User u = state.user(userId);
            if (u == null) {
                return;
            }
            state.issueToken(u);
            for (ImServer.Conn c : im.connections(userId)) {
                if (c.resourceType != 1) {
                    kickDevice(u, c);
                }
            }
        }
    }

    /** Test-only billing: sets a user's balance in cents. */
    public void setBalance(String userId, long cents) {
        state.setBalance(userId, cents);
    }

    /** Test-only billing: marks an order paid. */
    public void markPaid(String orderId) {
        state.markPaid(orderId);
    }

    /** Closes a session whose device is kicked out (its next Auth gets 403). */
    void kickDevice(State.User u, ImServer.Conn conn) {
        u.kickedDevices.add(conn.deviceId);
        // The kick-out push the client logs out on (TaskFactory 1002 -> AuthTask, code 403).
        JsonObject kick = im.envelope(1002, "0", u.id, Json.obj("lastLoginTime", Json.time(u.lastLoginTime)));
        kick.addProperty("code", 403);
        kick.addProperty("error", "账号已在其他设备登录");
        conn.send(kick);
        conn.close();
    }

    boolean kicked(State.User u, String deviceId) {
        return u.kickedDevices.contains(deviceId);
    }

    void clearKick(State.User u, String deviceId) {
        u.kickedDevices.remove(deviceId);
    }

    // ---- areas ----

    private List<Area> findAreas() {
        List<String> names = new ArrayList<>();
        try {
            ClassLoader cl = StandInServer.class.getClassLoader();
            Enumeration<URL> roots = cl.getResources("standin");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                            names.add(f.getName().substring(0, f.getName().length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith("standin/") && n.endsWith(".class") && !n.contains("$") && n.indexOf('/', 8) < 0) {
                            names.add(n.substring(8, n.length() - 6));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        List<Area> areas = new ArrayList<>();
        for (String n : names) {
            try {
                Class<?> c = Class.forName("standin." + n, true, StandInServer.class.getClassLoader());
                if (Area.class.isAssignableFrom(c) && !c.isInterface() && c != FileApi.class
                        && c != UserApi.class && c != ProtocolApi.class) {
                    areas.add((Area) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                System.out.println("[standin] area " + n + " not loaded: " + e);
            }
        }
        return areas;
    }

    /**
     * Starts the stand-in on 127.0.0.1: args are the IM port and the HTTP port (defaults 9000 and
     * 8080; 0 takes a free port), then it prints the settings the app reads and serves until killed.
     */
    public static void main(String[] args) throws Exception {
        int imPort = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StandInServer s = new StandInServer().start("127.0.0.1", imPort, httpPort);
        System.out.println("stand-in server: IM 127.0.0.1:" + s.getImPort() + ", HTTP " + s.apiUrl());
        System.out.println("-Dkefang.im.host=127.0.0.1 -Dkefang.im.port=" + s.getImPort() + " -Dkefang.api.url=" + s.apiUrl());
        Thread.currentThread().join();
    }
}
