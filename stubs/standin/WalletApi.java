/*
 * Stand-in for the wallet, pay-password and red-packet endpoints of the HTTP API (see
 * StandInServer). A billing stand-in: a wallet's balance is State.balance (zero unless a test sets
 * it), and a red packet is paid only when State.isPaid(its id) says so (only a test's own call marks
 * an order paid); an unpaid packet can't be opened and stays out of the records. Pay passwords are
 * kept as md5; wrong ones are counted (5 in a row lock the password for 3 hours). A WeChat-pay order
 * takes no pay password; it answers WeChat's pay parameters for the app to hand on to WeChat.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the wallet, pay-password and red-packet routes that register binds, all keeping their
 * data in one Store taken from the call's State, so every handler sees the same packets and
 * password counters. Each handler first asks the call for its user and answers a 403 relogin when
 * there is none. send checks the pay password (skipped for WeChat pay), checks the receiver or
 * group membership, then splits the amount into shares up front. The open handlers hand out those
 * shares in order, and status() decides whether a packet is unpaid, openable, all taken or
 * expired. The sent, received, pocket and trade-record routes are built by walking the same
 * packets, newest first, and cutting the list with page().
 */
public class WalletApi implements StandInServer.Area {
    static final int MAX_WRONG_PAY_PASSWORDS = 5;
    static final long LOCK_MILLIS = 3 * 3600_000L;
    /** A packet not opened within this time is expired (status 4). */
    static final long VALID_MILLIS = 24 * 3600_000L;
    /** Pay type of WeChat pay, and the merchant's WeChat app id, partner id and signing key. */
    static final int WECHAT_PAY = 101;
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID", WECHAT_PARTNER_ID = "1000000001", WECHAT_KEY = "standin-wechat-key";

    /** One red packet: single (groupId empty) or group. Amounts in cents. */
    public static class Packet {
        public final long id;
        public final String senderId, receiverId, groupId, remark;
        final int disType, totalCount;
        final long total;
        final long created = System.currentTimeMillis();
        /** Shares still to hand out (group), or the one amount (single). */
        final List<Long> shares = new ArrayList<>();
        /** Receiver id -> {amount (cents), time}. */
        final Map<String, long[]> taken = new LinkedHashMap<>();

        Packet(long id, String senderId, String receiverId, String groupId, String remark, int disType, int totalCount, long total) {
            this.id = id;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.groupId = groupId;
            this.remark = remark;
            this.disType = disType;
            this.totalCount = totalCount;
            this.total = total;
        }

        boolean isGroup() {
            return !groupId.isEmpty();
        }
    }

    public static class Store {
        public final Map<String, String> payPasswords = new HashMap<>();
        public final Map<String, Integer> wrongPayPasswords = new HashMap<>();
        public final Map<String, Long> lockedUntil = new HashMap<>();
        /** Wallet status by user: 1 usable (the default), 2 frozen, other values closed. Set by tests. */
        public final Map<String, Integer> walletStatus = new HashMap<>();
        /** Red packets (paid orders once State.isPaid says so), in the order they were sent. */
        public final Map<Long, Packet> packets = new LinkedHashMap<>();
    }

    @Override
    public void register(StandInServer server) {
        HttpApi http = server.http();
        http.route("/User/GetWallet", this::wallet);
        http.route("/User/CheckPayPwdIsExist", this::hasPayPassword);
        http.route("/User/SetPayPwd", this::setPayPassword);
        http.route("/User/ResetPayPwd", this::resetPayPassword);
        http.route("/User/CheckPayPwd", this::checkPayPassword);
        http.route("/Wallet/GetWalletPayList", this::pocketList);
        http.route("/Wallet/GetWalletPayDetail", this::pocketDetail);
        http.route("/Trans/GetTransRecord", this::transRecords);
        http.route("/Trans/GetTransDetail", this::transDetail);
        http.route("/personal/sendOut", c -> send(c, false));
        http.route("/Group/SendOut", c -> send(c, true));
        http.route("/personal/queryRecord", this::checkSingle);
        http.route("/Group/Dismantling", this::checkGroup);
        http.route("/personal/receive", this::openSingle);
        http.route("/Group/Receive", this::openGroup);
        http.route("/Group/ReceiveResult", this::groupResult);
        http.route("/common/GetRedEnvelopes", this::show);
        http.route("/common/GetSent", this::sent);
        http.route("/common/GetReceived", this::received);
        http.route("/common/getSysConfig", this::config);
        http.route("/comm/getSysConfig", this::config);
    }

