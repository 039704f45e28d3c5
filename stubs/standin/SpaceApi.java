/*
 * Stand-in for the personal-space endpoints of the HTTP API (see StandInServer): a space's base
 * info, visits, praises, paying attention, the decoration catalogue (types, items, angle images,
 * labels) with pictures in the file store, saving a space's decorations and labels, the space
 * picture, and the space's chat room messages (taken from the chat history).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SpaceApi implements StandInServer.Area {
    /** Decorations a space may hold (GetSpaceBaseInfo.decorateMaxNum). */
    static final int MAX_DECORATES = 10;

    /** One user's space. */
    public static class Space {
        public final Set<String> praises = new LinkedHashSet<>();
        public final Set<String> visitors = new LinkedHashSet<>();
        /** Saved decorations (DecorateInfo), the background first when there is one. */
        public final List<JsonObject> decorates = new ArrayList<>();
        public final List<JsonObject> labels = new ArrayList<>();
    }

    public static class Store {
        final Map<String, Space> spaces = new HashMap<>();
        /** The catalogue: type tree, items by sub type, labels by label type. */
        final JsonArray types = new JsonArray();
        final Map<Integer, List<JsonObject>> items = new HashMap<>();
        final Map<Integer, List<JsonObject>> labels = new HashMap<>();

        /** A user's space; a new one starts with the first background of the catalogue. */
        public Space space(String userId) {
            return spaces.computeIfAbsent(userId, k -> {
                Space space = new Space();
                List<JsonObject> backgrounds = items.get(11);
                if (backgrounds != null && !backgrounds.isEmpty()) {
                    JsonObject bg = backgrounds.get(0).deepCopy();
                    bg.addProperty("decorateUserId", 1);
                    bg.addProperty("commitType", 0);
                    space.decorates.add(bg);
                }
                return space;
            });
        }
    }

    @Override
    public void register(StandInServer server) {
        HttpApi http = server.http();
        http.route("/Space/GetSpaceBaseInfo", this::baseInfo);
        http.route("/Space/AccessSpace", this::access);
        http.route("/Space/PraiseAction", this::praise);
        http.route("/Space/PayAttention", this::attention);
        http.route("/Space/GetAllDecorateTypeInfo", this::types);
        http.route("/Space/GetDecorateInfo", this::items);
        http.route("/Space/GetDecorateAngImg", this::angleImages);
        http.route("/Space/InsertDecorate", this::insert);
        http.route("/Space/UpdateDecorateSpaceLabel", this::save);
        http.route("/Space/GetLabInfo", this::labels);
        http.route("/Space/UpdateSpaceLabel", this::saveLabels);
        http.route("/Space/PullOfflineMessage", this::roomMessages);
        http.route("/User/GetUserSpaceImage", this::spaceImage);
        synchronized (server.state()) {
            catalogue(server.state());
        }
    }

    // the catalogue: backgrounds (type 1) and pendants (type 2), each picture a stored PNG
    private static void catalogue(State st) {
        Store s = st.area(Store.class);
        if (s.types.size() > 0) {
            return;
        }
        Object[][] tree = {{1, "背景", new Object[][]{{11, "纯色", 0xFF6A9FD8}, {12, "暖色", 0xFFE8A05C}}},
                {2, "挂件", new Object[][]{{21, "植物", 0xFF4CAF50}, {22, "动物", 0xFF9C27B0}}}};
        FileApi.Store files = st.area(FileApi.Store.class);
        for (Object[] father : tree) {
            JsonArray subs = new JsonArray();
            for (Object[] sub : (Object[][]) father[2]) {
                int subId = (Integer) sub[0];
                subs.add(Json.obj("decorateTypeId", subId, "decorateTypeName", sub[1], "decorateSubList", new JsonArray()));
                List<JsonObject> list = new ArrayList<>();
                for (int i = 1; i <= 3; i++) {
                    int argb = (Integer) sub[2] - i * 0x101010;
                    String code = files.put("decorate_" + subId + "_" + i + ".png", png(argb, (Integer) father[0] == 1 ? 96 : 48)).code;
                    // the app takes a decoration of type id 1 as the space's background
                    list.add(Json.obj("decorateId", subId * 100 + i, "decorateName", sub[1] + "" + i,
                            "decorateTypeId", (Integer) father[0] == 1 ? 1 : subId,
                            "directFatherTypeId", father[0], "directFatherName", father[1], "type", father[0],
                            "havePicutreSet", 0, "sourceMd5", code, "thumbMd5", code, "thumbMd5Highlight", code,
                            "thumbMd5Entrance", code, "thumbMd5Share", code, "width", 0, "height", 0,
                            "minScaleRatio", 0.5, "maxScaleRatio", 2.0, "imageScaleRatio", 1.0,
                            "decorateAngImgList", Json.arr(java.util.Collections.singletonList(
                                    Json.obj("angImgId", subId * 100 + i, "angImgMd5", code, "angImgMd5Highlight", code, "angImgSeqno", 1)))));
                }
                s.items.put(subId, list);
            }
            s.types.add(Json.obj("decorateTypeId", father[0], "decorateTypeName", father[1], "decorateSubList", subs));
        }
        String[][] labelNames = {{"开心", "宅", "旅行"}, {"音乐", "电影", "美食"}};
        for (int t = 0; t < labelNames.length; t++) {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < labelNames[t].length; i++) {
                list.add(Json.obj("labId", (t + 1) * 10 + i, "labName", labelNames[t][i], "labTypeId", t + 1));
            }
            s.labels.put(t + 1, list);
        }
    }

    /** A solid size x size PNG. */
    static byte[] png(int argb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(argb >> 16 & 0xFF);
                    raw.write(argb >> 8 & 0xFF);
                    raw.write(argb & 0xFF);
                    raw.write(argb >>> 24);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 6)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** How many users pay attention to userId. */
    static int fans(State st, String userId) {
        int fans = 0;
        for (State.User other : st.users.values()) {
            fans += other.attentions.containsKey(userId) ? 1 : 0;
        }
        return fans;
    }

    private Object baseInfo(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String spaceId = c.param("spaceId");
        State.User owner = c.state.user(spaceId.isEmpty() ? me.id : spaceId);
        if (owner == null) {
            return c.fail(404, "用户不存在");
        }
        Space space = c.state.area(Store.class).space(owner.id);
        JsonArray decorates = new JsonArray();
        String bgCategory = "";
        for (JsonObject d : space.decorates) {
            decorates.add(d.deepCopy());
            if (Json.integer(d, 0, "type") == 1) {
                bgCategory = Json.str(d, "directFatherName");
            }
        }
        JsonObject mine = me.attentions.get(owner.id);
        State.Link link = owner.links.get(me.id);
        return c.ok("userId", Integer.parseInt(owner.id), "userName", owner.name(), "photo", owner.photo(),
                "userPartnerName", link == null ? "" : link.remark, "sex", Json.integer(owner.info, 0, "sex"),
                "attentionNum", owner.attentions.size(), "attentioned", mine != null, "fans_num", fans(c.state, owner.id),
                "praiseNum", space.praises.size(), "praised", space.praises.contains(me.id),
                "blacked", c.state.isBlackedBy(owner.id, me.id), "visitorNum", space.visitors.size(),
                "decorateList", decorates, "labList", Json.arr(space.labels), "roomMsgList", Json.arr(room(c, owner.id, 3)),
                "bgCategory", bgCategory, "decorateMaxNum", MAX_DECORATES);
    }

    /** type 1 enters (a visit by someone else is counted), 0 leaves. */
    private Object access(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String spaceId = c.param("spaceId");
        if (c.state.user(spaceId) == null) {
            return c.fail(404, "用户不存在");
        }
        if (c.intParam(0, "type") == 1 && !spaceId.equals(me.id)) {
            c.state.area(Store.class).space(spaceId).visitors.add(me.id);
        }
        return c.ok();
    }

    /** praiseType 1 praises, 0 takes the praise back. */
    private Object praise(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String spaceId = c.param("spaceId");
        if (c.state.user(spaceId) == null) {
            return c.fail(404, "用户不存在");
        }
        Space space = c.state.area(Store.class).space(spaceId);
        if (c.intParam(1, "praiseType") == 1) {
            space.praises.add(me.id);
        } else {
            space.praises.remove(me.id);
        }
        return c.ok("praiseNum", space.praises.size());
    }

    /** Pays attention to the space's owner: the same attention as the IM AddAttention. */
    private Object attention(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String spaceId = c.param("spaceId", "strangerId", "followerId");
        State.User s = c.state.user(spaceId);
        if (s == null || spaceId.equals(me.id)) {
            return c.fail(404, "用户不存在");
        }
        JsonObject a = me.attentions.get(spaceId);
        if (a == null) {
            a = Json.obj("createTime", Json.now(), "strangerId", spaceId, "strangerName", s.name(), "strangerPhoto", s.photo(),
                    "userId", me.id, "attentionStatus", 1, "attentionTopTime", "", "pastStatus", 0, "pastTopTime", "",
                    "sex", Json.integer(s.info, 0, "sex"), "haveChat", false, "endChat", false, "recoverChatTime", "",
                    "strangerLinkId", c.state.serial());
            me.attentions.put(spaceId, a);
            c.server.im().push(spaceId, c.server.im().envelope(1087, me.id, spaceId,
                    Json.obj("code", 0, "item", Json.obj("text", me.name() + "关注了你", "count", fans(c.state, spaceId)))));
        }
        return c.ok("strangerLinkId", Json.integer(a, 0, "strangerLinkId"));
    }

    private Object types(HttpApi.Call c) {
        return c.ok("decorateTypeList", c.state.area(Store.class).types.deepCopy());
    }

    /** Items of a sub type, rows min..max (1-based, max inclusive). */
    private Object items(HttpApi.Call c) {
        List<JsonObject> all = c.state.area(Store.class).items.getOrDefault(c.intParam(0, "decorateTypeId"), new ArrayList<>());
        int min = Math.max(c.intParam(0, "min"), 1), max = c.intParam(all.size(), "max");
        List<JsonObject> page = new ArrayList<>();
        for (int i = min - 1; i < all.size() && i < max; i++) {
            page.add(all.get(i));
        }
        return c.ok("decorateList", Json.arr(page));
    }

    private static JsonObject item(Store s, int decorateId) {
        for (List<JsonObject> list : s.items.values()) {
            for (JsonObject o : list) {
                if (Json.integer(o, 0, "decorateId") == decorateId) {
                    return o;
                }
            }
        }
        return null;
    }

    private Object angleImages(HttpApi.Call c) {
        JsonObject o = item(c.state.area(Store.class), c.intParam(0, "typeId", "decorateId"));
        return c.ok("decorateAngImgList", o == null ? new JsonArray() : o.get("decorateAngImgList").deepCopy());
    }

    /**
     * A decoration placed (or put in place of oldDecorateUserId) in the caller's space: kept with a
     * new id (decorateUserId), the catalogue's fields filling what the request leaves out; a
     * background replaces the earlier one.
     */
    private Object insert(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        Store s = c.state.area(Store.class);
        JsonObject catalogue = item(s, Json.integer(c.json, 0, "decorateId"));
        JsonObject d = catalogue == null ? new JsonObject() : catalogue.deepCopy();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : c.json.entrySet()) {
            if (!e.getValue().isJsonNull() && !"userId".equals(e.getKey())) {
                d.add(e.getKey(), e.getValue());
            }
        }
        int id = c.state.serial();
        d.addProperty("decorateUserId", id);
        d.addProperty("commitType", 0);
        int old = Json.integer(c.json, 0, "oldDecorateUserId");
        boolean background = Json.integer(d, 0, "type") == 1 || Json.integer(d, 0, "decorateTypeId") == 1;
        Space space = s.space(me.id);
        space.decorates.removeIf(o -> old > 0 && Json.integer(o, -1, "decorateUserId") == old
                || background && (Json.integer(o, 0, "type") == 1 || Json.integer(o, 0, "decorateTypeId") == 1));
        space.decorates.add(background ? 0 : space.decorates.size(), d);
        return c.ok("decorateUserId", id);
    }

    /**
     * Saves changes: commitType 1 deletes, 2 and 3 (or a new decorateUserId) replace or add; a
     * background (type 1) replaces the earlier one. A label list, when given, replaces the labels.
     */
    private Object save(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        Space space = c.state.area(Store.class).space(me.id);
        for (JsonObject d : Json.objects(c.json, "decorateList")) {
            int id = Json.integer(d, 0, "decorateUserId");
            if (id == 0) {
                id = c.state.serial();
                d.addProperty("decorateUserId", id);
            }
            final int key = id;
            space.decorates.removeIf(o -> Json.integer(o, -1, "decorateUserId") == key
                    || Json.integer(d, 0, "type") == 1 && Json.integer(o, 0, "type") == 1);
            if (Json.integer(d, 0, "commitType") != 1) {
                d.addProperty("commitType", 0);
                space.decorates.add(Json.integer(d, 0, "type") == 1 ? 0 : space.decorates.size(), d);
            }
        }
        if (c.json.has("labList") && c.json.get("labList").isJsonArray()) {
            space.labels.clear();
            space.labels.addAll(Json.objects(c.json, "labList"));
        }
        return c.ok();
    }

    private Object labels(HttpApi.Call c) {
        return c.ok("labList", Json.arr(c.state.area(Store.class).labels.getOrDefault(c.intParam(1, "typeId"), new ArrayList<>())));
    }

    private Object saveLabels(HttpApi.Call c) {
        State.User me = c.user();
        if (me == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        Space space = c.state.area(Store.class).space(me.id);
        space.labels.clear();
        space.labels.addAll(Json.objects(c.json, "labList"));
        return c.ok();
    }

    /** The room's messages (each as the JSON of its envelope), newest last; at most max of them. */
    private static List<JsonObject> room(HttpApi.Call c, String spaceId, int max) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : c.server.history()) {
            JsonObject d = Json.obj(m, "data");
            if ("space".equals(Json.str(d, "type")) && spaceId.equals(Json.str(Json.obj(d, "groupInfo"), "groupId"))) {
                all.add(Json.obj("item", Json.GSON.toJson(m), "time", Json.str(m, "time")));
            }
        }
        return all.subList(Math.max(0, all.size() - max), all.size());
    }

    /** timeType 1: messages after lastDatetime; else the last maxReadRow messages. */
    private Object roomMessages(HttpApi.Call c) {
        if (c.user() == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        List<JsonObject> msgs = room(c, c.param("spaceId"), Integer.MAX_VALUE);
        // the app writes "yyyy-MM-dd HH:mm:ss.SSS", the chat history keeps ISO times
        String after = c.param("lastDatetime").replace(' ', 'T');
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : msgs) {
            if (c.intParam(0, "timeType") != 1 || Json.str(m, "time").compareTo(after) > 0) {
                out.add(m);
            }
        }
        int max = c.intParam(20, "maxReadRow");
        return c.ok("offlineMsgList", Json.arr(out.subList(Math.max(0, out.size() - max), out.size())));
    }

    /** The space picture shown on the my tab: the background decoration's pictures. */
    private Object spaceImage(HttpApi.Call c) {
        String userId = c.param("userId");
        if (c.state.user(userId) == null) {
            return c.fail(404, "用户不存在");
        }
        for (JsonObject d : c.state.area(Store.class).space(userId).decorates) {
            if (Json.integer(d, 0, "type") == 1) {
                return c.ok("spaceInfo", Json.obj("thumbnail", Json.str(d, "thumbMd5"), "picture", Json.str(d, "sourceMd5"),
                        "outline_picture", Json.str(d, "thumbMd5Entrance"), "card_thumbnail", Json.str(d, "thumbMd5"),
                        "share_thumbnail", Json.str(d, "thumbMd5Share")));
            }
        }
        return c.ok("spaceInfo", Json.obj("thumbnail", "", "picture", "", "outline_picture", "", "card_thumbnail", "", "share_thumbnail", ""));
    }
}
