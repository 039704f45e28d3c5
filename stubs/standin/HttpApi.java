/*
 * Stand-in for the HTTP API servers (part of the one stand-in server program, see StandInServer):
 * one com.sun.net.httpserver server on 127.0.0.1 that every ApiUrls host points at. Routes are
 * found by path (case ignored); each runs with the lock of the shared State and returns a
 * JsonElement (sent as JSON), a String (sent as HTML) or a Raw answer.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpApi {
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    private final StandInServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    HttpApi(StandInServer server) {
        this.server = server;
    }

    /** Adds a route for a path such as "/User/Auth" (any method, case of the path ignored). */
    public void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    void start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path.toLowerCase(Locale.ROOT));
            Object answer;
            if (route == null) {
                System.out.println("[standin] no HTTP route for " + ex.getRequestMethod() + " " + path);
                answer = new Raw(404, "application/json; charset=utf-8",
                        Json.GSON.toJson(Json.obj("code", 404, "success", false, "error", "no such call: " + path))
                                .getBytes(StandardCharsets.UTF_8));
            } else {
                Call call = new Call(server, ex, readAll(ex.getRequestBody()));
                synchronized (server.state()) {
                    answer = route.handle(call);
                }
            }
            send(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "application/json; charset=utf-8",
                    Json.GSON.toJson(Json.obj("code", 500, "success", false, "error", String.valueOf(e)))
                            .getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Object answer) throws IOException {
        Raw raw;
        if (answer instanceof Raw) {
            raw = (Raw) answer;
        } else if (answer instanceof String) {
            raw = new Raw(200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            JsonElement json = answer == null ? new JsonObject() : Json.tree(answer);
            raw = new Raw(200, "application/json; charset=utf-8", Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        if (!head && raw.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An answer given as it is: status, content type, bytes and extra headers. */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One part of a multipart body, with every parameter of its Content-Disposition. */
    public static class Part {
        public final Map<String, String> disposition = new LinkedHashMap<>();
        public String contentType = "";
        public byte[] data;

        public String name() {
            return disposition.getOrDefault("name", "");
        }

        public String fileName() {
            return disposition.get("filename");
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One HTTP request: its parameters (query, form, JSON body, multipart fields) and its user. */
    public static class Call {
        public final StandInServer server;
        public final State state;
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final byte[] body;
        /** The JSON body (an empty object when the body is not JSON). */
        public final JsonObject json;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();

        Call(StandInServer server, HttpExchange ex, byte[] body) {
            this.server = server;
            this.state = server.state();
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.body = body;
            parseQuery(ex.getRequestURI().getRawQuery());
            String type = header("Content-Type").toLowerCase(Locale.ROOT);
            JsonObject j = new JsonObject();
            if (type.startsWith("multipart/")) {
                parseMultipart(type.contains("boundary=") ? header("Content-Type").substring(
                        type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim() : "");
            } else if (type.contains("x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        j = Json.parse(text);
                    } catch (Exception ignored) {
                        // not JSON after all
                    }
                }
            }
            this.json = j;
        }

        public String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The first of the names found in the query, the form or multipart fields, or the JSON body. */
        public String param(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return Json.str(json, names);
        }

        public int intParam(int dflt, String... names) {
            try {
                String v = param(names);
                return v.isEmpty() ? dflt : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /**
         * The calling user: by the "token" header that RequestParams.buildParams sends (a token
         * that is no longer valid gives null), else by a token or userId parameter.
         */
        public State.User user() {
            String token = header("token");
            if (!token.isEmpty() && !"null".equals(token)) {
                return state.findUser(token);
            }
            State.User u = state.userByToken(param("token"));
            return u != null ? u : state.user(param("userId", "UserId", "userid"));
        }

        /** An ApiResult answer (code 0, success) with the given fields. */
        public JsonObject ok(Object... kv) {
            JsonObject o = Json.obj("appName", "standin", "code", 0, "error", "", "success", true);
            JsonObject more = Json.obj(kv);
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        }

        /** An ApiResult refusal. */
        public JsonObject fail(int code, String error) {
            return Json.obj("appName", "standin", "code", code, "error", error, "success", false);
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(String boundary) {
            if (boundary.isEmpty()) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                Part p = new Part();
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                for (String line : head.split("\r\n")) {
                    int c = line.indexOf(':');
                    if (c < 0) {
                        continue;
                    }
                    String hn = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
                    String hv = line.substring(c + 1).trim();
                    if (hn.equals("content-disposition")) {
                        for (String item : hv.split(";")) {
                            int e = item.indexOf('=');
                            if (e > 0) {
                                p.disposition.put(item.substring(0, e).trim(), item.substring(e + 1).trim().replace("\"", ""));
                            }
                        }
                    } else if (hn.equals("content-type")) {
                        p.contentType = hv;
                    }
                }
                int dataEnd = next - 2; // CRLF before the delimiter
                p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                parts.add(p);
                if (p.fileName() == null && !p.name().isEmpty() && p.disposition.size() == 1) {
                    params.put(p.name(), p.text());
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
                for (int k = 0; k < p.length; k++) {
                    if (a[i + k] != p[k]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
