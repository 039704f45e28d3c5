/*
 * Stand-in for the IM server (see StandInServer): the session and chat requests. Connect gives a
 * session; Auth by token, or by mobile and password, names the user of the connection (and kicks
 * another device of the same kind); Message is acknowledged with its id and pushed to the receiver,
 * or to every other member of a group, and waits for an offline receiver; GetOfflineMessageList
 * hands the waiting envelopes over; SyncMsgStatus marks them read and tells the user's other
 * devices; ForceExit ends the user's PC session.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImChat {
    /** Message refusals (MessageRequest ack codes the client handles). */
    public static final int CODE_BLACKED = 635, CODE_NOT_IN_GROUP = 643;

    private final StandInServer server;
    /** Every chat message the server took, oldest first (areas read it, e.g. a space's room). */
    final List<JsonObject> history = new ArrayList<>();

    ImChat(StandInServer server) {
        this.server = server;
    }

    void register(ImServer im) {
        im.on(1001, "Connect", this::connect);
        im.on(1002, "Auth", this::auth);
        im.on(1003, "Message", this::message);
        im.on(1030, "GetOfflineMessageList", this::offline);
        im.on(1031, "SyncMsgStatus", this::syncMsgStatus);
        im.on(1082, "ForceExit", this::forceExit);
        im.on(1083, "ExitNotify", c -> c.silent());
        im.on(1100, "SysNotify", c -> c.silent());
        im.on(1081, "QRCancel", c -> c.silent());
    }

    private void connect(ImServer.Call c) {
        String session = UUID.randomUUID().toString().replace("-", "");
        if (c.conn != null) {
            c.conn.session = session;
            c.conn.deviceId = Json.str(c.data, "deviceId");
        }
        c.reply(Json.obj("session", session, "time", "0"));
    }

    private void auth(ImServer.Call c) {
        State st = c.state;
        JsonObject d = c.data;
        String deviceId = Json.str(d, "deviceId", "imei");
        State.User u;
        if (Json.has(d, "token") && !Json.str(d, "token").isEmpty()) {
            u = st.userByToken(Json.str(d, "token"));
            if (u == null) {
                c.fail(401, "登录已过期,请重新登录");
                return;
            }
            if (server.kicked(u, deviceId)) {
                c.fail(403, "账号已在其他设备登录");
                c.reply.add("data", Json.obj("lastLoginTime", Json.time(u.lastLoginTime)));
                return;
            }
        } else {
            u = st.findUser(Json.str(d, "mobile"));
            if (u == null || !State.passwordMatches(u, Json.str(d, "password"))) {
                c.fail(401, "用户名或密码错误");
                return;
            }
            server.clearKick(u, deviceId);
        }
        int resourceType = Json.integer(d, 2, "resourceType");
        String previousLogin = u.lastLoginTime == 0 ? "" : Json.time(u.lastLoginTime);
        if (c.conn != null) {
            for (ImServer.Conn other : c.im.connections(u.id)) {
                if (other != c.conn && other.resourceType == resourceType && !other.deviceId.equals(deviceId)) {
                    server.kickDevice(u, other);
                }
            }
            c.conn.userId = u.id;
            c.conn.deviceId = deviceId;
            c.conn.resourceType = resourceType;
        }
        c.userId = u.id;
        u.deviceId = deviceId;
        u.lastLoginTime = System.currentTimeMillis();
        boolean pcOnline = UserApi.pcOnline(st, u.id);
        for (ImServer.Conn other : c.im.connections(u.id)) {
            pcOnline |= other.resourceType == 1;
        }
        c.reply(Json.obj("imei", deviceId, "token", u.token, "pcStatus", pcOnline ? 2 : 0,
                "lastLoginTime", previousLogin, "userId", u.id));
    }

    private void message(ImServer.Call c) {
        State st = c.state;
        JsonObject d = c.data;
        String type = Json.str(d, "type");
        String time = Json.now();
        JsonObject ack = c.req.deepCopy();
        ack.addProperty("time", time);
        ack.addProperty("code", 0);
        ack.addProperty("error", "");
        ack.addProperty("response", true);
        ack.addProperty("syncMsg", 0);
        JsonObject push = c.req.deepCopy();
        push.addProperty("from", c.userId);
        push.addProperty("time", time);
        push.addProperty("code", 0);
        push.addProperty("error", "");
        push.addProperty("response", false);
        push.addProperty("syncMsg", 0);
        push.addProperty("read", 0);
        JsonObject pushData = Json.obj(push, "data");
        JsonObject sender = Json.obj(pushData, "senderInfo");
        State.User me = c.user();
        if (Json.str(sender, "userName").isEmpty()) {
            sender.addProperty("userName", me.name());
        }
        if (Json.str(sender, "photo").isEmpty()) {
            sender.addProperty("photo", me.photo());
        }
        pushData.add("senderInfo", sender);
        push.add("data", pushData);
        List<String> receivers = new ArrayList<>();
        if ("groupChat".equals(type)) {
            String groupId = Json.str(Json.obj(d, "groupInfo"), "groupId");
            State.Group g = st.group(groupId);
            if (g == null || !g.members.containsKey(c.userId)) {
                refuse(c, ack, CODE_NOT_IN_GROUP, "你不在该群中");
                return;
            }
            JsonObject groupInfo = Json.obj(d, "groupInfo");
            groupInfo.addProperty("groupName", Json.str(g.info, "groupName"));
            Json.obj(push, "data").add("groupInfo", groupInfo);
            for (String member : g.members.keySet()) {
                if (!member.equals(c.userId)) {
                    receivers.add(member);
                }
            }
        } else if ("space".equals(type)) {
            String spaceId = Json.str(Json.obj(d, "groupInfo"), "groupId");
            if (st.user(spaceId) != null && !spaceId.equals(c.userId)) {
                receivers.add(spaceId);
            }
        } else {
            String to = Json.str(c.req, "to");
            if (st.user(to) == null) {
                refuse(c, ack, 404, "用户不存在");
                return;
            }
            if (st.isBlackedBy(to, c.userId)) {
                refuse(c, ack, CODE_BLACKED, "消息已发出，但被对方拒收了");
                return;
            }
            receivers.add(to);
        }
        JsonObject kept = push.deepCopy();
        history.add(kept);
        for (String r : receivers) {
            c.im.push(r, push);
        }
        JsonObject own = push.deepCopy();
        own.addProperty("to", Json.str(c.req, "to"));
        own.addProperty("syncMsg", 1);
        own.addProperty("read", 1);
        for (ImServer.Conn other : c.im.connections(c.userId)) {
            if (other != c.conn) {
                c.im.deliver(other, own);
            }
        }
        c.reply = ack;
    }

    private static void refuse(ImServer.Call c, JsonObject ack, int code, String error) {
        ack.addProperty("code", code);
        ack.addProperty("error", error);
        c.reply = ack;
    }

    private void offline(ImServer.Call c) {
        int count = Json.integer(c.data, 100, "count");
        List<JsonObject> items = c.state.takeOffline(c.userId, count);
        JsonArray a = new JsonArray();
        for (JsonObject env : items) {
            a.add(env);
            if (c.conn != null) {
                c.conn.unconfirmed.put(Json.str(env, "id"), env);
            }
        }
        c.reply(Json.obj("devType", Json.integer(c.data, 2, "devType"), "time", Json.now(), "count", items.size(),
                "items", a));
    }

    private void syncMsgStatus(ImServer.Call c) {
        String groupId = Json.str(c.data, "groupId");
        String partnerId = Json.str(c.data, "partnerId");
        boolean group = !groupId.isEmpty() && !"0".equals(groupId);
        for (JsonObject env : c.state.offline.getOrDefault(c.userId, new ArrayList<>())) {
            if (Json.integer(env, 0, "apiId") != 1003) {
                continue;
            }
            JsonObject d = Json.obj(env, "data");
            boolean match = group ? groupId.equals(Json.str(Json.obj(d, "groupInfo"), "groupId"))
                    : partnerId.equals(Json.str(env, "from")) && !"groupChat".equals(Json.str(d, "type"));
            if (match) {
                env.addProperty("read", 1);
            }
        }
        JsonObject push = c.im.envelope(1031, c.userId, c.userId, c.data.deepCopy());
        push.addProperty("syncMsg", 1);
        for (ImServer.Conn other : c.im.connections(c.userId)) {
            if (other != c.conn) {
                c.im.deliver(other, push);
            }
        }
        c.reply(null);
    }

    /** The phone ends the PC session: PC links close, and the phones hear ExitNotify (PC offline). */
    private void forceExit(ImServer.Call c) {
        UserApi.pcExit(c.state, c.userId);
        for (ImServer.Conn other : c.im.connections(c.userId)) {
            if (other.resourceType == 1) {
                other.close();
            } else {
                other.send(c.im.envelope(1083, c.userId, c.userId,
                        Json.obj("userId", c.userId, "type", 2, "resourceType", 1)));
            }
        }
        c.reply(Json.obj("userId", c.userId));
    }
}
