/*
 * Stand-in server (see StandInServer): small helpers over Gson's JsonObject, which the stand-in
 * uses for every bean it reads and writes, so that it depends on no class of the app.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonObject parse(String text) {
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A new object from key/value pairs: obj("a", 1, "b", "x"). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    public static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        return GSON.toJsonTree(v);
    }

    public static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** The first of the keys that is present and not null, as text ("" when none is). */
    public static String str(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        if (e == null) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    public static long num(JsonObject o, long dflt, String... keys) {
        JsonElement e = first(o, keys);
        if (e == null) {
            return dflt;
        }
        try {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
                return e.getAsBoolean() ? 1 : 0;
            }
            return (long) Double.parseDouble(e.getAsString().trim());
        } catch (Exception ex) {
            return dflt;
        }
    }

    public static int integer(JsonObject o, int dflt, String... keys) {
        return (int) num(o, dflt, keys);
    }

    public static boolean bool(JsonObject o, boolean dflt, String... keys) {
        JsonElement e = first(o, keys);
        if (e == null || !e.isJsonPrimitive()) {
            return dflt;
        }
        String s = e.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static JsonObject obj(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ex) {
                return new JsonObject();
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A list of texts from an array of strings or numbers, or from one comma-separated text. */
    public static List<String> strings(JsonObject o, String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = first(o, keys);
        if (e == null) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                } else if (x.isJsonObject()) {
                    out.add(str(x.getAsJsonObject(), "userId", "id"));
                }
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    public static List<JsonObject> objects(JsonObject o, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = first(o, keys);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    public static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static JsonElement first(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) {
                return e;
            }
        }
        return null;
    }

    /** Time as the client writes and parses it (DateUtils.formatIsoMillis). */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(millis));
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }
}