    private static Object relogin(HttpApi.Call c) {
        return c.fail(403, "登录已过期,请重新登录");
    }

    private static double yuan(long cents) {
        return cents / 100.0;
    }

    private static long cents(HttpApi.Call c, String... names) {
        String v = c.param(names);
        return v.isEmpty() ? 0 : Math.round(Double.parseDouble(v) * 100);
    }

    // ---- wallet ----

    private Object wallet(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        int status = c.state.area(Store.class).walletStatus.getOrDefault(u.id, 1);
        return c.ok("item", Json.obj("accountId", Long.parseLong(u.id), "userId", u.id, "balance", yuan(c.state.balance(u.id)),
                "cashAmount", yuan(c.state.balance(u.id)), "status", status, "mobile", u.mobile, "secureEmail", ""));
    }

    // ---- pay password ----

    private Object hasPayPassword(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        return c.state.area(Store.class).payPasswords.containsKey(u.id) ? c.ok() : c.fail(1, "未设置支付密码");
    }

    private Object setPayPassword(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        String pwd = c.param("pwd");
        if (pwd.isEmpty()) {
            return c.fail(1, "支付密码不能为空");
        }
        Store s = c.state.area(Store.class);
        if (s.payPasswords.containsKey(u.id)) {
            return c.fail(1, "已设置支付密码");
        }
        s.payPasswords.put(u.id, pwd);
        return c.ok();
    }

    /** modifyType 1 checks the old password first; 2 follows an SMS code confirmed in the app. */
    private Object resetPayPassword(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        Store s = c.state.area(Store.class);
        if (c.intParam(1, "modifyType") == 1) {
            JsonObject refused = verify(c, s, u.id, c.param("oldPwd"));
            if (refused != null) {
                return refused;
            }
        }
        String pwd = c.param("pwd");
        if (pwd.isEmpty()) {
            return c.fail(1, "支付密码不能为空");
        }
        s.payPasswords.put(u.id, pwd);
        s.wrongPayPasswords.remove(u.id);
        s.lockedUntil.remove(u.id);
        return c.ok();
    }

    private Object checkPayPassword(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        JsonObject refused = verify(c, c.state.area(Store.class), u.id, c.param("pwd"));
        return refused != null ? refused : c.ok("payRemainErrCnt", MAX_WRONG_PAY_PASSWORDS, "payTotalErrCnt", MAX_WRONG_PAY_PASSWORDS);
    }

    /**
     * Null when md5 is the user's pay password; else the refusal: -103 none set, -101 wrong (with
     * the tries left), -102 locked (with liftBanTime). The fifth wrong one in a row locks.
     */
    private static JsonObject verify(HttpApi.Call c, Store s, String userId, String md5) {
        String stored = s.payPasswords.get(userId);
        if (stored == null) {
            return c.fail(-103, "未设置支付密码");
        }
        long until = s.lockedUntil.getOrDefault(userId, 0L);
        if (until > System.currentTimeMillis()) {
            return locked(c, until);
        }
        if (stored.equalsIgnoreCase(md5)) {
            s.wrongPayPasswords.remove(userId);
            s.lockedUntil.remove(userId);
            return null;
        }
        int wrong = s.wrongPayPasswords.getOrDefault(userId, 0) + 1;
        if (wrong >= MAX_WRONG_PAY_PASSWORDS) {
            s.wrongPayPasswords.remove(userId);
            until = System.currentTimeMillis() + LOCK_MILLIS;
            s.lockedUntil.put(userId, until);
            return locked(c, until);
        }
        s.wrongPayPasswords.put(userId, wrong);
        JsonObject o = c.fail(-101, "支付密码错误");
        o.addProperty("payRemainErrCnt", MAX_WRONG_PAY_PASSWORDS - wrong);
        o.addProperty("payTotalErrCnt", MAX_WRONG_PAY_PASSWORDS);
        o.addProperty("errorCount", wrong);
        return o;
    }

