/*
 * Stand-in server (see StandInServer): the one in-memory state that the IM side (TCP) and the HTTP
 * side answer from: users and their tokens, SMS codes, relations, friend applications,
 * attention, groups and members, messages waiting for their receiver, files, and the billing
 * figures (unpaid and zero unless a test's own call sets them). Areas keep their own state
 * objects here too (area(Class)). Callers hold the lock of this object while they read or change
 * it (the IM and HTTP dispatchers take it around every handler).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {
    /** Member powers (GroupMemberBean.userPower) and the matching roles of the group list. */
    public static final int POWER_MEMBER = 0, POWER_ADMIN = 1, POWER_OWNER = 2;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Envelopes waiting for a user who was offline (or did not confirm them), oldest first. */
    final Map<String, List<JsonObject>> offline = new HashMap<>();
    /** Money in cents per user; only test hooks and paid orders change it. */
    final Map<String, Long> balances = new HashMap<>();
    final Set<String> paidOrders = new HashSet<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextGroupId = 50001;
    int nextSerial = 1;

    public static class User {
        public final String id;
        public String mobile;
        /** The lowercase hex MD5 of the login password ("" when none is set). */
        public String password = "";
        public String token;
        public String deviceId = "";
        public long lastLoginTime;
        /** The profile, in the fields of UserInfoBean. */
        public final JsonObject info = new JsonObject();
        /** GetUserMessageSetting's item and GetUserPrivacySetting's item. */
        public final JsonObject messageSetting = Json.obj("noticeWhenNewMsg", true, "popWinWhenChatInvite", true,
                "bellWenVideoChat", true, "displayDetail", true, "soundWhenNotice", true, "vibrateWhenNotice", true);
        public final JsonObject privacySetting = Json.obj("searchMeByMobile", true, "searchMeByName", true,
                "searchMeByLocation", true, "receiveAnonymousMsg", true, "dynamicNumForAnonymous", 10,
                "newDynamicNotice", true, "verifyFriendApply", true);
        /** Album photos (AddPhotoRequest.Album fields plus userPhotoId), in their rank. */
        public final List<JsonObject> photos = new ArrayList<>();
        public final Map<String, Link> links = new LinkedHashMap<>();
        /** Friend applications this user received (FriendApplyBean), newest last. */
        public final List<JsonObject> applies = new ArrayList<>();
        /** Users this one pays attention to (AttentionBean), by stranger id. */
        public final Map<String, JsonObject> attentions = new LinkedHashMap<>();
        public final Set<String> notSee = new HashSet<>();
        public final Set<String> cannotSee = new HashSet<>();
        public final List<String> favorites = new ArrayList<>();
        /** Devices whose session was kicked out; their token no longer logs in until a new login. */
        public final Set<String> kickedDevices = new HashSet<>();
        public String contactsVersion = "1";

        User(String id) {
            this.id = id;
        }

        public String name() {
            return Json.str(info, "userName");
        }

        public String photo() {
            return Json.str(info, "photo");
        }
    }

    /**
     * One side of a relation: what the owner sees of the partner. linkType holds the black list
     * as two flags, as the client reads it (1: the owner blacked the partner, 2: the partner
     * blacked the owner); inList tells whether the partner is in the owner's contacts.
     */
    public static class Link {
        public final String partnerId;
        public boolean inList;
        public int linkType;
        public String remark = "";
        public String topTime = "";
        public String favorite = "";
        public int doNotDisturb;
        public final String createTime = Json.now();

        Link(String partnerId) {
            this.partnerId = partnerId;
        }
    }

    public static class Group {
        public final String id;
        /** GroupBean fields (groupNumMember is counted when the bean is made). */
        public final JsonObject info = new JsonObject();
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** Pending join requests (RequestJoinGroupResponse.Request fields). */
        public final List<JsonObject> joinRequests = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }

        public String ownerId() {
            return Json.str(info, "groupOwnerId");
        }

        public boolean isAdmin(String userId) {
            Member m = members.get(userId);
            return m != null && m.userPower >= POWER_ADMIN;
        }
    }

    public static class Member {
        public final String userId;
        public int userPower;
        public String memoInGroup = "";
        public boolean doNotDisturb;
        public String topTime = "";
        public String auditUserId = "";
        public final String createTime = Json.now();

        Member(String userId, int userPower) {
            this.userId = userId;
            this.userPower = userPower;
        }
    }

    // ---- users ----

    public synchronized User createUser(String mobile, String password, String userName) {
        User u = new User(String.valueOf(nextUserId++));
        u.mobile = mobile == null ? "" : mobile;
        setPassword(u, password);
        u.info.addProperty("userId", u.id);
        u.info.addProperty("mjdUserId", u.id);
        u.info.addProperty("mobile", u.mobile);
        u.info.addProperty("userName", userName == null ? "" : userName);
        u.info.addProperty("photo", "");
        u.info.addProperty("prePhoto", "");
        u.info.addProperty("sex", 0);
        u.info.addProperty("photoStyle", "1");
        u.info.addProperty("userSign", "");
        u.info.addProperty("birthday", "");
        u.info.addProperty("favorite", "");
        u.info.addProperty("createTime", Json.now());
        u.info.addProperty("qrCode", QrCodes.userCode(u.id));
        users.put(u.id, u);
        issueToken(u);
        return u;
    }

    /**
     * Sets a password given plain or already as an MD5 (32 hex digits, as the app sends a changed
     * password); passwordMatches takes either form too.
     */
    public static void setPassword(User u, String given) {
        u.password = given == null || given.isEmpty() ? "" : isMd5(given) ? given.toLowerCase() : Wire.md5(given);
    }

    public static boolean passwordMatches(User u, String given) {
        if (u.password.isEmpty() || given == null || given.isEmpty()) {
            return false;
        }
        return u.password.equalsIgnoreCase(given) || u.password.equals(Wire.md5(given));
    }

    private static boolean isMd5(String s) {
        return s.matches("[0-9a-fA-F]{32}");
    }

    public synchronized String issueToken(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        return u.token;
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    public synchronized User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A user named by a token, a user id or a mobile number, in that order. */
    public synchronized User findUser(String key) {
        User u = userByToken(key);
        if (u == null) {
            u = user(key);
        }
        return u != null ? u : userByMobile(key);
    }

    // ---- SMS codes (no gateway: the code is kept for tests and the start command) ----

    public synchronized String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[standin] SMS code for " + mobile + ": " + code);
        return code;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized boolean checkSmsCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        return sent != null && sent.equals(code);
    }

    // ---- relations ----

    /** The owner's side of a relation, made when missing. */
    public Link link(User owner, String partnerId) {
        return owner.links.computeIfAbsent(partnerId, Link::new);
    }

    public boolean isFriend(String a, String b) {
        User ua = user(a);
        User ub = user(b);
        Link ab = ua == null ? null : ua.links.get(b);
        Link ba = ub == null ? null : ub.links.get(a);
        return ab != null && ab.inList && ba != null && ba.inList;
    }

    /** Whether the owner has the partner on the black list. */
    public boolean isBlackedBy(String owner, String partnerId) {
        User u = user(owner);
        Link l = u == null ? null : u.links.get(partnerId);
        return l != null && (l.linkType & 1) != 0;
    }

    public void makeFriends(String a, String b) {
        link(user(a), b).inList = true;
        link(user(b), a).inList = true;
        bumpContacts(user(a));
        bumpContacts(user(b));
    }

    /**
     * FriendBean.linkDelType of the owner's side, as the client reads it: 0 friends both ways, 2 the
     * partner removed the owner, 5 the owner removed the partner (or neither lists the other).
     */
    public int linkDelType(User owner, Link l) {
        User p = user(l.partnerId);
        Link back = p == null ? null : p.links.get(owner.id);
        boolean theirs = back != null && back.inList;
        return l.inList ? (theirs ? 0 : 2) : 5;
    }

    public void bumpContacts(User u) {
        u.contactsVersion = String.valueOf(Long.parseLong(u.contactsVersion) + 1);
    }

    // ---- groups ----

    public synchronized Group createGroup(User owner, String name, String photo) {
        Group g = new Group(String.valueOf(nextGroupId++));
        g.info.addProperty("groupId", g.id);
        g.info.addProperty("groupName", name);
        g.info.addProperty("groupPhoto", photo == null ? "" : photo);
        g.info.addProperty("groupCode", Integer.parseInt(g.id));
        g.info.addProperty("groupCreator", owner.id);
        g.info.addProperty("groupOwnerId", owner.id);
        g.info.addProperty("groupType", "1");
        g.info.addProperty("groupFrozenStatus", "0");
        g.info.addProperty("createTime", Json.now());
        g.info.addProperty("groupIntroduction", "");
        g.info.addProperty("groupLabel", "");
        g.info.addProperty("groupUnfrozenTime", "");
        g.info.addProperty("groupSecurityKey", QrCodes.groupCode(g.id));
        g.info.addProperty("joinAuthType", 1);
        g.members.put(owner.id, new Member(owner.id, POWER_OWNER));
        groups.put(g.id, g);
        return g;
    }

    public Group group(String id) {
        return id == null ? null : groups.get(id);
    }

    // ---- offline messages ----

    public void queueOffline(String userId, JsonObject envelope) {
        List<JsonObject> q = offline.computeIfAbsent(userId, k -> new ArrayList<>());
        String id = Json.str(envelope, "id");
        q.removeIf(e -> Json.str(e, "id").equals(id) && Json.str(e, "apiId").equals(Json.str(envelope, "apiId")));
        q.add(envelope);
    }

    public List<JsonObject> takeOffline(String userId, int count) {
        List<JsonObject> q = offline.getOrDefault(userId, new ArrayList<>());
        int n = count <= 0 ? q.size() : Math.min(count, q.size());
        List<JsonObject> out = new ArrayList<>(q.subList(0, n));
        q.subList(0, n).clear();
        return out;
    }

    // ---- billing (a billing stand-in: nothing is paid, every balance is zero, unless a test sets it) ----

    public synchronized long balance(String userId) {
        return balances.getOrDefault(userId, 0L);
    }

    /** Test-only: a test's own call sets a balance (cents). */
    public synchronized void setBalance(String userId, long cents) {
        balances.put(userId, cents);
    }

    public synchronized boolean isPaid(String orderId) {
        return orderId != null && paidOrders.contains(orderId);
    }

    /** Test-only: a test's own call marks an order paid. */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    // ---- areas ----

    /** The state object of an area (made once with its no-argument constructor). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type) {
        return (T) areas.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public synchronized int serial() {
        return nextSerial++;
    }

    // ---- beans ----

    /** UserInfoBean of a user, as another user (viewer, may be null) sees it. */
    public JsonObject userInfo(User u, String viewerId) {
        JsonObject o = u.info.deepCopy();
        o.addProperty("userId", u.id);
        o.addProperty("mobile", u.mobile);
        o.addProperty("favorite", favoriteNames(u));
        // UserInfoBean carries it: the client drops stranger messages unless it is true
        o.addProperty("receiveAnonymousMsg", Json.bool(u.privacySetting, true, "receiveAnonymousMsg"));
        User viewer = user(viewerId);
        Link l = viewer == null ? null : viewer.links.get(u.id);
        if (l != null) {
            o.addProperty("partnerUserId", u.id);
            o.addProperty("partnerRemark", l.remark);
            o.addProperty("linkType", String.valueOf(l.linkType));
            o.addProperty("friendTopTime", l.topTime);
            o.addProperty("doNotDisturb", String.valueOf(l.doNotDisturb));
        }
        return o;
    }

    /** UserInfoBean.favorite: the names of the interest labels whose ids the user chose. */
    private String favoriteNames(User u) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<Integer, String> e : area(DynamicApi.Store.class).interestLabels.entrySet()) {
            if (u.favorites.contains(String.valueOf(e.getKey()))) names.add(e.getValue());
        }
        return String.join(",", names);
    }

    /** FriendBean: the partner of a link as its owner sees it. */
    public JsonObject friendBean(User owner, Link l) {
        User p = user(l.partnerId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", owner.id);
        o.addProperty("partnerUserId", l.partnerId);
        o.addProperty("partnerRemark", l.remark);
        o.addProperty("userName", p == null ? "" : p.name());
        o.addProperty("photo", p == null ? "" : p.photo());
        o.addProperty("linkType", l.linkType);
        o.addProperty("linkDelType", linkDelType(owner, l));
        o.addProperty("createTime", l.createTime);
        o.addProperty("friendTopTime", l.topTime);
        o.addProperty("favorite", l.favorite);
        o.addProperty("doNotDisturb", l.doNotDisturb);
        if (p != null) {
            for (String k : new String[]{"areaAName", "areaBName", "birthday", "userSign", "largePhoto"}) {
                o.addProperty(k, Json.str(p.info, k));
            }
            o.addProperty("sex", Json.integer(p.info, 0, "sex"));
            o.addProperty("photoStyle", Json.integer(p.info, 1, "photoStyle"));
        }
        return o;
    }

    public JsonObject groupBean(Group g, String viewerId) {
        JsonObject o = g.info.deepCopy();
        o.addProperty("groupNumMember", g.members.size());
        Member m = g.members.get(viewerId);
        o.addProperty("doNotDisturb", m != null && m.doNotDisturb);
        o.addProperty("groupTopTime", m == null ? "" : m.topTime);
        return o;
    }

    public JsonObject memberBean(Group g, Member m) {
        User u = user(m.userId);
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.id);
        o.addProperty("userId", m.userId);
        o.addProperty("auditUserId", m.auditUserId);
        o.addProperty("createTime", m.createTime);
        o.addProperty("photo", u == null ? "" : u.photo());
        o.addProperty("userPower", m.userPower);
        o.addProperty("userName", u == null ? "" : u.name());
        o.addProperty("memoInGroup", m.memoInGroup);
        o.addProperty("sex", u == null ? 0 : Json.integer(u.info, 0, "sex"));
        o.addProperty("photoStyle", u == null ? 1 : Json.integer(u.info, 1, "photoStyle"));
        o.addProperty("favorite", u == null ? "" : favoriteNames(u));
        o.addProperty("doNotDisturb", m.doNotDisturb);
        o.addProperty("groupTopTime", m.topTime);
        o.addProperty("userSign", u == null ? "" : Json.str(u.info, "userSign"));
        o.addProperty("largePhoto", u == null ? "" : Json.str(u.info, "largePhoto"));
        return o;
    }

    public JsonArray memberBeans(Group g) {
        JsonArray a = new JsonArray();
        for (Member m : g.members.values()) {
            a.add(memberBean(g, m));
        }
        return a;
    }
}
