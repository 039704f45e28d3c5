/*
 * Stand-in for the IM server (see StandInServer): users. The profile (GetUser, UpdateUser by its
 * update types), the business card as friend, stranger, group member or self (GetCard), the album
 * (add, rank, delete, list), the message and privacy settings, the password check, and interests.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ImUsers {

    void register(ImServer im) {
        im.on(1009, "GetUser", this::getUser);
        im.on(1010, "UpdateUser", this::updateUser);
        im.on(1022, "AddPhoto", this::addPhoto);
        im.on(1050, "GetCard", this::getCard);
        im.on(1051, "DeletePhoto", this::deletePhoto);
        im.on(1052, "UpdatePhotoRank", this::updatePhotoRank);
        im.on(1053, "GetPhotoList", this::photoList);
        im.on(1054, "GetUserMessageSetting", c -> c.reply(Json.obj("userId", c.userId, "item", c.user().messageSetting.deepCopy())));
        im.on(1055, "GetUserPrivacySetting", c -> c.reply(Json.obj("userId", c.userId, "item", c.user().privacySetting.deepCopy())));
        im.on(1068, "CheckPassword", c -> c.reply(Json.obj("userId", c.userId, "result", c.user().password.isEmpty())));
        im.on(1086, "SetFavorites", this::setFavorites);
    }

    private void getUser(ImServer.Call c) {
        String id = Json.str(c.data, "userId");
        State.User u = c.state.user(id.isEmpty() ? Json.str(c.req, "to") : id);
        if (u == null) {
            c.fail(404, "用户不存在");
            return;
        }
        c.reply(Json.obj("user", c.state.userInfo(u, c.userId)));
    }

    /** UpdateUser's update types, as the screens send them. */
    private void updateUser(ImServer.Call c) {
        State.User u = c.user();
        String content = Json.str(c.data, "content");
        int type = Json.integer(c.data, -1, "updateType");
        switch (type) {
            case 0:
                if (UserApi.isSensitive(c.state.area(UserApi.Store.class), content)) {
                    c.fail(1, "昵称含有敏感词");
                    return;
                }
                u.info.addProperty("userName", content);
                break;
            case 4: {
                String[] pair = content.split(",");
                if (pair.length == 2) {
                    if (!State.passwordMatches(u, pair[0])) {
                        c.fail(1, "原密码错误");
                        return;
                    }
                    State.setPassword(u, pair[1]);
                } else if (u.password.isEmpty()) {
                    State.setPassword(u, content);
                } else {
                    c.fail(1, "请输入原密码");
                    return;
                }
                break;
            }
            case 5:
                // sent as yyyy-MM-dd, read back as yyyy-MM-dd'T'HH:mm:ss
                u.info.addProperty("birthday", content + "T00:00:00");
                break;
            case 6:
                u.info.addProperty("sex", UserApi.sex(content));
                break;
            case 7:
                u.info.addProperty("userSign", content);
                break;
            case 9:
                UserApi.setArea(u, content);
                break;
            case 11: {
                String[] codes = content.split(",");
                u.info.addProperty("photo", codes[0]);
                u.info.addProperty("prePhoto", codes[0]);
                u.info.addProperty("largePhoto", codes.length > 1 ? codes[1] : codes[0]);
                break;
            }
            case 12:
                u.messageSetting.addProperty("noticeWhenNewMsg", "1".equals(content));
                break;
            case 13:
                u.messageSetting.addProperty("popWinWhenChatInvite", "1".equals(content));
                break;
            case 14:
                u.messageSetting.addProperty("bellWenVideoChat", "1".equals(content));
                break;
            case 15:
                u.messageSetting.addProperty("displayDetail", "1".equals(content));
                break;
            case 16:
                u.messageSetting.addProperty("soundWhenNotice", "1".equals(content));
                break;
            case 17:
                u.messageSetting.addProperty("vibrateWhenNotice", "1".equals(content));
                break;
            case 18:
                u.privacySetting.addProperty("verifyFriendApply", "1".equals(content));
                break;
            case 20:
                u.privacySetting.addProperty("receiveAnonymousMsg", "1".equals(content));
                break;
            case 21:
                u.privacySetting.addProperty("dynamicNumForAnonymous", (int) Json.num(Json.obj("v", content), 0, "v"));
                break;
            // the find-me screen: 19 by mobile, 22 by nickname, 23 by location
            case 19:
                u.privacySetting.addProperty("searchMeByMobile", "1".equals(content));
                break;
            case 22:
                u.privacySetting.addProperty("searchMeByName", "1".equals(content));
                break;
            case 23:
                u.privacySetting.addProperty("searchMeByLocation", "1".equals(content));
                break;
            case 25:
                u.privacySetting.addProperty("newDynamicNotice", "1".equals(content));
                break;
            default:
                c.fail(400, "未知的修改类型");
                return;
        }
        JsonObject data = c.data.deepCopy();
        data.addProperty("userId", u.id);
        if (type == 4) {
            data.addProperty("content", "");
        }
        c.reply(data);
    }

    // ---- the card ----

    private void getCard(ImServer.Call c) {
        State st = c.state;
        State.User me = c.user();
        int type = Json.integer(c.data, 2, "type");
        String partnerId = Json.str(c.data, "partnerId");
        if (partnerId.isEmpty()) {
            partnerId = type == 4 ? me.id : Json.str(c.req, "to");
        }
        State.User p = st.user(partnerId);
        if (p == null) {
            c.fail(404, "用户不存在");
            return;
        }
        JsonObject item;
        if (type == 1) {
            State.Group g = st.group(Json.str(c.data, "groupId"));
            State.Member m = g == null ? null : g.members.get(partnerId);
            if (m == null) {
                c.fail(404, "不是群成员");
                return;
            }
            item = st.memberBean(g, m);
        } else if (type == 4) {
            item = st.userInfo(p, me.id);
        } else {
            State.Link l = me.links.get(partnerId);
            item = st.friendBean(me, l != null ? l : new State.Link(partnerId));
            if (l == null || !l.inList) {
                type = 3;
            }
        }
        State.Link mine = me.links.get(partnerId);
        JsonObject msgSet = Json.obj("defriend", mine != null && (mine.linkType & 1) != 0,
                "otherSideDefriend", mine != null && (mine.linkType & 2) != 0,
                "doNotDisturb", mine != null && mine.doNotDisturb == 1,
                "myNotSee", me.notSee.contains(partnerId), "canNotSeeMy", me.cannotSee.contains(partnerId));
        JsonObject attention = me.attentions.get(partnerId);
        int fans = 0;
        for (State.User other : st.users.values()) {
            fans += other.attentions.containsKey(partnerId) ? 1 : 0;
        }
        JsonArray albums = new JsonArray();
        for (JsonObject a : p.photos) {
            albums.add(a.deepCopy());
        }
        c.reply(Json.obj("type", type, "userId", me.id, "groupId", Json.str(c.data, "groupId"), "partnerId", partnerId,
                "item", item, "partnerMsgSet", msgSet,
                "strangerLinkId", attention == null ? 0 : Json.integer(attention, 0, "strangerLinkId"),
                "hitCount", 0, "albums", albums, "dynamics", new JsonArray(), "fansNum", fans,
                "dynamicBackground", Json.str(p.info, "dynamicBackground"), "spaceImage", Json.str(p.info, "spaceImage")));
    }

    // ---- the album ----

    private void addPhoto(ImServer.Call c) {
        State.User u = c.user();
        JsonArray out = new JsonArray();
        for (JsonObject a : Json.objects(c.data, "albums")) {
            JsonObject album = Json.obj("albumId", c.state.serial(), "photoId", Json.str(a, "photoId"),
                    "rank", Json.integer(a, u.photos.size() + 1, "rank"));
            u.photos.add(album);
            out.add(album.deepCopy());
        }
        sortPhotos(u);
        c.reply(Json.obj("userId", u.id, "albums", out));
    }

    private void updatePhotoRank(ImServer.Call c) {
        State.User u = c.user();
        for (JsonObject a : Json.objects(c.data, "albums")) {
            for (JsonObject mine : u.photos) {
                if (Json.integer(mine, -1, "albumId") == Json.integer(a, -2, "albumId")) {
                    mine.addProperty("rank", Json.integer(a, 0, "rank"));
                }
            }
        }
        sortPhotos(u);
        JsonArray all = new JsonArray();
        for (JsonObject a : u.photos) {
            all.add(a.deepCopy());
        }
        c.reply(Json.obj("userId", u.id, "albums", all));
    }

    private void deletePhoto(ImServer.Call c) {
        State.User u = c.user();
        List<String> ids = Json.strings(c.data, "userPhotoIds");
        u.photos.removeIf(a -> ids.contains(Json.str(a, "albumId")));
        for (int i = 0; i < u.photos.size(); i++) {
            u.photos.get(i).addProperty("rank", i + 1);
        }
        c.reply(Json.obj("userPhotoIds", Json.tree(ids)));
    }

    private void photoList(ImServer.Call c) {
        String id = Json.str(c.data, "userId");
        State.User u = c.state.user(id.isEmpty() ? c.userId : id);
        if (u == null) {
            c.fail(404, "用户不存在");
            return;
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : u.photos) {
            all.add(a.deepCopy());
        }
        JsonObject page = ImContacts.page(c, all);
        page.addProperty("userId", u.id);
        c.reply(page);
    }

    private static void sortPhotos(State.User u) {
        u.photos.sort((x, y) -> Integer.compare(Json.integer(x, 0, "rank"), Json.integer(y, 0, "rank")));
    }

    private void setFavorites(ImServer.Call c) {
        State.User u = c.user();
        u.favorites.clear();
        u.favorites.addAll(Json.strings(c.data, "favorites"));
        c.reply(Json.obj("userId", u.id, "favorites", Json.tree(u.favorites)));
    }
}
