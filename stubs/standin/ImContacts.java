/*
 * Stand-in for the IM server (see StandInServer): contacts and relations. Friend applications and
 * their acceptance (pushed to the other side), deleting a friend, the black list (as the two flags
 * of linkType that the client keeps), friend settings (top, do-not-disturb, remark), attention to
 * strangers and its pushes, the "not see" lists of dynamics, searching users and matching phone
 * numbers against registered users.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ImContacts {

    void register(ImServer im) {
        im.on(1004, "GetContactsList", this::contacts);
        im.on(1005, "GetBlackList", this::blackList);
        im.on(1011, "UpdateFriendSet", this::updateFriendSet);
        im.on(1015, "AddFriend", this::addFriend);
        im.on(1016, "AddFriendAccepted", this::addFriendAccepted);
        im.on(1018, "ReportFriend", c -> c.reply(null));
        im.on(1019, "DeleteFriend", this::deleteFriend);
        im.on(1020, "UpdateFriendRelation", this::updateRelation);
        im.on(1021, "GetFriendApplyList", this::applyList);
        im.on(1034, "CheckRegisterStatus", this::checkRegisterStatus);
        im.on(1046, "GetAttentionList", this::attentionList);
        im.on(1047, "TopAttentionUser", this::topAttention);
        im.on(1048, "DeleteFriendApply", this::deleteApply);
        im.on(1049, "DeleteAttentionUser", this::deleteAttention);
        im.on(1056, "AddMyNotSeeDynamicUser", c -> seeList(c, true, true));
        im.on(1057, "AddCannotSeeMyDynamicUser", c -> seeList(c, false, true));
        im.on(1058, "DeleteMyNotSeeDynamicUser", c -> seeList(c, true, false));
        im.on(1059, "DeleteCannotSeeMyDynamicUser", c -> seeList(c, false, false));
        im.on(1060, "GetMyNotSeeDynamicUserList", c -> seeListGet(c, true));
        im.on(1061, "GetCannotSeeMyDynamicUserList", c -> seeListGet(c, false));
        im.on(1062, "SearchNewFriend", this::search);
        im.on(1065, "AddAttention", this::addAttention);
        im.on(1066, "SetEndChatForStranger", this::endChat);
        im.on(1069, "GetFriend", this::getFriend);
    }

    /** The other user named by a request: data.friendId, else the envelope's "to". */
    private static String partner(ImServer.Call c) {
        String id = Json.str(c.data, "friendId");
        return id.isEmpty() ? Json.str(c.req, "to") : id;
    }

    private void contacts(ImServer.Call c) {
        State.User u = c.user();
        JsonArray items = new JsonArray();
        for (State.Link l : u.links.values()) {
            if (l.inList || (l.linkType & 1) != 0) {
                items.add(c.state.friendBean(u, l));
            }
        }
        c.reply(Json.obj("userId", u.id, "version", u.contactsVersion, "items", items));
    }

    private void getFriend(ImServer.Call c) {
        State.User u = c.user();
        String partnerId = partner(c);
        State.User p = c.state.user(partnerId);
        if (p == null) {
            c.fail(404, "用户不存在");
            return;
        }
        State.Link l = u.links.get(partnerId);
        c.reply(Json.obj("item", c.state.friendBean(u, l != null ? l : new State.Link(partnerId))));
    }

    /** Items min..max (1-based, inclusive) of a list, with its total. */
    static JsonObject page(ImServer.Call c, List<JsonObject> all) {
        int min = Math.max(1, Json.integer(c.data, 1, "min"));
        int max = Json.integer(c.data, all.size(), "max");
        JsonArray items = new JsonArray();
        for (int i = min - 1; i < Math.min(max, all.size()); i++) {
            items.add(all.get(i));
        }
        return Json.obj("userId", c.userId, "total", all.size(), "min", min, "max", max, "items", items);
    }

    private void blackList(ImServer.Call c) {
        State.User u = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (State.Link l : u.links.values()) {
            if ((l.linkType & 1) != 0) {
                State.User p = c.state.user(l.partnerId);
                all.add(Json.obj("userId", l.partnerId, "userName", p == null ? "" : p.name(),
                        "photo", p == null ? "" : p.photo(), "linkType", l.linkType));
            }
        }
        c.reply(page(c, all));
    }

    private void updateFriendSet(ImServer.Call c) {
        State.User u = c.user();
        State.Link l = c.state.link(u, partner(c));
        String content = Json.str(c.data, "content");
        switch (Json.integer(c.data, 0, "setType")) {
            case 1:
                l.topTime = "1".equals(content) ? Json.now() : "";
                break;
            case 2:
                l.doNotDisturb = "1".equals(content) ? 1 : 0;
                break;
            case 3:
                l.remark = content;
                break;
            case 4:
                l.favorite = "1".equals(content) ? Json.now() : "";
                break;
            default:
                c.fail(400, "未知设置");
                return;
        }
        c.state.bumpContacts(u);
        c.reply(null);
    }

    private void addFriend(ImServer.Call c) {
        State st = c.state;
        State.User u = c.user();
        String targetId = partner(c);
        State.User target = st.user(targetId);
        if (target == null || targetId.equals(u.id)) {
            c.fail(404, "用户不存在");
            return;
        }
        if (st.isBlackedBy(targetId, u.id)) {
            c.fail(ImChat.CODE_BLACKED, "对方拒绝添加你为好友");
            return;
        }
        JsonObject data = Json.obj("remark", Json.str(c.data, "remark"), "userName", u.name(), "photo", u.photo(),
                "userId", u.id, "friendId", targetId);
        if (st.isFriend(u.id, targetId)) {
            c.reply(data);
            return;
        }
        target.applies.removeIf(a -> Json.str(a, "applyUserId").equals(u.id));
        target.applies.add(Json.obj("applyUserId", u.id, "applyUserName", u.name(), "applyUserPhoto", u.photo(),
                "applyTime", Json.now(), "auditStatus", 0, "userId", targetId, "remark", Json.str(c.data, "remark")));
        c.push(targetId, 1015, data);
        c.reply(data);
    }

    private void addFriendAccepted(ImServer.Call c) {
        State st = c.state;
        State.User u = c.user();
        String applicantId = partner(c);
        State.User applicant = st.user(applicantId);
        JsonObject apply = null;
        for (JsonObject a : u.applies) {
            if (Json.str(a, "applyUserId").equals(applicantId)) {
                apply = a;
            }
        }
        if (applicant == null || apply == null) {
            c.fail(404, "好友申请不存在");
            return;
        }
        int status = Json.integer(c.data, 1, "auditStatus");
        apply.addProperty("auditStatus", status);
        JsonObject data = Json.obj("partnerName", u.name(), "partnerPhoto", u.photo(),
                "auditRemark", Json.str(c.data, "auditRemark"), "linkType", 0, "userId", u.id,
                "friendId", applicantId, "auditStatus", status);
        if (status == 1) {
            st.makeFriends(u.id, applicantId);
            st.link(u, applicantId).linkType &= ~1;
            c.push(applicantId, 1016, data);
        }
        c.reply(data);
    }

    private void deleteFriend(ImServer.Call c) {
        State st = c.state;
        State.User u = c.user();
        String partnerId = partner(c);
        State.Link l = u.links.get(partnerId);
        if (l == null || !l.inList) {
            c.fail(404, "不是好友");
            return;
        }
        l.inList = false;
        if (l.linkType == 0) {
            u.links.remove(partnerId);
        }
        st.bumpContacts(u);
        JsonObject data = Json.obj("type", Json.integer(c.data, 0, "type"), "friendId", partnerId, "userId", u.id);
        c.push(partnerId, 1019, data);
        c.reply(data);
    }

    private void updateRelation(ImServer.Call c) {
        State st = c.state;
        State.User u = c.user();
        String partnerId = partner(c);
        State.User p = st.user(partnerId);
        if (p == null) {
            c.fail(404, "用户不存在");
            return;
        }
        boolean black = Json.integer(c.data, 0, "relationType") != 0;
        State.Link mine = st.link(u, partnerId);
        State.Link theirs = st.link(p, u.id);
        mine.linkType = black ? mine.linkType | 1 : mine.linkType & ~1;
        theirs.linkType = black ? theirs.linkType | 2 : theirs.linkType & ~2;
        st.bumpContacts(u);
        st.bumpContacts(p);
        JsonObject data = Json.obj("userId", u.id, "friendId", partnerId, "relationType", black ? 1 : 0);
        c.push(partnerId, 1020, data);
        c.reply(data);
    }

    private void applyList(ImServer.Call c) {
        State.User u = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (int i = u.applies.size() - 1; i >= 0; i--) {
            all.add(u.applies.get(i).deepCopy());
        }
        JsonObject page = page(c, all);
        page.addProperty("userId", Integer.parseInt(u.id));
        page.addProperty("version", u.contactsVersion);
        c.reply(page);
    }

    private void deleteApply(ImServer.Call c) {
        State.User u = c.user();
        List<String> ids = Json.strings(c.data, "friendIds");
        u.applies.removeIf(a -> ids.contains(Json.str(a, "applyUserId")));
        c.reply(Json.obj("userId", u.id, "friendIds", ids));
    }

    private void checkRegisterStatus(ImServer.Call c) {
        JsonArray items = new JsonArray();
        for (String mobile : Json.strings(c.data, "mobiles", "item", "items")) {
            State.User u = c.state.userByMobile(mobile.replace(" ", "").replace("-", ""));
            if (u != null) {
                items.add(Json.obj("userId", u.id, "userName", u.name(), "mobile", mobile, "photo", u.photo()));
            }
        }
        c.reply(Json.obj("items", items));
    }

    // ---- attention (following strangers) ----

    private void addAttention(ImServer.Call c) {
        State st = c.state;
        State.User u = c.user();
        String strangerId = Json.str(c.data, "strangerId");
        State.User s = st.user(strangerId);
        if (s == null || strangerId.equals(u.id)) {
            c.fail(404, "用户不存在");
            return;
        }
        JsonObject a = u.attentions.get(strangerId);
        if (a == null) {
            a = Json.obj("createTime", Json.now(), "strangerId", strangerId, "strangerName", s.name(),
                    "strangerPhoto", s.photo(), "userId", u.id, "attentionStatus", 1, "attentionTopTime", "",
                    "pastStatus", 0, "pastTopTime", "", "sex", Json.integer(s.info, 0, "sex"), "haveChat", false,
                    "endChat", false, "recoverChatTime", "", "strangerLinkId", st.serial());
            u.attentions.put(strangerId, a);
            int fans = 0;
            for (State.User other : st.users.values()) {
                fans += other.attentions.containsKey(strangerId) ? 1 : 0;
            }
            c.push(strangerId, 1087, Json.obj("code", 0, "item", Json.obj("text", u.name() + "关注了你", "count", fans)));
        }
        c.reply(Json.obj("strangerSex", Json.str(s.info, "sex"), "strangerName", s.name(), "strangerPhoto", s.photo(),
                "strangerProvince", Json.str(s.info, "areaAName"), "strangerCity", Json.str(s.info, "areaBName"),
                "userId", u.id, "strangerId", strangerId, "strangerLinkId", Json.integer(a, 0, "strangerLinkId")));
    }

    private static JsonObject attentionByLink(State.User u, int linkId) {
        for (JsonObject a : u.attentions.values()) {
            if (Json.integer(a, -1, "strangerLinkId") == linkId) {
                return a;
            }
        }
        return null;
    }

    private void attentionList(ImServer.Call c) {
        State.User u = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : u.attentions.values()) {
            all.add(a.deepCopy());
        }
        all.sort((x, y) -> Json.str(y, "attentionTopTime").compareTo(Json.str(x, "attentionTopTime")));
        c.reply(page(c, all));
    }

    private void topAttention(ImServer.Call c) {
        State.User u = c.user();
        JsonObject a = attentionByLink(u, Json.integer(c.data, -1, "strangerLinkId"));
        if (a == null) {
            c.fail(404, "未关注该用户");
            return;
        }
        String op = Json.str(c.data, "oprationType");
        boolean top = "1".equals(op) || "top".equalsIgnoreCase(op) || "setTop".equals(op);
        a.addProperty("attentionTopTime", top ? Json.now() : "");
        c.reply(Json.obj("userId", u.id, "strangerId", Json.str(a, "strangerId"), "strangerLinkId", Json.integer(a, 0, "strangerLinkId")));
    }

    private void deleteAttention(ImServer.Call c) {
        State.User u = c.user();
        int linkId = Json.integer(c.data, -1, "strangerLinkId");
        JsonObject a = attentionByLink(u, linkId);
        if (a == null) {
            c.fail(404, "未关注该用户");
            return;
        }
        u.attentions.remove(Json.str(a, "strangerId"));
        c.reply(Json.obj("strangerLinkId", linkId));
    }

    private void endChat(ImServer.Call c) {
        State.User u = c.user();
        String strangerId = Json.str(c.data, "strangerId");
        JsonObject a = u.attentions.get(strangerId);
        if (a != null) {
            a.addProperty("endChat", true);
            a.addProperty("recoverChatTime", Json.now());
        }
        c.reply(Json.obj("userId", u.id, "strangerId", strangerId));
    }

    // ---- who sees whose dynamics ----

    private void seeList(ImServer.Call c, boolean notSee, boolean add) {
        State.User u = c.user();
        String other = Json.str(c.data, "to");
        if (c.state.user(other) == null) {
            c.fail(404, "用户不存在");
            return;
        }
        java.util.Set<String> set = notSee ? u.notSee : u.cannotSee;
        if (add) {
            set.add(other);
        } else {
            set.remove(other);
        }
        c.reply(Json.obj("from", u.id, "to", other));
    }

    private void seeListGet(ImServer.Call c, boolean notSee) {
        State.User u = c.user();
        List<JsonObject> all = new ArrayList<>();
        for (String id : notSee ? u.notSee : u.cannotSee) {
            State.User p = c.state.user(id);
            if (p != null) {
                State.Link l = u.links.get(id);
                all.add(Json.obj("userId", id, "userName", p.name(), "photo", p.photo(), "partnerUserId", id,
                        "partnerRemark", l == null ? "" : l.remark, "sex", Json.integer(p.info, 0, "sex")));
            }
        }
        c.reply(page(c, all));
    }

    // ---- search ----

    /** Users whose id, mobile or name matches the keyword (within their privacy settings). */
    private void search(ImServer.Call c) {
        State st = c.state;
        String keyword = Json.str(c.data, "keyword").trim();
        List<JsonObject> all = new ArrayList<>();
        for (State.User p : st.users.values()) {
            if (p.id.equals(c.userId) || keyword.isEmpty()) {
                continue;
            }
            boolean byMobile = p.mobile.equals(keyword) && Json.bool(p.privacySetting, true, "searchMeByMobile");
            boolean byName = (p.id.equals(keyword) || (!p.name().isEmpty() && p.name().contains(keyword)))
                    && Json.bool(p.privacySetting, true, "searchMeByName");
            if (byMobile || byName) {
                State.User me = c.user();
                JsonObject a = me.attentions.get(p.id);
                all.add(Json.obj("userId", p.id, "strangerPhoto", p.photo(), "strangerName", p.name(),
                        "createTime", Json.str(p.info, "createTime"), "pastTopTime", "", "attentionTopTime", "",
                        "recoverChatTime", "", "haveChat", "0", "attentionStatus", a == null ? 0 : 1, "pastStatus", 0,
                        "strangerId", Integer.parseInt(p.id), "sex", Json.integer(p.info, 0, "sex"), "mobile", p.mobile,
                        "endChat", false));
            }
        }
        JsonObject page = page(c, all);
        page.addProperty("keyword", keyword);
        page.addProperty("userId", Integer.parseInt(c.userId));
        c.reply(page);
    }
}