    private static JsonObject locked(HttpApi.Call c, long until) {
        JsonObject o = c.fail(-102, "支付密码已锁定");
        o.addProperty("payRemainErrCnt", 0);
        o.addProperty("payTotalErrCnt", MAX_WRONG_PAY_PASSWORDS);
        o.addProperty("liftBanTime", Json.time(until));
        return o;
    }

    // ---- red packets ----

    private static boolean paid(State st, Packet p) {
        return st.isPaid(String.valueOf(p.id));
    }

    /** 0 unpaid, 1 can be opened, 3 all taken, 4 expired. */
    private static int status(State st, Packet p) {
        if (!paid(st, p)) {
            return 0;
        }
        if (p.taken.size() >= p.totalCount) {
            return 3;
        }
        return System.currentTimeMillis() - p.created > VALID_MILLIS ? 4 : 1;
    }

    /** A packet is a paid order: it is created unpaid, and only State.isPaid(id) makes it openable. */
    private Object send(HttpApi.Call c, boolean group) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        Store s = c.state.area(Store.class);
        // WeChat pay sends no pay password: the user pays in WeChat
        boolean weChat = c.intParam(0, "payType") == WECHAT_PAY;
        JsonObject refused = weChat ? null : verify(c, s, u.id, c.param("password"));
        if (refused != null) {
            return refused;
        }
        String receiverId = c.param("receiverId");
        long amount = cents(c, "amount");
        int count = group ? c.intParam(0, "totalCount") : 1;
        int disType = group ? c.intParam(2, "disType") : 1;
        if (group) {
            State.Group g = c.state.group(receiverId);
            if (g == null || !g.members.containsKey(u.id)) {
                return c.fail(1, "你不在该群中");
            }
        } else if (c.state.user(receiverId) == null) {
            return c.fail(1, "用户不存在");
        }
        if (amount <= 0 || count <= 0 || amount < count) {
            return c.fail(1, "红包金额或个数不对");
        }
        long id = 1000L + c.state.serial();
        Packet p = new Packet(id, u.id, group ? "" : receiverId, group ? receiverId : "", c.param("remark"), disType, count, amount);
        if (disType == 1 && group) {
            long single = cents(c, "singleAmount");
            for (int i = 0; i < count; i++) {
                p.shares.add(single > 0 ? single : amount / count);
            }
        } else {
            // 拼手气: every share at least 1 cent, the rest spread by a fixed pattern
            long rest = amount - count;
            for (int i = 0; i < count; i++) {
                long extra = i == count - 1 ? rest : rest * ((i % 3) + 1) / (2L * (count - i) + 1);
                rest -= extra;
                p.shares.add(1 + extra);
            }
        }
        s.packets.put(id, p);
        return c.ok("id", id, "amount", yuan(amount), "disType", disType, "totalCount", count, "payType", c.intParam(0, "payType"),
                "senderId", u.id, "receiverId", receiverId, "thirdPartyData", weChat ? weChatOrder(id) : "",
                "payRemainErrCnt", MAX_WRONG_PAY_PASSWORDS, "payTotalErrCnt", MAX_WRONG_PAY_PASSWORDS, "liftBanTime", "");
    }

    /** WeChat's pay parameters for the order (prepay id = the order id), signed as WeChat signs them. */
    private static String weChatOrder(long id) {
        String nonce = Wire.md5(id + ":" + System.nanoTime()), time = String.valueOf(System.currentTimeMillis() / 1000);
        String signed = "appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WECHAT_PARTNER_ID
                + "&prepayid=" + id + "&timestamp=" + time + "&key=" + WECHAT_KEY;
        // WeChat's app pay takes the prepay id that WeChat's own unified order returns, but here
        // the packet id is used as the prepay id and WeChat is never called, so WeChat would not
        // accept these parameters as a real order.
        return Json.obj("appId", WECHAT_APP_ID, "partnerId", WECHAT_PARTNER_ID, "prepayId", String.valueOf(id), "package", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", time, "sign", Wire.md5(signed).toUpperCase()).toString();
    }

    private static Packet packet(HttpApi.Call c) {
        return c.state.area(Store.class).packets.get((long) c.intParam(-1, "id"));
    }

    private static JsonObject singleInfo(State st, Packet p) {
        State.User sender = st.user(p.senderId);
        State.User receiver = st.user(p.receiverId);
        long[] t = p.taken.get(p.receiverId);
        return Json.obj("id", p.id, "status", status(st, p), "amount", yuan(p.total), "senderId", p.senderId,
                "senderName", sender.name(), "senderPhoto", sender.photo(), "remark", p.remark,
                "receiverId", p.receiverId, "receiverName", receiver == null ? "" : receiver.name(),
                "receiverPhoto", receiver == null ? "" : receiver.photo(), "receiveTime", t == null ? "" : Json.time(t[1]));
    }

    private Object checkSingle(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        Packet p = packet(c);
        if (p == null || p.isGroup() || !u.id.equals(p.senderId) && !u.id.equals(p.receiverId)) {
            return c.fail(1, "红包不存在");
        }
        return c.ok("item", singleInfo(c.state, p));
    }

    private Object checkGroup(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        Packet p = packet(c);
        if (p == null || !p.isGroup()) {
            return c.fail(1, "红包不存在");
        }
        return c.ok("id", p.id, "status", status(c.state, p), "disType", p.disType, "remark", p.remark,
                "isReceived", p.taken.containsKey(u.id));
    }

    private Object openSingle(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        Packet p = packet(c);
        if (p == null || p.isGroup() || !u.id.equals(p.receiverId)) {
            return c.fail(1, "红包不存在");
        }
        int status = status(c.state, p);
        if (status == 0) {
            return c.fail(1, "红包未支付");
        }
        if (status == 1) {
            p.taken.put(u.id, new long[]{p.total, System.currentTimeMillis()});
        }
        return c.ok("status", status(c.state, p), "amount", yuan(p.total));
    }

    private Object openGroup(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        Packet p = packet(c);
        State.Group g = p == null ? null : c.state.group(p.groupId);
        if (p == null || g == null || !g.members.containsKey(u.id)) {
            return c.fail(1, "红包不存在");
        }
        int status = status(c.state, p);
        if (status == 0) {
            return c.fail(1, "红包未支付");
        }
        if (status == 1 && !p.taken.containsKey(u.id)) {
            p.taken.put(u.id, new long[]{p.shares.get(p.taken.size()), System.currentTimeMillis()});
        }
        long[] mine = p.taken.get(u.id);
        return c.ok("status", status(c.state, p), "isReceived", mine != null, "amount", mine == null ? 0 : yuan(mine[0]));
    }

    private static JsonObject groupInfo(State st, Packet p) {
        State.User sender = st.user(p.senderId);
        String best = "";
        long bestAmount = -1, takenSum = 0, lastTime = p.created;
        for (Map.Entry<String, long[]> e : p.taken.entrySet()) {
            takenSum += e.getValue()[0];
            lastTime = e.getValue()[1];
            if (e.getValue()[0] > bestAmount) {
                bestAmount = e.getValue()[0];
                best = e.getKey();
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : p.taken.entrySet()) {
            State.User r = st.user(e.getKey());
            list.add(Json.obj("receiverId", e.getKey(), "receiverName", r.name(), "receiverPhoto", r.photo(),
                    "receiveAmount", yuan(e.getValue()[0]), "receiveTime", Json.time(e.getValue()[1]),
                    "bestLucky", p.disType == 2 && p.taken.size() >= p.totalCount && e.getKey().equals(best)));
        }
        return Json.obj("senderId", p.senderId, "senderName", sender.name(), "senderPhoto", sender.photo(), "remark", p.remark,
                "status", status(st, p), "disType", p.disType, "totalCount", p.totalCount, "restCount", p.totalCount - p.taken.size(),
                "totalMoney", yuan(p.total), "restMoney", yuan(p.total - takenSum),
                "costTime", p.taken.size() >= p.totalCount ? (lastTime - p.created) / 1000 : 0, "receivedList", Json.arr(list));
    }

    private Object groupResult(HttpApi.Call c) {
        if (c.user() == null) {
            return relogin(c);
        }
        Packet p = packet(c);
        if (p == null || !p.isGroup()) {
            return c.fail(1, "红包不存在");
        }
        JsonObject o = groupInfo(c.state, p);
        JsonObject ok = c.ok();
        for (String k : o.keySet()) {
            ok.add(k, o.get(k));
        }
        return ok;
    }

    private Object show(HttpApi.Call c) {
        if (c.user() == null) {
            return relogin(c);
        }
        Packet p = packet(c);
        if (p == null) {
            return c.fail(1, "红包不存在");
        }
        return p.isGroup() ? c.ok("groupRed", groupInfo(c.state, p)) : c.ok("item", singleInfo(c.state, p));
    }

    /** Rows start..end of a list (both as the app sends them: begin index, begin + page). */
    private static <T> List<T> page(HttpApi.Call c, List<T> all) {
        int start = Math.max(0, c.intParam(0, "start") - (c.intParam(0, "start") > 0 ? 1 : 0));
        int end = Math.min(all.size(), c.intParam(all.size(), "end"));
        return start >= end ? new ArrayList<>() : all.subList(start, end);
    }

    private Object sent(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        List<JsonObject> rows = new ArrayList<>();
        long sum = 0;
        for (Packet p : c.state.area(Store.class).packets.values()) {
            if (p.senderId.equals(u.id) && paid(c.state, p)) {
                sum += p.total;
                rows.add(0, Json.obj("id", p.id, "totalAmount", yuan(p.total), "totalQty", p.totalCount, "acceptQty", p.taken.size(),
                        "sendTime", Json.time(p.created), "isExpired", status(c.state, p) == 4, "disType", p.disType, "redpacketType", 1));
            }
        }
        return c.ok("userId", Integer.parseInt(u.id), "sendNum", rows.size(), "sumSentMoney", yuan(sum), "sentRedEnvelope", Json.arr(page(c, rows)));
    }

    private Object received(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        List<JsonObject> rows = new ArrayList<>();
        long sum = 0;
        for (Packet p : c.state.area(Store.class).packets.values()) {
            long[] t = p.taken.get(u.id);
            if (t != null) {
                sum += t[0];
                State.User sender = c.state.user(p.senderId);
                JsonObject info = p.isGroup() ? groupInfo(c.state, p) : null;
                boolean best = false;
                if (info != null) {
                    for (JsonObject r : Json.objects(info, "receivedList")) {
                        best |= u.id.equals(Json.str(r, "receiverId")) && Json.bool(r, false, "bestLucky");
                    }
                }
                rows.add(0, Json.obj("id", p.id, "senderId", Integer.parseInt(p.senderId), "senderName", sender.name(),
                        "senderPhoto", sender.photo(), "grabMoney", yuan(t[0]), "grabTime", Json.time(t[1]), "isBestLuck", best,
                        "disType", p.disType, "redpacketType", 1));
            }
        }
        return c.ok("userId", Integer.parseInt(u.id), "receiveNum", rows.size(), "sumGrabMoney", yuan(sum), "receivedRedEnvelope", Json.arr(page(c, rows)));
    }

    private Object config(HttpApi.Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            items.add(Json.obj("redpacketType", type, "maxTotalAmt", 200.0, "maxAvgAmt", 200.0, "minAvgAmt", 0.01,
                    "maxGrabAmt", 200.0, "minGrabAmt", 0.01, "validTime", 24, "note", "", "onOff", 1,
                    "maxSendQty", type == 1 ? 1 : 100, "minSendQty", 1));
        }
        return c.ok("items", Json.arr(items));
    }

    // ---- pocket money and trade records: the user's paid packets, sent and received ----

    /** {sn, userId, cents (+ income / - expense), businessType (1 received, 2 sent), time, remark, packetId}. */
    private static List<Object[]> ledger(State st, String userId) {
        List<Object[]> rows = new ArrayList<>();
        for (Packet p : st.area(Store.class).packets.values()) {
            if (!paid(st, p)) {
                continue;
            }
            if (p.senderId.equals(userId)) {
                rows.add(new Object[]{"S" + p.id, -p.total, 2, p.created, p.isGroup() ? "群红包" : "红包", p.id});
            }
            long[] t = p.taken.get(userId);
            if (t != null) {
                rows.add(new Object[]{"R" + p.id + "_" + userId, t[0], 1, t[1], p.remark, p.id});
            }
        }
        rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
        return rows;
    }

    private static JsonObject pocket(String userId, Object[] r) {
        long cents = (Long) r[1];
        return Json.obj("changeSn", r[0], "userId", Long.parseLong(userId), "transAmt", String.valueOf(yuan(cents)),
                "refrenceId", String.valueOf(r[5]), "payBillSn", r[0], "transType", cents >= 0 ? 1 : 2,
                "businessType", r[2], "balance", 0, "remark", r[4], "createTime", Json.time((Long) r[3]), "title", "");
    }

    private Object pocketList(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Object[] r : ledger(c.state, u.id)) {
            rows.add(pocket(u.id, r));
        }
        return c.ok("items", Json.arr(page(c, rows)));
    }

    private Object pocketDetail(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        for (Object[] r : ledger(c.state, u.id)) {
            if (r[0].equals(c.param("changeSn"))) {
                return c.ok("item", pocket(u.id, r));
            }
        }
        return c.fail(1, "记录不存在");
    }

    private static JsonObject trans(String userId, Object[] r) {
        return Json.obj("userId", userId, "transAmt", yuan((Long) r[1]), "remark", r[4], "businessType", r[2],
                "transTime", Json.time((Long) r[3]), "payBillSn", r[0]);
    }

    private Object transRecords(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        long in = 0, out = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (Object[] r : ledger(c.state, u.id)) {
            long cents = (Long) r[1];
            if (cents >= 0) {
                in += cents;
            } else {
                out -= cents;
            }
            rows.add(trans(u.id, r));
        }
        return c.ok("expendAmount", yuan(out), "incomeAmount", yuan(in), "items", Json.arr(page(c, rows)));
    }

    private Object transDetail(HttpApi.Call c) {
        State.User u = c.user();
        if (u == null) {
            return relogin(c);
        }
        for (Object[] r : ledger(c.state, u.id)) {
            if (r[0].equals(c.param("payBillSn"))) {
                JsonObject d = trans(u.id, r);
                d.addProperty("modeId", 100);
                d.addProperty("refrenceId", String.valueOf(r[5]));
                d.addProperty("status", 1);
                return c.ok("item", d, "totalPayAmount", yuan(Math.abs((Long) r[1])));
            }
        }
        return c.fail(1, "记录不存在");
    }
}
