/*
 * Stand-in for the user and login endpoints of the HTTP API (see StandInServer): SMS codes (kept,
 * not sent: StandInServer#lastSmsCode), registration and login by code, login by password or by
 * token, the forgotten-password steps, the profile set at registration, areas, sensitive words, the
 * user agreement page, and the QR logins of the web (qrAuth) and the PC (LoginQRCode calls). Request
 * fields are read under each name the app's beans may give them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserApi implements StandInServer.Area {
    /** Wrong passwords in a row before the login asks for an SMS code (answer -105). */
    static final int MAX_WRONG_PASSWORDS = 5;

    /** Login state kept beside the users (State.area(UserApi.Store.class)). */
    public static class Store {
        final Map<String, Integer> wrongPasswords = new HashMap<>();
        /** Sensitive words with the time of their change: {id, word, type, flag, at}. */
        public final List<JsonObject> sensitiveWords = new ArrayList<>();
        /** Web login sessions (qrAuth): sessionId -> user id ("" until a phone confirms it). */
        public final Map<String, String> webSessions = new HashMap<>();
        /** PC login QR codes: guid -> state ("new", "scanned", "confirmed", "cancelled"). */
        public final Map<String, String> pcLogins = new HashMap<>();
        public final Map<String, String> pcLoginUsers = new HashMap<>();
    }

    @Override
    public void register(StandInServer server) {
        HttpApi http = server.http();
        http.route("/User/VerificationCheck", this::verificationCheck);
        http.route("/User/Register", this::register);
        http.route("/User/Auth", this::auth);
        http.route("/User/CheckRegStatusByMobile", this::checkRegStatus);
        http.route("/User/CheckPwdIsExist", this::checkPwdIsExist);
        http.route("/User/ConfirmVerification", this::confirmVerification);
        http.route("/User/ResetPassword", this::resetPassword);
        http.route("/User/SetBaseInfo", this::setBaseInfo);
        http.route("/User/AreaList", this::areaList);
        http.route("/Public/GetSensitiveWords", this::sensitiveWords);
        http.route("/Agreement/Index", c -> page("用户协议", "使用本应用即表示你同意遵守本协议。"));
        http.route("/help/help-index.html", c -> page("帮助", "常见问题与使用帮助。"));
        http.route("/User/GetQrCodeInfo", this::qrCodeInfo);
        http.route("/user/qrAuth", this::qrAuth);
        http.route("/Api/LoginQRCodeScan", c -> pcLogin(c, "scanned"));
        http.route("/Api/LoginQRCodeConfirm", c -> pcLogin(c, "confirmed"));
        http.route("/Api/LoginQRCodeCancel", c -> pcLogin(c, "cancelled"));
    }

    private static String mobile(HttpApi.Call c) {
        return c.param("mobile", "userMobile", "phone", "moblie", "mobileCode");
    }

    private static String smsCode(HttpApi.Call c) {
        return c.param("verificationCode", "code", "smsCode", "verifyCode", "checkCode");
    }

    private static String password(HttpApi.Call c) {
        return c.param("userPwd", "password", "pwd", "newPwd", "newPassword", "psd");
    }

    private Object verificationCheck(HttpApi.Call c) {
        String mobile = mobile(c);
        if (mobile.isEmpty()) {
            return c.fail(1, "手机号不能为空");
        }
        c.state.sendSmsCode(mobile);
        return c.ok();
    }

    /** Login (or first registration) by mobile and SMS code. */
    private Object register(HttpApi.Call c) {
        String mobile = mobile(c);
        if (!c.state.checkSmsCode(mobile, smsCode(c))) {
            return c.fail(1, "验证码错误");
        }
        State.User u = c.state.userByMobile(mobile);
        boolean created = u == null;
        if (created) {
            u = c.state.createUser(mobile, password(c), "");
        }
        c.state.area(Store.class).wrongPasswords.remove(mobile);
        c.server.clearKick(u, c.param("imei", "deviceId"));
        return withRegister(loginAnswer(c, u), created);
    }

    private static JsonObject withRegister(JsonObject o, boolean created) {
        o.addProperty("isRegister", created);
        return o;
    }

    /** Login by mobile and password, or by the token (in the body or the header). */
    private Object auth(HttpApi.Call c) {
        Store store = c.state.area(Store.class);
        String token = c.param("token");
        if (token.isEmpty() && mobile(c).isEmpty()) {
            token = c.header("token");
        }
        if (!token.isEmpty()) {
            State.User u = c.state.userByToken(token);
            return u == null ? c.fail(403, "登录已过期,请重新登录") : loginAnswer(c, u);
        }
        String mobile = mobile(c);
        State.User u = c.state.userByMobile(mobile);
        if (u == null) {
            return c.fail(-106, "该手机号未注册");
        }
        if (u.password.isEmpty()) {
            return c.fail(-106, "未设置登录密码,请用验证码登录");
        }
        int wrong = store.wrongPasswords.getOrDefault(mobile, 0);
        if (wrong >= MAX_WRONG_PASSWORDS) {
            return c.fail(-105, "密码错误次数过多,请用验证码登录");
        }
        if (!State.passwordMatches(u, password(c))) {
            store.wrongPasswords.put(mobile, wrong + 1);
            return c.fail(1, "密码错误");
        }
        store.wrongPasswords.remove(mobile);
        c.server.clearKick(u, c.param("imei", "deviceId"));
        return loginAnswer(c, u);
    }

    private static JsonObject loginAnswer(HttpApi.Call c, State.User u) {
        // a new app session: its hot lists start over (skips stay)
        c.state.area(DynamicApi.Store.class).served.keySet().removeIf(k -> k.startsWith(u.id + ":"));
        String previous = u.lastLoginTime == 0 ? "" : Json.time(u.lastLoginTime);
        return c.ok("userId", Integer.parseInt(u.id), "mobile", u.mobile, "username", u.name(),
                "userName", u.name(), "sex", Json.integer(u.info, 0, "sex"), "token", u.token, "photo", u.photo(),
                "isMediaUser", 0, "preLoginType", 2, "preImei", u.deviceId, "preLoginTime", previous,
                "removeNologinTime", 0, "removeNodynamicTime", 0, "removeGagTime", 0);
    }

    private Object checkRegStatus(HttpApi.Call c) {
        State.User u = c.state.userByMobile(mobile(c));
        return c.ok("isRegister", u != null, "register", u != null, "userId", u == null ? "" : u.id);
    }

    private Object checkPwdIsExist(HttpApi.Call c) {
        State.User u = c.state.userByMobile(mobile(c));
        return c.ok("isRegist", u != null, "pwdIsExist", u != null && !u.password.isEmpty(),
                "userId", u == null ? "" : u.id);
    }

    private Object confirmVerification(HttpApi.Call c) {
        return c.state.checkSmsCode(mobile(c), smsCode(c)) ? c.ok() : c.fail(1, "验证码错误");
    }

    /** The last step of a forgotten password (after the code was confirmed for that mobile). */
    private Object resetPassword(HttpApi.Call c) {
        State.User u = c.state.user(c.param("userId"));
        if (u == null) {
            u = c.state.userByMobile(mobile(c));
        }
        if (u == null) {
            return c.fail(1, "用户不存在");
        }
        String code = smsCode(c);
        if (!code.isEmpty() && !c.state.checkSmsCode(u.mobile, code)) {
            return c.fail(1, "验证码错误");
        }
        if (c.state.lastSmsCode(u.mobile) == null) {
            return c.fail(1, "请先获取验证码");
        }
        String pwd = password(c);
        if (pwd.isEmpty()) {
            return c.fail(1, "密码不能为空");
        }
        State.setPassword(u, pwd);
        c.state.area(Store.class).wrongPasswords.remove(u.mobile);
        return c.ok();
    }

    /** The profile steps after registration: name, sex and avatar, then birthday, area, interests. */
    private Object setBaseInfo(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String name = c.param("name", "userName", "nickName");
        if (!name.isEmpty() && isSensitive(c.state.area(Store.class), name)) {
            return c.ok("isSensitiveWords", true);
        }
        if (!name.isEmpty()) {
            u.info.addProperty("userName", name);
        }
        if (!c.param("sex").isEmpty()) {
            u.info.addProperty("sex", sex(c.param("sex")));
        }
        String photo = c.param("headPath", "photo");
        if (!photo.isEmpty()) {
            u.info.addProperty("photo", photo);
            u.info.addProperty("prePhoto", photo);
        }
        String large = c.param("headPathHD", "largePhoto");
        if (!large.isEmpty()) {
            u.info.addProperty("largePhoto", large);
        }
        if (!c.param("birthday").isEmpty()) {
            u.info.addProperty("birthday", c.param("birthday") + "T00:00:00");
        }
        String area = c.param("address", "areaId", "locationAreaId");
        if (!area.isEmpty()) {
            setArea(u, area);
        }
        List<String> favorites = Json.strings(c.json, "favorites");
        if (favorites.isEmpty() && !c.params.getOrDefault("favorites", "").isEmpty()) {
            favorites = Json.strings(Json.obj("f", c.params.get("favorites")), "f");
        }
        if (!favorites.isEmpty()) {
            u.favorites.clear();
            u.favorites.addAll(favorites);
        }
        return c.ok("isSensitiveWords", false);
    }

    /** UserInfoBean.sex (1 man, 2 woman) from a number, or from SetBaseInfoRequest's boolean "male". */
    static int sex(String value) {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value) ? 1 : 2;
        }
        return (int) Json.num(Json.obj("v", value), 0, "v");
    }

    static boolean isSensitive(Store store, String text) {
        for (JsonObject w : store.sensitiveWords) {
            if (Json.integer(w, 1, "type") == 1 && Json.integer(w, 1, "flag") == 1 && text.contains(Json.str(w, "word"))) {
                return true;
            }
        }
        return false;
    }

    // ---- areas: provinces (parent 0) and their cities ----

    static final String[][] AREAS = {
            {"1", "0", "北京"}, {"2", "0", "上海"}, {"3", "0", "广东"}, {"4", "0", "浙江"},
            {"101", "1", "东城区"}, {"102", "1", "西城区"}, {"201", "2", "黄浦区"}, {"202", "2", "徐汇区"},
            {"301", "3", "广州"}, {"302", "3", "深圳"}, {"401", "4", "杭州"}, {"402", "4", "宁波"},
    };

    static void setArea(State.User u, String areaId) {
        for (String[] a : AREAS) {
            if (a[0].equals(areaId)) {
                if ("0".equals(a[1])) {
                    u.info.addProperty("areaAID", a[0]);
                    u.info.addProperty("areaAName", a[2]);
                } else {
                    setArea(u, a[1]);
                    u.info.addProperty("areaBID", a[0]);
                    u.info.addProperty("areaBName", a[2]);
                }
            }
        }
        u.info.addProperty("locationAreaId", areaId);
    }

    private Object areaList(HttpApi.Call c) {
        String parent = String.valueOf(c.intParam(0, "parentId"));
        JsonArray items = new JsonArray();
        int rank = 1;
        for (String[] a : AREAS) {
            if (a[1].equals(parent)) {
                items.add(Json.obj("areaID", Integer.parseInt(a[0]), "areaName", a[2], "parentAreaId", Integer.parseInt(a[1]),
                        "postCode", "", "rank", rank++, "areaLevel", "0".equals(a[1]) ? 1 : 2));
            }
        }
        return c.ok("items", items);
    }

    /** Sensitive words changed after the client's time (ms), with the time to ask from next. */
    private Object sensitiveWords(HttpApi.Call c) {
        long since = 0;
        try {
            since = Long.parseLong(c.param("time"));
        } catch (NumberFormatException ignored) {
            // first sync
        }
        JsonArray items = new JsonArray();
        long latest = since;
        for (JsonObject w : c.state.area(Store.class).sensitiveWords) {
            long at = Json.num(w, 0, "at");
            if (at > since) {
                items.add(Json.obj("id", Json.str(w, "id"), "word", Json.str(w, "word"), "type", Json.integer(w, 1, "type"),
                        "flag", Json.integer(w, 1, "flag")));
                latest = Math.max(latest, at);
            }
        }
        return c.ok("items", items, "time", String.valueOf(latest));
    }

    /** Adds (flag 1) or removes (flag 0) a sensitive word of a type (1 sensitive, 2 stop, 3 exempt). */
    public static void changeSensitiveWord(State state, String word, int type, int flag) {
        synchronized (state) {
            Store store = state.area(Store.class);
            store.sensitiveWords.add(Json.obj("id", String.valueOf(state.serial()), "word", word, "type", type,
                    "flag", flag, "at", System.currentTimeMillis()));
        }
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** The QR text, name and photo of a user (qrType 1) or a group (qrType 2) named by keyId. */
    private Object qrCodeInfo(HttpApi.Call c) {
        String key = c.param("keyId");
        if (c.intParam(1, "qrType") == 2) {
            State.Group g = c.state.group(key);
            return g == null ? c.fail(1, "群不存在") : c.ok("qrCode", QrCodes.groupCode(g.id),
                    "name", Json.str(g.info, "groupName"), "photo", Json.str(g.info, "groupPhoto"));
        }
        State.User u = key.isEmpty() ? c.user() : c.state.user(key);
        return u == null ? c.fail(1, "用户不存在") : c.ok("qrCode", QrCodes.userCode(u.id), "name", u.name(),
                "photo", u.photo());
    }

    /** Whether a PC session of the user is logged in (a PC login QR confirmed and not exited). */
    public static boolean pcOnline(State state, String userId) {
        Store store = state.area(Store.class);
        for (Map.Entry<String, String> e : store.pcLogins.entrySet()) {
            if ("confirmed".equals(e.getValue()) && userId.equals(store.pcLoginUsers.get(e.getKey()))) {
                return true;
            }
        }
        return false;
    }

    /** Ends the user's PC sessions (ForceExit). */
    public static void pcExit(State state, String userId) {
        Store store = state.area(Store.class);
        for (Map.Entry<String, String> e : store.pcLogins.entrySet()) {
            if ("confirmed".equals(e.getValue()) && userId.equals(store.pcLoginUsers.get(e.getKey()))) {
                e.setValue("exited");
            }
        }
    }

    // ---- QR logins ----

    /** The text of a web login QR code (a new session waiting for a phone to confirm it). */
    public static String newWebLogin(StandInServer server) {
        synchronized (server.state()) {
            String session = UUID.randomUUID().toString().replace("-", "");
            server.state().area(Store.class).webSessions.put(session, "");
            return server.apiUrl() + "/user/qrAuth?sessionId=" + session;
        }
    }

    /** The text of a PC login QR code (its guid is the last path segment). */
    public static String newPcLogin(StandInServer server) {
        synchronized (server.state()) {
            String guid = UUID.randomUUID().toString().replace("-", "");
            server.state().area(Store.class).pcLogins.put(guid, "new");
            return "https://qr.example/x/" + guid;
        }
    }

    private Object qrAuth(HttpApi.Call c) {
        Store store = c.state.area(Store.class);
        String session = c.param("sessionId");
        State.User u = c.user();
        if (u == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        if (!store.webSessions.containsKey(session)) {
            return c.fail(1, "二维码已失效");
        }
        store.webSessions.put(session, u.id);
        c.server.systemNotice(u.id, 1, 107, Json.obj("userId", u.id));
        return c.ok();
    }

    private Object pcLogin(HttpApi.Call c, String next) {
        Store store = c.state.area(Store.class);
        String guid = c.param("qrCodeGuid", "guid");
        State.User u = c.user();
        if (u == null) {
            return c.fail(403, "登录已过期,请重新登录");
        }
        String now = store.pcLogins.get(guid);
        if (now == null || "cancelled".equals(now) || "exited".equals(now)) {
            return c.fail(1, "二维码已失效");
        }
        if ("confirmed".equals(now) && "scanned".equals(next)) {
            return c.fail(1, "4");
        }
        store.pcLogins.put(guid, next);
        store.pcLoginUsers.put(guid, u.id);
        return c.ok();
    }
}
