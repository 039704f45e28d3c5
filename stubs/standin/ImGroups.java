/*
 * Stand-in for the IM server (see StandInServer): groups. Create, invite, join requests and their
 * acceptance (joinAuthType 2 lets anyone in, any other type asks the owner and admins), members and
 * admins, exit and removal, dismissal, group settings (name, introduction, photo, join verification)
 * and each member's settings in a group (nickname, top, do-not-disturb). Every change is pushed to
 * the members it concerns, with the apiId of the request that made it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImGroups {

    void register(ImServer im) {
        im.on(1006, "GetMember", this::getMember);
        im.on(1007, "GetMemberList", this::memberList);
        im.on(1008, "GetAdminList", this::adminList);
        im.on(1012, "CreateGroup", this::create);
        im.on(1013, "UpdateGroup", this::update);
        im.on(1014, "GetMyGroupList", this::myGroups);
        im.on(1023, "JoinGroup", this::join);
        im.on(1024, "JoinGroupAccepted", this::joinAccepted);
        im.on(1025, "InviteJoinGroup", this::invite);
        im.on(1026, "ExitGroup", this::exit);
        im.on(1027, "SetMemberPower", this::setPower);
        im.on(1028, "GetGroup", this::getGroup);
        im.on(1029, "UpdateUserSetsInGroup", this::memberSet);
        im.on(1040, "DismissGroup", this::dismiss);
    }

    private static State.Group group(ImServer.Call c) {
        String id = Json.str(c.data, "groupId");
        return c.state.group(id.isEmpty() ? Json.str(c.req, "to") : id);
    }

    /** Pushes data to every member of the group but the acting user (and to the extra users). */
    private static void pushMembers(ImServer.Call c, State.Group g, int apiId, JsonObject data, Iterable<String> extra) {
        Set<String> to = new LinkedHashSet<>(g.members.keySet());
        if (extra != null) {
            for (String e : extra) {
                to.add(e);
            }
        }
        to.remove(c.userId);
        for (String m : to) {
            c.push(m, apiId, data.deepCopy());
        }
    }

    private void create(ImServer.Call c) {
        State st = c.state;
        State.User owner = c.user();
        List<String> ids = new ArrayList<>();
        for (String id : Json.strings(c.data, "items")) {
            if (st.user(id) != null && !id.equals(owner.id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            c.fail(400, "请选择群成员");
            return;
        }
        StringBuilder name = new StringBuilder(owner.name());
        for (int i = 0; i < ids.size() && i < 2; i++) {
            name.append(name.length() > 0 ? "、" : "").append(st.user(ids.get(i)).name());
        }
        State.Group g = st.createGroup(owner, name.toString(), Json.str(c.data, "groupPhoto"));
        for (String id : ids) {
            State.Member m = new State.Member(id, State.POWER_MEMBER);
            m.auditUserId = owner.id;
            g.members.put(id, m);
        }
        JsonObject data = Json.obj("groupName", Json.str(g.info, "groupName"), "groupId", g.id,
                "groupPhoto", Json.str(g.info, "groupPhoto"), "items", st.memberBeans(g));
        pushMembers(c, g, 1012, data, null);
        c.reply(data);
    }

    private void update(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null || !g.isAdmin(c.userId)) {
            c.fail(g == null ? 404 : 403, g == null ? "群不存在" : "没有权限");
            return;
        }
        String content = Json.str(c.data, "content");
        switch (Json.integer(c.data, 0, "setType")) {
            case 1:
                g.info.addProperty("groupName", content);
                break;
            case 2:
                g.info.addProperty("groupIntroduction", content);
                break;
            case 3:
                g.info.addProperty("groupPhoto", content);
                break;
            case 4:
                if (!"0".equals(content)) {
                    g.info.addProperty("joinAuthType", Integer.parseInt(content));
                }
                break;
            case 5:
                g.info.addProperty("groupLabel", content);
                break;
            default:
                c.fail(400, "未知设置");
                return;
        }
        JsonObject data = c.data.deepCopy();
        data.addProperty("groupId", g.id);
        data.addProperty("userId", c.userId);
        pushMembers(c, g, 1013, data, null);
        c.reply(data);
    }

    private void myGroups(ImServer.Call c) {
        JsonArray owner = new JsonArray(), admin = new JsonArray(), join = new JsonArray();
        for (State.Group g : c.state.groups.values()) {
            State.Member m = g.members.get(c.userId);
            if (m != null) {
                (m.userPower == State.POWER_OWNER ? owner : m.userPower == State.POWER_ADMIN ? admin : join)
                        .add(c.state.groupBean(g, c.userId));
            }
        }
        c.reply(Json.obj("userId", c.userId, "version", "1",
                "items", Json.obj("ownerGroup", owner, "adminGroup", admin, "joinGroup", join)));
    }

    private void getGroup(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null) {
            c.fail(404, "群不存在");
            return;
        }
        c.reply(Json.obj("userIsInGroup", g.members.containsKey(c.userId), "item", c.state.groupBean(g, c.userId)));
    }

    private void memberList(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null) {
            c.fail(404, "群不存在");
            return;
        }
        String keyword = Json.str(c.data, "keyword");
        JsonArray items = new JsonArray();
        for (State.Member m : g.members.values()) {
            JsonObject bean = c.state.memberBean(g, m);
            if (keyword.isEmpty() || Json.str(bean, "userName").contains(keyword) || m.memoInGroup.contains(keyword)) {
                items.add(bean);
            }
        }
        c.reply(Json.obj("groupId", g.id, "items", items));
    }

    private void getMember(ImServer.Call c) {
        State.Group g = group(c);
        String id = Json.str(c.data, "partnerId");
        State.Member m = g == null ? null : g.members.get(id.isEmpty() ? c.userId : id);
        if (m == null) {
            c.fail(404, "不是群成员");
            return;
        }
        c.reply(Json.obj("user", c.state.memberBean(g, m)));
    }

    private void adminList(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null) {
            c.fail(404, "群不存在");
            return;
        }
        List<JsonObject> all = new ArrayList<>();
        for (State.Member m : g.members.values()) {
            if (m.userPower >= State.POWER_ADMIN) {
                all.add(c.state.memberBean(g, m));
            }
        }
        JsonObject page = ImContacts.page(c, all);
        page.addProperty("groupId", g.id);
        c.reply(page);
    }

    private void addMember(ImServer.Call c, State.Group g, String userId, String by) {
        State.Member m = new State.Member(userId, State.POWER_MEMBER);
        m.auditUserId = by;
        g.members.put(userId, m);
    }

    private void join(ImServer.Call c) {
        State.Group g = group(c);
        State.User u = c.user();
        if (g == null) {
            c.fail(404, "群不存在");
            return;
        }
        JsonObject data = Json.obj("isAccepted", false, "groupId", g.id, "userId", u.id,
                "remark", Json.str(c.data, "remark"), "userName", u.name(), "photo", u.photo(),
                "inviteUserId", Json.str(c.data, "inviteUserId"), "inviteId", Json.str(c.data, "inviteId"));
        if (g.members.containsKey(u.id)) {
            data.addProperty("isAccepted", true);
            c.reply(data);
            return;
        }
        String inviter = Json.str(c.data, "inviteUserId");
        if (Json.integer(g.info, 1, "joinAuthType") == 2 || g.isAdmin(inviter)) {
            addMember(c, g, u.id, inviter.isEmpty() ? u.id : inviter);
            data.addProperty("isAccepted", true);
            JsonObject accepted = Json.obj("groupId", g.id, "memberId", u.id, "adminId", inviter, "userName", u.name(),
                    "photo", u.photo(), "auditStatus", 1, "auditRemark", "");
            pushMembers(c, g, 1024, accepted, null);
            c.reply(data);
            return;
        }
        g.joinRequests.removeIf(r -> Json.str(r, "userId").equals(u.id));
        g.joinRequests.add(data.deepCopy());
        for (State.Member m : g.members.values()) {
            if (m.userPower >= State.POWER_ADMIN) {
                c.push(m.userId, 1023, data.deepCopy());
            }
        }
        c.reply(data);
    }

    private void joinAccepted(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null || !g.isAdmin(c.userId)) {
            c.fail(g == null ? 404 : 403, g == null ? "群不存在" : "没有权限");
            return;
        }
        String memberId = Json.str(c.data, "memberId");
        JsonObject request = null;
        for (JsonObject r : g.joinRequests) {
            if (Json.str(r, "userId").equals(memberId)) {
                request = r;
            }
        }
        State.User member = c.state.user(memberId);
        if (request == null || member == null) {
            c.fail(404, "入群申请不存在");
            return;
        }
        g.joinRequests.remove(request);
        int status = Json.integer(c.data, 1, "auditStatus");
        JsonObject data = Json.obj("groupId", g.id, "memberId", memberId, "adminId", c.userId,
                "userName", member.name(), "photo", member.photo(), "auditStatus", status,
                "auditRemark", Json.str(c.data, "auditRemark"));
        if (status == 1) {
            addMember(c, g, memberId, c.userId);
            pushMembers(c, g, 1024, data, null);
        } else {
            c.push(memberId, 1024, data.deepCopy());
        }
        c.reply(data);
    }

    private void invite(ImServer.Call c) {
        State st = c.state;
        State.Group g = group(c);
        State.User inviter = c.user();
        if (g == null || !g.members.containsKey(inviter.id)) {
            c.fail(g == null ? 404 : ImChat.CODE_NOT_IN_GROUP, g == null ? "群不存在" : "你不在该群中");
            return;
        }
        boolean direct = g.isAdmin(inviter.id) || Json.integer(g.info, 1, "joinAuthType") == 2;
        List<String> added = new ArrayList<>();
        for (String id : Json.strings(c.data, "userIds")) {
            State.User u = st.user(id);
            if (u == null || g.members.containsKey(id)) {
                continue;
            }
            if (direct) {
                addMember(c, g, id, inviter.id);
            } else {
                g.joinRequests.removeIf(r -> Json.str(r, "userId").equals(id));
                JsonObject r = Json.obj("isAccepted", false, "groupId", g.id, "userId", id, "remark", "",
                        "userName", u.name(), "photo", u.photo(), "inviteUserId", inviter.id);
                g.joinRequests.add(r);
                for (State.Member m : g.members.values()) {
                    if (m.userPower >= State.POWER_ADMIN) {
                        c.push(m.userId, 1023, r.deepCopy());
                    }
                }
            }
            added.add(id);
        }
        JsonObject data = Json.obj("userIds", added, "groupId", g.id, "InviteUserId", inviter.id,
                "groupName", Json.str(g.info, "groupName"), "groupPhoto", Json.str(g.info, "groupPhoto"),
                "groupIntroduction", Json.str(g.info, "groupIntroduction"), "inviteUserPhoto", inviter.photo(),
                "inviteUserName", inviter.name());
        if (direct && !added.isEmpty()) {
            pushMembers(c, g, 1025, data, null);
        }
        c.reply(data);
    }

    private void exit(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null || !g.members.containsKey(c.userId)) {
            c.fail(g == null ? 404 : ImChat.CODE_NOT_IN_GROUP, g == null ? "群不存在" : "你不在该群中");
            return;
        }
        List<String> ids = Json.strings(c.data, "userIds");
        if (ids.isEmpty()) {
            ids.add(c.userId);
        }
        boolean self = ids.size() == 1 && ids.get(0).equals(c.userId);
        if (!self) {
            for (String id : ids) {
                State.Member m = g.members.get(id);
                if (m != null && (m.userPower == State.POWER_OWNER
                        || (m.userPower == State.POWER_ADMIN && !g.ownerId().equals(c.userId))
                        || !g.isAdmin(c.userId))) {
                    c.fail(403, "没有权限");
                    return;
                }
            }
        }
        List<String> removed = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            if (g.members.remove(id) != null) {
                removed.add(id);
                names.add(c.state.user(id).name());
            }
        }
        if (self && g.ownerId().equals(c.userId) && !g.members.isEmpty()) {
            State.Member next = g.members.values().stream().filter(m -> m.userPower == State.POWER_ADMIN)
                    .findFirst().orElse(g.members.values().iterator().next());
            next.userPower = State.POWER_OWNER;
            g.info.addProperty("groupOwnerId", next.userId);
        }
        if (g.members.isEmpty()) {
            c.state.groups.remove(g.id);
        }
        JsonArray ids2 = new JsonArray();
        for (String id : removed) {
            ids2.add(Integer.parseInt(id));
        }
        JsonObject data = Json.obj("groupId", g.id, "adminId", self ? "" : c.userId, "userIds", ids2,
                "userNames", names);
        pushMembers(c, g, 1026, data, removed);
        c.reply(data);
    }

    private void setPower(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null || !g.ownerId().equals(c.userId)) {
            c.fail(g == null ? 404 : 403, g == null ? "群不存在" : "没有权限");
            return;
        }
        String type = Json.str(c.data, "type");
        boolean admin = "admin".equals(type);
        List<String> changed = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : Json.strings(c.data, "userIds")) {
            State.Member m = g.members.get(id);
            if (m != null && m.userPower != State.POWER_OWNER) {
                m.userPower = admin ? State.POWER_ADMIN : State.POWER_MEMBER;
                changed.add(id);
                names.add(c.state.user(id).name());
            }
        }
        JsonArray ids = new JsonArray();
        for (String id : changed) {
            ids.add(Integer.parseInt(id));
        }
        JsonObject data = Json.obj("adminId", c.userId, "groupId", g.id, "type", type, "userIds", ids,
                "userNames", names);
        pushMembers(c, g, 1027, data, null);
        c.reply(data);
    }

    private void memberSet(ImServer.Call c) {
        State.Group g = group(c);
        State.Member m = g == null ? null : g.members.get(c.userId);
        if (m == null) {
            c.fail(g == null ? 404 : ImChat.CODE_NOT_IN_GROUP, g == null ? "群不存在" : "你不在该群中");
            return;
        }
        String content = Json.str(c.data, "content");
        int setType = Json.integer(c.data, 0, "setType");
        switch (setType) {
            case 1:
                m.memoInGroup = content;
                break;
            case 2:
                m.topTime = "1".equals(content) ? Json.now() : "";
                break;
            case 3:
                m.doNotDisturb = "1".equals(content);
                break;
            default:
                c.fail(400, "未知设置");
                return;
        }
        JsonObject data = c.data.deepCopy();
        data.addProperty("userId", c.userId);
        data.addProperty("groupId", g.id);
        if (setType == 1) {
            pushMembers(c, g, 1029, data, null);
        }
        c.reply(data);
    }

    private void dismiss(ImServer.Call c) {
        State.Group g = group(c);
        if (g == null || !g.ownerId().equals(c.userId)) {
            c.fail(g == null ? 404 : 403, g == null ? "群不存在" : "只有群主可以解散群");
            return;
        }
        JsonObject data = Json.obj("ownerId", c.userId, "groupId", g.id);
        pushMembers(c, g, 1040, data, null);
        c.state.groups.remove(g.id);
        c.reply(data);
    }
}
