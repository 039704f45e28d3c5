/*
 * Stand-in for the Dynamic, Square and Public label endpoints of the HTTP API (see StandInServer),
 * and for the dynamic notices of the IM protocol (PublishDynamic 1071, PublishComment 1072):
 * dynamics, replies, praises, shares, backgrounds, labels, skips and reports live in this area's
 * state, and every answer is read from it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicApi implements StandInServer.Area {
    static final int MAX_USER_LABELS = 8;

    static class Dyn {
        int id;
        String userId;
        int type;
        String forwardId;
        String content;
        final List<Integer> labIds = new ArrayList<>();
        long created;
        boolean deleted;
        int shareNum;
        final Set<String> sharedBy = new HashSet<>();
        final Set<String> skippedBy = new HashSet<>();
    }

    static class Reply {
        int id;
        int dynamicId;
        String userId;
        /** 0 a comment, 1 a praise */
        int type;
        String content = "";
        String atUserId = "";
        long time;
        boolean deleted;
        boolean firstPraise;
    }

    /** This area's state. */
    public static class Store {
        final Map<Integer, Dyn> dynamics = new LinkedHashMap<>();
        final Map<Integer, Reply> replies = new LinkedHashMap<>();
        /** "userId:dynamicId" of every praise ever given, for CheckFirstPraised. */
        final Set<String> praisedOnce = new HashSet<>();
        final Map<String, String> backgrounds = new HashMap<>();
        final Map<String, List<Integer>> userLabels = new HashMap<>();
        /** "userId:label" to the hot-list dynamics served to that user since the last login, in the order served (historyId = place + 1). */
        final Map<String, List<Integer>> served = new HashMap<>();
        final List<JsonObject> reports = new ArrayList<>();
        /** The label catalog: interest labels, dynamic report reasons, PC report reasons, skip reasons. */
        final Map<Integer, String> interestLabels = new LinkedHashMap<>();
        final Map<Integer, String> dyAccusationLabels = new LinkedHashMap<>();
        final Map<Integer, String> pcAccusationLabels = new LinkedHashMap<>();
        final Map<Integer, String> notSeeLabels = new LinkedHashMap<>();

        public Store() {
            String[] interest = {"美食", "旅行", "摄影", "音乐", "运动", "电影", "读书", "宠物"};
            for (int i = 0; i < interest.length; i++) {
                interestLabels.put(i + 1, interest[i]);
            }
            dyAccusationLabels.put(301, "广告");
            dyAccusationLabels.put(302, "色情");
            dyAccusationLabels.put(303, "诈骗");
            pcAccusationLabels.put(401, "骚扰");
            pcAccusationLabels.put(402, "冒充他人");
            notSeeLabels.put(501, "不感兴趣");
            notSeeLabels.put(502, "看过了");
        }
    }

    @Override
    public void register(StandInServer server) {
        HttpApi h = server.http();
        h.route("/Dynamic/AddMyDynamic", this::addDynamic);
        h.route("/Dynamic/GetAllDynamicByUserId", this::attentionList);
        h.route("/Square/GetHotDynamic", this::hotList);
        h.route("/Dynamic/GetUserDynamicByUserId", this::userDynamics);
        h.route("/Dynamic/GetDynamicByDynamicId", this::dynamicInfo);
        h.route("/Dynamic/DelDynamicByDynamicId", this::deleteDynamic);
        h.route("/Dynamic/AddDynamicReply", this::addReply);
        h.route("/Dynamic/DelReplyByReplyId", this::deleteReply);
        h.route("/Dynamic/DelPraiseByUserId", this::deletePraise);
        h.route("/Dynamic/CheckFirstPraised", this::checkFirstPraised);
        h.route("/Dynamic/GetDynamicAllReply", this::allReplies);
        h.route("/Dynamic/GetDynamicFriendReply", this::friendReplies);
        h.route("/Dynamic/CheckDynamicOrReplyIdExist", this::checkExist);
        h.route("/Dynamic/SharePlusOne", this::share);
        h.route("/Dynamic/SetDynamicBackground", this::setBackground);
        h.route("/Dynamic/VisitorComplain", this::complain);
        h.route("/Square/RecommendUser", this::recommend);
        h.route("/Public/GetCommonLabels", this::commonLabels);
        h.route("/Public/UserSquareLabel", this::userLabels);
        h.route("/Public/SetUserSquareLabel", this::setUserLabels);
        server.im().on(1071, "PublishDynamic", this::publishDynamicNotice);
        server.im().on(1072, "PublishComment", this::publishCommentNotice);
    }

    /**
     * For tests: everything this area keeps, as JSON (read under the state's lock):
     * {dynamics:[{dynamicId, userId, dynamicType, forwardId, content, labIds[], deleted, shareNum, skippedBy[]}],
     * replies:[{replyId, dynamicId, userId, replyType, replyContent, replyAtUserId, deleted}],
     * backgrounds:{userId: pic}, userLabels:{userId: [labelId]}, reports:[{userId, dynamicId, reason}]}.
     */
    public static JsonObject snapshot(State state) {
        synchronized (state) {
            Store s = state.area(Store.class);
            List<JsonObject> dyns = new ArrayList<>();
            for (Dyn d : s.dynamics.values()) {
                JsonArray labs = new JsonArray();
                for (Integer id : d.labIds) labs.add(id);
                JsonArray skipped = new JsonArray();
                for (String id : d.skippedBy) skipped.add(id);
                JsonObject o = Json.obj("dynamicId", d.id, "userId", d.userId, "dynamicType", d.type,
                        "forwardId", d.forwardId, "content", d.content, "deleted", d.deleted, "shareNum", d.shareNum);
                o.add("labIds", labs);
                o.add("skippedBy", skipped);
                dyns.add(o);
            }
            List<JsonObject> replies = new ArrayList<>();
            for (Reply r : s.replies.values()) {
                replies.add(Json.obj("replyId", r.id, "dynamicId", r.dynamicId, "userId", r.userId, "replyType", r.type,
                        "replyContent", r.content, "replyAtUserId", r.atUserId, "deleted", r.deleted));
            }
            JsonObject backgrounds = new JsonObject();
            for (Map.Entry<String, String> e : s.backgrounds.entrySet()) backgrounds.addProperty(e.getKey(), e.getValue());
            JsonObject labels = new JsonObject();
            for (Map.Entry<String, List<Integer>> e : s.userLabels.entrySet()) {
                JsonArray a = new JsonArray();
                for (Integer id : e.getValue()) a.add(id);
                labels.add(e.getKey(), a);
            }
            JsonObject o = new JsonObject();
            o.add("dynamics", Json.arr(dyns));
            o.add("replies", Json.arr(replies));
            o.add("backgrounds", backgrounds);
            o.add("userLabels", labels);
            o.add("reports", Json.arr(new ArrayList<>(s.reports)));
            return o.deepCopy();
        }
    }

    // ---- HTTP ----

    private Object addDynamic(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        Dyn d = new Dyn();
        d.id = c.state.serial();
        d.userId = u.id;
        d.type = c.intParam(0, "dynamicType");
        d.forwardId = c.param("forwardId");
        d.content = c.param("content");
        d.created = System.currentTimeMillis();
        if (c.json != null && c.json.has("labIds") && c.json.get("labIds").isJsonArray()) {
            for (com.google.gson.JsonElement e : c.json.getAsJsonArray("labIds")) {
                if (s.interestLabels.containsKey(e.getAsInt())) d.labIds.add(e.getAsInt());
            }
        }
        s.dynamics.put(d.id, d);
        return c.ok("dynamicId", d.id);
    }

    /** The viewer's own dynamics and those of friends and followed users, newest first, 20 a page. */
    private Object attentionList(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        String before = c.param("endTime");
        long beforeMillis = before.isEmpty() ? Long.MAX_VALUE : parse(before);
        List<JsonObject> items = new ArrayList<>();
        for (Dyn d : newestFirst(s)) {
            if (items.size() >= 20) break;
            boolean mine = d.userId.equals(u.id);
            if (!mine && !c.state.isFriend(u.id, d.userId) && !u.attentions.containsKey(d.userId)) continue;
            if (!visible(c.state, d, u) || d.created >= beforeMillis) continue;
            items.add(userDynamic(c.state, s, d, u));
        }
        return c.ok("userAllDynamicList", Json.arr(items));
    }

    /**
     * The square: visible dynamics (of the label, when one is asked for) not yet served to the viewer,
     * the most liked and replied first; a refresh (no rankNo) after the first answers the newest first.
     */
    private Object hotList(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        int label = c.intParam(0, "intrLab");
        int max = c.intParam(20, "maxReadRows");
        List<Integer> served = s.served.computeIfAbsent(u.id + ":" + label, k -> new ArrayList<>());
        boolean newest = c.param("rankNo").isEmpty() && !served.isEmpty();
        final Map<Integer, Integer> heat = new HashMap<>();
        List<Dyn> list = new ArrayList<>();
        for (Dyn d : newestFirst(s)) {
            if (!visible(c.state, d, u) || d.skippedBy.contains(u.id) || served.contains(d.id)) continue;
            if (s.interestLabels.containsKey(label) && !d.labIds.contains(label)) continue;
            heat.put(d.id, count(s, d.id, 1) + count(s, d.id, 0));
            list.add(d);
        }
        if (!newest) Collections.sort(list, (a, b) -> heat.get(b.id) - heat.get(a.id));
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < list.size() && items.size() < max; i++) {
            served.add(list.get(i).id);
            JsonObject o = hotDynamic(c.state, s, list.get(i), u);
            o.addProperty("historyId", served.size());
            items.add(o);
        }
        return c.ok("hotDynamicList", Json.arr(items), "topDynamicList", new JsonArray());
    }

    private Object userDynamics(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        State.User target = c.state.user(c.param("partnerId"));
        if (target == null) return c.fail(-102, "用户不存在");
        int from = c.intParam(0, "fidx");
        int to = c.intParam(20, "eidx");
        List<JsonObject> items = new ArrayList<>();
        int i = 0;
        for (Dyn d : newestFirst(s)) {
            if (!d.userId.equals(target.id) || !visible(c.state, d, u)) continue;
            if (i >= from && i < to) items.add(userDynamic(c.state, s, d, u));
            i++;
        }
        String bg = s.backgrounds.get(target.id);
        return c.ok("userDynamicList", Json.arr(items), "backgroundPic", bg == null ? "" : bg,
                "userName", target.name(), "photo", target.photo(), "sex", Json.integer(target.info, 0, "sex"));
    }

    private Object dynamicInfo(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        Dyn d = s.dynamics.get(c.intParam(0, "dynamicId"));
        List<JsonObject> items = new ArrayList<>();
        if (d != null && visible(c.state, d, u)) items.add(userDynamic(c.state, s, d, u));
        return c.ok("singleList", Json.arr(items));
    }

    private Object deleteDynamic(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Dyn d = c.state.area(Store.class).dynamics.get(c.intParam(0, "dynamicId"));
        if (d == null || d.deleted) return c.fail(1, "动态不存在");
        if (!d.userId.equals(u.id)) return c.fail(1, "只能删除自己的动态");
        d.deleted = true;
        return c.ok();
    }

    private Object addReply(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        Dyn d = s.dynamics.get(c.intParam(0, "dynamicId"));
        if (d == null || !visible(c.state, d, u)) return c.fail(1, "动态不存在");
        Reply r = new Reply();
        r.type = c.intParam(0, "replyType");
        if (r.type == 1) {
            if (praiseOf(s, d.id, u.id) != null) return c.fail(1, "已经点过赞了");
            r.firstPraise = s.praisedOnce.add(u.id + ":" + d.id);
        } else {
            r.content = c.param("replyContent");
            if (r.content.isEmpty()) return c.fail(1, "评论内容为空");
            r.atUserId = c.param("replyAtUserId");
        }
        r.id = c.state.serial();
        r.dynamicId = d.id;
        r.userId = u.id;
        r.time = System.currentTimeMillis();
        s.replies.put(r.id, r);
        return c.ok("replyId", r.id, "isFirstPraised", r.firstPraise);
    }

    private Object deleteReply(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        Reply r = s.replies.get(c.intParam(0, "dynamicReplyId"));
        if (r == null || r.deleted || r.type != 0) return c.fail(1, "评论不存在");
        Dyn d = s.dynamics.get(r.dynamicId);
        if (!r.userId.equals(u.id) && (d == null || !d.userId.equals(u.id))) return c.fail(1, "不能删除他人的评论");
        r.deleted = true;
        return c.ok();
    }

    private Object deletePraise(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Reply r = praiseOf(c.state.area(Store.class), c.intParam(0, "dynamicId"), u.id);
        if (r == null) return c.fail(1, "没有点过赞");
        r.deleted = true;
        return c.ok();
    }

    private Object checkFirstPraised(HttpApi.Call c) {
        Reply r = c.state.area(Store.class).replies.get(c.intParam(0, "dynamicReplyId"));
        if (r == null || r.type != 1) return c.fail(1, "点赞不存在");
        return c.ok("isFirstPraised", r.firstPraise);
    }

    /** The comments of a dynamic after startTime, oldest first. */
    private Object allReplies(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        int dynamicId = c.intParam(0, "dynamicId");
        String start = c.param("startTime");
        long after = start.isEmpty() ? 0 : parse(start);
        int max = c.intParam(100, "maxReadRows");
        List<JsonObject> items = new ArrayList<>();
        for (Reply r : s.replies.values()) {
            if (items.size() >= max) break;
            if (r.dynamicId == dynamicId && r.type == 0 && !r.deleted && r.time > after) {
                items.add(reply(c.state, r, u));
            }
        }
        return c.ok("dynamicReply", Json.arr(items));
    }

    /** The comments of a dynamic written by the viewer or the viewer's friends. */
    private Object friendReplies(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        int dynamicId = c.intParam(0, "dynamicId");
        int max = c.intParam(10, "maxReadRows");
        List<JsonObject> items = new ArrayList<>();
        for (Reply r : s.replies.values()) {
            if (items.size() >= max) break;
            if (r.dynamicId == dynamicId && r.type == 0 && !r.deleted
                    && (r.userId.equals(u.id) || c.state.isFriend(u.id, r.userId))) {
                items.add(reply(c.state, r, u));
            }
        }
        return c.ok("dynamicFriendReply", Json.arr(items));
    }

    /** status 1: the dynamic (type 0) or reply (type 1) still exists, 0: it is gone. */
    private Object checkExist(HttpApi.Call c) {
        Store s = c.state.area(Store.class);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : Json.objects(c.json, "data")) {
            int id = Json.integer(o, 0, "dynamicOrReplyId");
            int type = Json.integer(o, 0, "dynamicOrReplyType");
            boolean exists;
            if (type == 0) {
                Dyn d = s.dynamics.get(id);
                exists = d != null && !d.deleted;
            } else {
                Reply r = s.replies.get(id);
                exists = r != null && !r.deleted;
            }
            items.add(Json.obj("dynamicOrReplyId", id, "dynamicOrReplyType", type, "status", exists ? 1 : 0));
        }
        return c.ok("data", Json.arr(items));
    }

    private Object share(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Dyn d = c.state.area(Store.class).dynamics.get(c.intParam(0, "dynamicId"));
        if (d == null || d.deleted) return c.fail(1, "动态不存在");
        d.shareNum++;
        d.sharedBy.add(u.id);
        return c.ok();
    }

    private Object setBackground(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        String pic = c.param("backgroundPic");
        c.state.area(Store.class).backgrounds.put(u.id, pic);
        u.info.addProperty("dynamicBackground", pic);
        return c.ok();
    }

    /** commitType 1: the user skips the dynamic (no longer in the user's square), 2: reports it. */
    private Object complain(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        Dyn d = s.dynamics.get(c.intParam(0, "dynamicId"));
        if (d == null) return c.fail(1, "动态不存在");
        int type = c.intParam(0, "commitType");
        if (type == 1) {
            d.skippedBy.add(u.id);
        } else if (type == 2) {
            s.reports.add(Json.obj("userId", u.id, "dynamicId", d.id, "reason", c.intParam(0, "reason_code")));
        } else {
            return c.fail(1, "未知操作");
        }
        return c.ok();
    }

    /** Users the viewer neither follows nor has as friends (of the label asked for, if any), the most followed first. */
    private Object recommend(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        int min = c.intParam(0, "min");
        int max = c.intParam(20, "max");
        if (max <= min) max = min + 20;                    // no range asked for: one page of 20
        int label = c.intParam(0, "intrLab");              // a catalog label: its users only
        List<State.User> list = new ArrayList<>();
        for (State.User o : c.state.users.values()) {
            if (o.id.equals(u.id) || u.attentions.containsKey(o.id) || c.state.isFriend(u.id, o.id)) continue;
            List<Integer> labels = s.userLabels.get(o.id);
            if (s.interestLabels.containsKey(label) && (labels == null || !labels.contains(label))) continue;
            list.add(o);
        }
        final Map<String, Integer> fans = new HashMap<>();
        for (State.User o : list) fans.put(o.id, SpaceApi.fans(c.state, o.id));
        Collections.sort(list, (a, b) -> fans.get(b.id) - fans.get(a.id));
        List<JsonObject> items = new ArrayList<>();
        for (int i = min; i < list.size() && i < max; i++) {
            State.User o = list.get(i);
            List<Integer> labels = s.userLabels.get(o.id);
            StringBuilder ids = new StringBuilder(), names = new StringBuilder();
            if (labels != null) {
                for (Integer id : labels) {
                    ids.append(ids.length() > 0 ? "," : "").append(id);
                    names.append(names.length() > 0 ? "," : "").append(s.interestLabels.get(id));
                }
            }
            items.add(Json.obj("userId", o.id, "userName", o.name(), "photo", o.photo(), "intrLab", ids.toString(),
                    "intrLabName", names.toString(), "fans_num", String.valueOf(fans.get(o.id)), "isAttention", false));
        }
        return c.ok("recommUserList", Json.arr(items));
    }

    private Object commonLabels(HttpApi.Call c) {
        Store s = c.state.area(Store.class);
        return c.ok("interestLabels", labels(s.interestLabels, null), "dyAccusationLabels", labels(s.dyAccusationLabels, null),
                "pcAccusationLabels", labels(s.pcAccusationLabels, null), "notSeeLabels", labels(s.notSeeLabels, null));
    }

    private Object userLabels(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        State.User target = c.state.user(c.param("userId"));
        List<Integer> ids = s.userLabels.get(target == null ? u.id : target.id);
        return c.ok("maxCount", MAX_USER_LABELS, "interestlabs", labels(s.interestLabels, ids == null ? new ArrayList<Integer>() : ids));
    }

    /** Keeps the catalog's labels in the order of their rank, at most MAX_USER_LABELS. */
    private Object setUserLabels(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) return c.fail(403, "登录已过期,请重新登录");
        Store s = c.state.area(Store.class);
        List<JsonObject> given = new ArrayList<>(Json.objects(c.json, "labels"));
        Collections.sort(given, (a, b) -> Json.integer(a, 0, "rank") - Json.integer(b, 0, "rank"));
        List<Integer> ids = new ArrayList<>();
        for (JsonObject o : given) {
            int id = Json.integer(o, 0, "labId");
            if (s.interestLabels.containsKey(id) && !ids.contains(id) && ids.size() < MAX_USER_LABELS) ids.add(id);
        }
        s.userLabels.put(u.id, ids);
        return c.ok();
    }

    // ---- IM ----

    /** A new dynamic (type 0) or a deleted one (type 5): the author's friends are told. */
    private void publishDynamicNotice(ImServer.Call call) {
        State.User u = call.user();
        if (u == null) return;
        call.reply(null);
        for (State.Link l : u.links.values()) {
            if (call.state.isFriend(u.id, l.partnerId)) call.push(l.partnerId, 1071, call.data.deepCopy());
        }
    }

    /** A comment, a reply or a praise: the dynamic's author, and the user replied to, are told. */
    private void publishCommentNotice(ImServer.Call call) {
        State.User u = call.user();
        if (u == null) return;
        call.reply(null);
        Dyn d = call.state.area(Store.class).dynamics.get(Json.integer(call.data, 0, "dynamicId"));
        if (d == null || d.deleted) return;
        Set<String> to = new HashSet<>();
        to.add(d.userId);
        String at = Json.str(call.data, "replyAtUserId");
        if (call.state.user(at) != null) to.add(at);
        to.remove(u.id);
        for (String id : to) call.push(id, 1072, call.data.deepCopy());
    }

    // ---- beans ----

    private static JsonObject userDynamic(State st, Store s, Dyn d, State.User viewer) {
        JsonObject o = base(st, s, d, viewer);
        o.addProperty("praised", praiseOf(s, d.id, viewer.id) != null ? 1 : 0);
        o.addProperty("shared", d.sharedBy.contains(viewer.id) ? 1 : 0);
        o.addProperty("friendType", st.isFriend(viewer.id, d.userId) ? 1 : 0);
        return o;
    }

    private static JsonObject hotDynamic(State st, Store s, Dyn d, State.User viewer) {
        JsonObject o = base(st, s, d, viewer);
        o.addProperty("praised", praiseOf(s, d.id, viewer.id) != null);
        o.addProperty("shared", d.sharedBy.contains(viewer.id));
        boolean self = d.userId.equals(viewer.id) || st.isFriend(viewer.id, d.userId);
        o.addProperty("followType", self ? 2 : viewer.attentions.containsKey(d.userId) ? 1 : 0);
        o.addProperty("top", false);
        List<JsonObject> latest = new ArrayList<>();
        for (Reply r : s.replies.values()) {
            if (r.dynamicId == d.id && r.type == 0 && !r.deleted) latest.add(reply(st, r, viewer));
        }
        o.add("dynamicReply", Json.arr(latest.subList(Math.max(0, latest.size() - 3), latest.size())));
        return o;
    }

    private static JsonObject base(State st, Store s, Dyn d, State.User viewer) {
        State.User author = st.user(d.userId);
        StringBuilder names = new StringBuilder();
        for (Integer id : d.labIds) names.append(names.length() > 0 ? "," : "").append(s.interestLabels.get(id));
        return Json.obj("dynamicId", d.id, "userId", Integer.parseInt(d.userId),
                "userName", author == null ? "" : author.name(), "photo", author == null ? "" : author.photo(),
                "dynamicType", d.type, "content", d.content, "createTime", time(d.created), "lastUpdateTime", time(d.created),
                "praiseNum", count(s, d.id, 1), "replyNum", count(s, d.id, 0), "shareNum", d.shareNum,
                "labNames", names.toString(), "linkType", 0);
    }

    private static JsonObject reply(State st, Reply r, State.User viewer) {
        State.User author = st.user(r.userId);
        State.User at = st.user(r.atUserId);
        return Json.obj("dynamicId", r.dynamicId, "dynamicReplyId", r.id, "replyUserId", Integer.parseInt(r.userId),
                "replyUserName", author == null ? "" : author.name(), "replyPhoto", author == null ? "" : author.photo(),
                "replyAtUserId", r.atUserId, "replyAtUserName", at == null ? "" : at.name(),
                "replyContent", r.content, "replyTime", time(r.time),
                "isStranger", !r.userId.equals(viewer.id) && !st.isFriend(viewer.id, r.userId));
    }

    private static JsonArray labels(Map<Integer, String> catalog, List<Integer> ids) {
        List<JsonObject> items = new ArrayList<>();
        List<Integer> order = ids == null ? new ArrayList<>(catalog.keySet()) : ids;
        for (int i = 0; i < order.size(); i++) {
            items.add(Json.obj("labelId", order.get(i), "labelName", catalog.get(order.get(i)), "rank", i));
        }
        return Json.arr(items);
    }

    // ---- rules ----

    /** Not deleted, and neither side keeps the other from seeing dynamics. */
    private static boolean visible(State st, Dyn d, State.User viewer) {
        if (d.deleted) return false;
        if (d.userId.equals(viewer.id)) return true;
        State.User author = st.user(d.userId);
        return !viewer.notSee.contains(d.userId) && (author == null || !author.cannotSee.contains(viewer.id));
    }

    private static Reply praiseOf(Store s, int dynamicId, String userId) {
        for (Reply r : s.replies.values()) {
            if (r.dynamicId == dynamicId && r.type == 1 && !r.deleted && r.userId.equals(userId)) return r;
        }
        return null;
    }

    private static int count(Store s, int dynamicId, int type) {
        int n = 0;
        for (Reply r : s.replies.values()) {
            if (r.dynamicId == dynamicId && r.type == type && !r.deleted) n++;
        }
        return n;
    }

    private static List<Dyn> newestFirst(Store s) {
        List<Dyn> list = new ArrayList<>(s.dynamics.values());
        Collections.reverse(list);
        return list;
    }

    /** The time format the app reads for dynamics and replies (DateUtils.parseMillis). */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }

    private static long parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(text).getTime();
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }
}
