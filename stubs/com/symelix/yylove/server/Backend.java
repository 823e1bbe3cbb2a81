/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's own
 * com.sun.net.httpserver with in-memory state. It serves every path ApiService calls (form posts
 * signed as ApiHttpClient signs them, multipart uploads), the stored images by key at
 * <host>/<key>[@spec] (blurred for a "bl" spec) and the update file that /base/update names.
 * Start it with main(port) or, in tests, Backend.start(0). Verification codes "sent" are printed
 * to standard output. Orders stay unpaid until a test calls markOrderPaid; review() stands in for
 * the staff who review members, heads, photos, texts and proofs, and sends the member its result.
 * It also stands in for the IM service: under /im/ (unsigned forms) it relays IM messages, keeping
 * those sent to a user's IM name (its uid, password from /jpushim/getAuthPlatform) until that
 * user's client takes them. A message is {"from": name, "content": {"text", "stringExtras",
 * "numberExtras"}}, the extras being those MessageMapper writes and reads.
 */
package com.symelix.yylove.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    private static final Gson GSON = new Gson();
    private static final String[] PROFILE = {"nick", "year", "month", "day", "height", "figure", "edu", "salary", "industry",
            "marriage", "race", "religion", "job", "car", "mate", "addrcountry", "addrpro", "addrproStr", "addrcity", "addrcityStr"};
    private static final String[] DEVICE = {"imei", "uuid", "model", "os", "version", "channel", "client"};
    private static final String[] SETTINGS = {"app_message", "message_email", "fava_email"};
    private static final String APK = "app-2.apk";

    interface Api {
        JsonObject call(Call c) throws Exception;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Field names are UserInfo's, so Gson writes what the client reads; transient ones stay on the server. */
    static class User {
        Long uid, year, month, day, vipendday = 0L;
        String nick, job, car, intro, wish, addrproStr, addrcityStr, location, head, checkingHead, label = "";
        Integer sex, height, figure, edu, salary, mate, industry = -1, marriage = -1, race = -1, religion = -1,
                introStatus, wishStatus, headStatus, pass = 0, vip = 0, auth = 0;
        transient String account, account2, passwd, addrcountry, addrpro, addrcity, imPass;
        transient double lat, lng;
        transient long created = now(), active = created;
        transient Map<String, String> device = new HashMap<>(), settings = new HashMap<>();
        transient Map<Integer, Integer> proofs = new TreeMap<>();
    }

    static class Photo {
        Integer id, priv, pubstatus = 0;
        String photo;
        transient long uid;
    }

    /** A like, visit, block or report: uid acts on tuid. */
    static class Rel {
        final long id, uid, tuid, time = now();

        Rel(long id, long uid, long tuid) {
            this.id = id;
            this.uid = uid;
            this.tuid = tuid;
        }
    }

    static class Msg {
        long id, uid, tuid, created, updated, minid;
        int model, ask, status = 1, messageStatus = 0;
        String content;
        transient boolean read;
        transient Set<Long> hidden = new HashSet<>();
    }

    static class Plan {
        Integer id, price, vip;
        String title, tips;
        transient int days;
    }

    static class Order {
        String orderid;
        int paystatus;
        long uid;
        Plan plan;
    }

    class Call {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<byte[]>> uploads = new HashMap<>();
        String host, sid, newSid;

        String param(String k) {
            String v = params.get(k);
            return v == null || v.equals("null") ? null : v;
        }

        String req(String k) {
            String v = param(k);
            if (v == null || v.isEmpty()) throw new Fail("0002", "缺少参数：" + k);
            return v;
        }

        long longParam(String k, long def) {
            String v = param(k);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }

        int limit(String k) {
            long n = longParam(k, 20);
            return n <= 0 ? 20 : (int) n;
        }

        User me() {
            Long uid = sessions.get(sid);
            if (uid == null) throw new Fail("0097", "请先登录");
            return users.get(uid);
        }

        User user(String k) {
            User u = users.get(longParam(k, 0));
            if (u == null) throw new Fail("0001", "用户不存在");
            return u;
        }

        byte[] file(String k) {
            List<byte[]> l = uploads.get(k);
            if (l == null || l.isEmpty()) throw new Fail("0002", "请选择图片");
            return l.get(0);
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Photo> photos = new ArrayList<>();
    private final List<Rel> likes = new ArrayList<>(), visits = new ArrayList<>(), blacks = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<String, Integer> grants = new HashMap<>();
    private final Map<Long, List<JsonObject>> inboxes = new HashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<String[]> advice = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final JsonArray cities = new JsonArray();
    private final Map<String, String> places = new HashMap<>();
    private final String cityVersion = "1";
    private long seq = 1, nextUid = 11;

    private Backend(int port) throws IOException {
        routes();
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on http://127.0.0.1:" + b.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The payment provider's confirmation, which only a test may give: the order's plan is granted. */
    public synchronized boolean markOrderPaid(String orderid) {
        Order o = orders.get(orderid);
        if (o == null || o.paystatus == 1) return false;
        User u = users.get(o.uid);
        o.paystatus = 1;
        u.vip = Math.max(u.vip, o.plan.vip);
        u.vipendday = Math.max(u.vipendday, now()) + o.plan.days * 86400L;
        if (u.pass == 3) u.pass = 1;
        return true;
    }

    /** Review of a member: pass 1 or 3 approves what waits for review, pass 2 rejects it; the result reaches the member by IM. */
    public synchronized void review(long uid, int pass) {
        User u = users.get(uid);
        boolean ok = pass != 2;
        u.pass = pass;
        if (u.checkingHead != null && u.headStatus == 0) {
            if (ok) u.head = u.checkingHead;
            if (ok) u.checkingHead = null;
            u.headStatus = ok ? 1 : -1;
        }
        for (Photo p : photos) if (p.uid == uid && p.pubstatus == 0) p.pubstatus = ok ? 1 : -1;
        if (Integer.valueOf(0).equals(u.introStatus)) u.introStatus = ok ? 1 : 2;
        if (Integer.valueOf(0).equals(u.wishStatus)) u.wishStatus = ok ? 1 : 2;
        u.proofs.replaceAll((t, s) -> s == 0 ? (ok ? 1 : 2) : s);
        auth(u);
        if (pass == 0) return; // back under review: no result to send
        User from = users.get(1L);
        String text = ok ? "您的资料已通过审核" + (pass == 3 ? "，开通会员后即可聊天" : "") : "您的资料未通过审核，请修改后重新提交";
        im(u, from, obj("text", text, "stringExtras", obj("content", text, "nick", from.nick, "head", from.head, "timeDifference", ago(now())),
                "numberExtras", obj("uid", from.uid, "tuid", uid, "model", ok ? (pass == 3 ? 10 : 7) : 8, "created", now(), "updated", now(),
                        "vip", from.vip, "vipendday", from.vipendday)));
    }

    /** The code last sent to an account, as the SMS or mail would deliver it. */
    public synchronized String codeFor(String account) {
        String[] c = codes.get(account);
        return c == null ? null : c[0];
    }

    private void routes() {
        apis.put("/base/province_city_version", c -> ok(cityVersion));
        apis.put("/base/province_city", c -> {
            JsonObject o = ok(cities);
            o.addProperty("version", cityVersion);
            return o;
        });
        apis.put("/base/update", c -> ok(obj("code", 2, "content", "修复了一些问题，提升了稳定性", "url", "http://" + c.host + "/download/" + APK,
                "forced", 0, "released", 1)));
        apis.put("/user/exists", c -> {
            if (byAccount(c.req("account")) == null) throw new Fail("0001", "账号不存在");
            return ok(null, "账号已存在");
        });
        apis.put("/user/nick_exists", c -> {
            String nick = c.req("nick");
            if (users.values().stream().noneMatch(u -> nick.equals(u.nick))) throw new Fail("0001", "昵称可以使用");
            return ok(null, "昵称已被使用");
        });
        apis.put("/validcode/send", c -> {
            String account = c.req("account");
            String[] old = codes.get(account);
            if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60000) throw new Fail("0099", "操作过于频繁，请稍后再试");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis())});
            System.out.println("[backend] verification code for " + account + ": " + code);
            return ok(null, "验证码已发送");
        });
        apis.put("/validcode/check", c -> {
            checkCode(c, c.req("account"));
            return ok(null);
        });
        apis.put("/user/login", c -> {
            User u = byAccount(c.req("account"));
            if (u == null) throw new Fail("0001", "账号不存在");
            if (!u.passwd.equals(c.param("passwd"))) throw new Fail("0002", "密码错误");
            return signIn(c, u);
        });
        apis.put("/user/reg", c -> {
            String account = c.req("account");
            if (byAccount(account) != null) throw new Fail("0004", "账号已存在");
            checkCode(c, account);
            User u = new User();
            u.passwd = c.req("passwd");
            apply(u, c, PROFILE);
            apply(u, c, "sex", "location", "lat", "lng");
            u.checkingHead = store(c.file("headFile"));
            u.headStatus = 0;
            u.account = account;
            if (u.addrproStr == null) u.addrproStr = places.get(u.addrpro);
            if (u.addrcityStr == null) u.addrcityStr = places.get(u.addrcity);
            u.uid = nextUid++;
            users.put(u.uid, u);
            codes.remove(account);
            return signIn(c, u);
        });
        apis.put("/user/logout", c -> {
            sessions.remove(c.sid);
            return ok(null, "已退出登录");
        });
        apis.put("/user/change_passwd", c -> {
            String account = c.req("account"), passwd = c.req("passwd");
            User u = byAccount(account);
            if (u == null) throw new Fail("0001", "账号不存在");
            checkCode(c, account);
            u.passwd = passwd;
            codes.remove(account);
            sessions.values().removeIf(u.uid::equals);
            return ok(null, "密码已重置");
        });
        apis.put("/set/change_passwd_set", c -> {
            User me = c.me();
            String passwd = c.req("passwd");
            if (!me.passwd.equals(c.param("passwd_old"))) throw new Fail("0002", "原密码错误");
            me.passwd = passwd;
            return ok(null, "密码已修改");
        });
        Api bind = c -> {
            User me = c.me();
            String account = c.req("account");
            if (byAccount(account) != null) throw new Fail("0004", "账号已存在");
            checkCode(c, account);
            me.account2 = account;
            codes.remove(account);
            if (!account.contains("@")) me.proofs.put(16, 1);
            auth(me);
            return ok(null, "绑定成功");
        };
        apis.put("/user/account_bind", bind);
        apis.put("/user/account_change", c -> {
            if (!c.me().passwd.equals(c.param("passwd"))) throw new Fail("0002", "密码错误");
            return bind.call(c);
        });
        apis.put("/my/info", c -> ok(info(c.me(), c.me())));
        apis.put("/user/info_change", c -> {
            apply(c.me(), c, PROFILE);
            return ok(null, "修改成功");
        });
        apis.put("/user/info_change_single", c -> {
            User me = c.me();
            String key = c.req("key"), value = c.param("value") == null ? "" : c.param("value");
            if (!key.equals("intro") && !key.equals("wish")) throw new Fail("0002", "参数错误");
            if (key.equals("intro")) me.intro = value;
            else me.wish = value;
            if (key.equals("intro")) me.introStatus = 0;
            else me.wishStatus = 0;
            return ok(null, "已提交审核");
        });
        apis.put("/user/head_change", c -> {
            User me = c.me();
            me.checkingHead = store(c.file("headFile"));
            me.headStatus = 0;
            return ok(null, "头像已提交审核");
        });
        apis.put("/my/upload", c -> {
            User me = c.me();
            c.file("photoFiles");
            for (byte[] b : c.uploads.get("photoFiles")) {
                Photo p = new Photo();
                p.id = (int) seq++;
                p.uid = me.uid;
                p.priv = "1".equals(c.param("type")) ? 1 : 0;
                p.photo = store(b);
                photos.add(p);
            }
            return ok(null, "上传成功，等待审核");
        });
        apis.put("/my/photo_delete", c -> {
            User me = c.me();
            Set<String> ids = new HashSet<>(Arrays.asList(c.req("ids").split(",")));
            photos.removeIf(p -> p.uid == me.uid && ids.contains(String.valueOf(p.id)));
            return ok(null, "删除成功");
        });
        apis.put("/my/auth", c -> {
            User me = c.me();
            int type = (int) c.longParam("type", 0);
            if (type != 1 && type != 2 && type != 4 && type != 8) throw new Fail("0002", "认证类型错误");
            store(c.file("img"));
            me.proofs.put(type, 0);
            auth(me);
            return ok(null, "已提交认证，等待审核");
        });
        apis.put("/my/report_geo", c -> {
            apply(c.me(), c, "lat", "lng");
            if (c.param("location") != null && !c.param("location").isEmpty()) apply(c.me(), c, "location"); // an empty one keeps the city held
            return ok(null);
        });
        apis.put("/user/setting_list", c -> {
            User me = c.me();
            JsonArray a = new JsonArray();
            for (String k : SETTINGS) a.add(obj("thekey", k, "thevalue", me.settings.getOrDefault(k, "1")));
            return ok(a);
        });
        apis.put("/user/setting", c -> {
            User me = c.me();
            String key = c.req("thekey"), value = c.req("thevalue");
            if (!Arrays.asList(SETTINGS).contains(key)) throw new Fail("0002", "设置项不存在");
            me.settings.put(key, value);
            return ok(null, "设置成功");
        });
        apis.put("/advice/add", c -> {
            User me = c.me();
            advice.add(new String[]{String.valueOf(me.uid), c.req("content"), c.param("email"), c.param("fid")});
            return ok(null, "感谢您的反馈");
        });
        apis.put("/user/search", c -> {
            User me = c.me();
            int page = (int) Math.max(1, c.longParam("page", 1)), limit = c.limit("limit");
            long near = c.longParam("near", 0), auth = c.longParam("auth", 0), order = c.longParam("order", 1);
            Comparator<User> by = order == 2 ? Comparator.comparingDouble(u -> km(me, u)) : order == 3
                    ? Comparator.comparingLong(u -> -u.created) : order == 4 ? Comparator.comparingInt(u -> -u.vip) : Comparator.comparingLong(u -> -u.active);
            JsonArray a = new JsonArray();
            users.values().stream().filter(u -> u.account != null && !u.uid.equals(me.uid) && (me.sex == null || !me.sex.equals(u.sex))
                    && (u.pass == 1 || u.pass == 3) && !blocked(me.uid, u.uid) && (u.auth & auth) == auth && (near <= 0 || km(me, u) <= near))
                    .sorted(by).skip((long) (page - 1) * limit).limit(limit).forEach(u -> a.add(view(u, me)));
            return ok(a);
        });
        apis.put("/user/info", c -> {
            User me = c.me(), u = c.user("tuid");
            if (find(blacks, u.uid, me.uid) != null) throw new Fail("0005", "对方已将你拉黑");
            boolean first = !u.uid.equals(me.uid) && visits.stream().noneMatch(r -> r.uid == me.uid && r.tuid == u.uid && r.time / 86400 == now() / 86400);
            if (!u.uid.equals(me.uid)) visits.add(new Rel(seq++, me.uid, u.uid));
            JsonObject d = info(u, me);
            d.add("user_like", obj("status", find(likes, me.uid, u.uid) != null ? 1 : 0));
            d.addProperty("user_photo_req", Integer.valueOf(1).equals(grants.get(u.uid + ">" + me.uid)) ? 1 : 2);
            d.addProperty("first_visit_today", first ? 1 : 0);
            return ok(d);
        });
        apis.put("/user/like", c -> {
            User me = c.me(), u = c.user("luid");
            if (u.uid.equals(me.uid)) throw new Fail("0002", "不能喜欢自己");
            Rel r = find(likes, me.uid, u.uid);
            if (r != null) likes.remove(r);
            else likes.add(new Rel(seq++, me.uid, u.uid));
            return ok(null, r != null ? "已取消喜欢" : "已喜欢");
        });
        apis.put("/user/report", c -> {
            User me = c.me(), u = c.user("ruid");
            reports.add(new Rel(seq++, me.uid, u.uid));
            if (find(blacks, me.uid, u.uid) == null) blacks.add(new Rel(seq++, me.uid, u.uid));
            return ok(null, "举报成功，已将对方加入黑名单");
        });
        apis.put("/black/list", c -> {
            User me = c.me();
            int page = (int) Math.max(1, c.longParam("page", 1)), size = c.limit("size");
            JsonArray a = new JsonArray();
            desc(blacks, r -> r.uid == me.uid).stream().skip((long) (page - 1) * size).limit(size).forEach(r -> a.add(view(users.get(r.tuid), me)));
            return ok(a);
        });
        apis.put("/black/delBlack", c -> {
            User me = c.me();
            long buid = c.longParam("buid", 0);
            blacks.removeIf(r -> r.uid == me.uid && r.tuid == buid);
            return ok(null, "已移出黑名单");
        });
        apis.put("/my/like_list", c -> page(c, likes, r -> r.uid == c.me().uid, true));
        apis.put("/my/likeme_list", c -> page(c, likes, r -> r.tuid == c.me().uid, false));
        apis.put("/my/visitor_list", c -> {
            Map<Long, Rel> latest = new HashMap<>();
            for (Rel r : visits) if (r.tuid == c.me().uid) latest.merge(r.uid, r, (a, b) -> a.id > b.id ? a : b);
            return page(c, new ArrayList<>(latest.values()), r -> true, false);
        });
        apis.put("/jpushim/getAuthPlatform", c -> {
            User me = c.me();
            if (me.imPass == null) me.imPass = Long.toHexString(random.nextLong());
            return ok(obj("username", String.valueOf(me.uid), "password", me.imPass));
        });
        apis.put("/im/login", c -> ok(imUser(c).uid));
        apis.put("/im/send", c -> {
            im(c.user("to"), imUser(c), GSON.fromJson(c.req("content"), JsonObject.class));
            return ok(null);
        });
        apis.put("/im/take", c -> {
            List<JsonObject> taken = inboxes.remove(imUser(c).uid);
            return ok(taken == null ? new ArrayList<>() : taken);
        });
        apis.put("/message/send", c -> {
            User me = c.me(), to = c.user("tuid");
            return sent(me, to, message(me, to, 0, 0, c.req("content")));
        });
        apis.put("/message/request_pri_photo", c -> {
            User me = c.me(), to = c.user("tuid");
            Msg m = message(me, to, 1, 0, "");
            if (!Integer.valueOf(1).equals(grants.get(to.uid + ">" + me.uid))) grants.put(to.uid + ">" + me.uid, 0);
            return sent(me, to, m);
        });
        apis.put("/message/user_photo_change", c -> {
            User me = c.me(), to = c.user("tuid");
            int ask = (int) c.longParam("ask", 0);
            if (ask != 1 && ask != 2) throw new Fail("0002", "参数错误");
            Msg m = message(me, to, 2, ask, "");
            grants.put(me.uid + ">" + to.uid, ask);
            return sent(me, to, m);
        });
        apis.put("/message/readMessage", c -> {
            User me = c.me(), from = c.user("tuid");
            for (Msg m : msgs) if (m.uid == from.uid && m.tuid == me.uid) m.read = true;
            return ok(null);
        });
        apis.put("/message/unilateral_del", c -> {
            User me = c.me(), other = c.user("tuid");
            for (Msg m : msgs) if (m.uid == me.uid && m.tuid == other.uid || m.uid == other.uid && m.tuid == me.uid) m.hidden.add(me.uid);
            return ok(null, "删除成功");
        });
        apis.put("/jpushim/synchronousInbox", c -> {
            User me = c.me();
            long maxId = c.longParam("maxId", 0);
            Map<Long, List<Msg>> chats = new LinkedHashMap<>();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Msg m = msgs.get(i);
                if (m.id > maxId && (m.uid == me.uid || m.tuid == me.uid) && !m.hidden.contains(me.uid))
                    chats.computeIfAbsent(m.uid == me.uid ? m.tuid : m.uid, k -> new ArrayList<>()).add(m);
            }
            JsonArray a = new JsonArray();
            chats.forEach((other, list) -> {
                User o = users.get(other);
                JsonArray ms = new JsonArray();
                for (Msg m : list) {
                    JsonObject v = msgView(m, me.uid);
                    v.addProperty("uid", me.uid);
                    v.addProperty("tuid", other);
                    ms.add(v);
                }
                a.add(obj("uid", me.uid, "tuid", other, "update", list.get(0).updated, "head", o.head, "nick", o.nick, "vip", o.vip,
                        "vipendday", o.vipendday, "msgs", ms));
            });
            return ok(a);
        });
        apis.put("/order/vip_list", c -> {
            c.me();
            return ok(plans);
        });
        apis.put("/order/order", c -> {
            User me = c.me();
            String channel = c.req("channel");
            Plan p = plans.stream().filter(x -> String.valueOf(x.id).equals(c.param("vipid"))).findFirst().orElseThrow(() -> new Fail("0002", "套餐不存在"));
            if (!String.valueOf(p.price).equals(c.param("price"))) throw new Fail("0002", "价格已变动，请刷新");
            if (!channel.equals("alipay") && !channel.equals("weixin")) throw new Fail("0002", "不支持的支付方式");
            Order o = new Order();
            o.orderid = "VIP" + now() + seq++;
            o.uid = me.uid;
            o.plan = p;
            orders.put(o.orderid, o);
            String str = channel.equals("alipay") ? "out_trade_no=" + o.orderid + "&total_amount=" + p.price / 100.0 + "&subject=" + p.title
                    : obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", o.orderid, "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", String.valueOf(now()), "package", "Sign=WXPay", "sign", hex("MD5", o.orderid)).toString();
            return ok(obj("orderid", o.orderid, "orderStr", str));
        });
        apis.put("/order/info", c -> {
            User me = c.me();
            Order o = orders.get(c.req("orderid"));
            if (o == null || o.uid != me.uid) throw new Fail("0002", "订单不存在");
            return ok(obj("orderid", o.orderid, "paystatus", o.paystatus, "vip", o.plan.vip));
        });
    }

    private void seed() throws IOException {
        String[][] provinces = {{"北京", "110000", "北京"}, {"上海", "310000", "上海"}, {"广东", "440000", "广州", "深圳"},
                {"浙江", "330000", "杭州", "宁波"}, {"四川", "510000", "成都"}};
        JsonArray ps = new JsonArray();
        int id = 1;
        for (String[] p : provinces) {
            JsonArray cs = new JsonArray();
            int pid = ++id;
            places.put(String.valueOf(pid), p[0]);
            for (int i = 2; i < p.length; i++) {
                places.put(String.valueOf(++id), p[i]);
                cs.add(obj("id", id, "name", p[i]));
            }
            ps.add(obj("id", pid, "code", p[1], "name", p[0], "city", cs));
        }
        cities.add(obj("id", 1, "name", "中国", "province", ps));
        Object[][] people = {{"客服", null, null, null, 0.0, 0.0, 0}, {"小雨", 2, 1995, "北京", 39.91, 116.40, 0}, {"晓晓", 2, 1992, "上海", 31.23, 121.47, 1},
                {"思思", 2, 1997, "深圳", 22.54, 114.06, 2}, {"阿杰", 1, 1990, "北京", 39.95, 116.30, 0}, {"大伟", 1, 1988, "广州", 23.13, 113.26, 1}};
        for (int i = 0; i < people.length; i++) {
            Object[] p = people[i];
            User u = new User();
            u.uid = i == 0 ? 1L : nextUid++;
            u.nick = (String) p[0];
            u.sex = (Integer) p[1];
            u.year = p[2] == null ? null : ((Integer) p[2]).longValue();
            u.month = u.day = p[2] == null ? null : 6L;
            u.location = u.addrcityStr = (String) p[3];
            u.lat = (Double) p[4];
            u.lng = (Double) p[5];
            u.vip = (Integer) p[6];
            u.vipendday = u.vip > 0 ? now() + 30 * 86400L : 0L;
            u.height = u.sex == null ? null : u.sex == 2 ? 163 : 178;
            u.figure = u.edu = u.salary = u.mate = 1;
            u.label = i == 0 ? "" : "旅行,美食,电影";
            u.pass = 1;
            u.head = store(png(Color.HSBtoRGB(i / 6f, 0.4f, 0.9f)));
            if (i > 0) u.account = "1380000000" + i;
            u.passwd = hex("MD5", "123456");
            users.put(u.uid, u);
        }
        Object[][] vip = {{"VIP会员 1个月", "无限畅聊", 3000, 1, 30}, {"VIP会员 3个月", "无限畅聊，更优惠", 8000, 1, 90},
                {"SVIP会员 1个月", "无限畅聊，查看私密照片", 6000, 2, 30}};
        for (Object[] v : vip) {
            Plan p = new Plan();
            p.id = plans.size() + 1;
            p.title = (String) v[0];
            p.tips = (String) v[1];
            p.price = (Integer) v[2];
            p.vip = (Integer) v[3];
            p.days = (Integer) v[4];
            plans.add(p);
        }
        files.put(APK, new byte[64 * 1024]);
        for (String page : new String[] {"agreement", "help_man", "help_woman", "remind_man", "remind_woman"}) {
            files.put(page + ".html", ("<html><body><h1>" + page + "</h1></body></html>").getBytes(UTF_8));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Api api = apis.get(path);
        if (api == null) {
            String name = path.substring(path.lastIndexOf('/') + 1), spec = name.contains("@") ? name.substring(name.indexOf('@')) : "";
            byte[] b = files.get(name.substring(0, name.length() - spec.length()));
            reply(ex, b == null ? 404 : 200, b == null ? new byte[0] : spec.contains("bl") ? blur(b) : b, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", null);
            return;
        }
        Call c = new Call();
        c.host = ex.getRequestHeaders().getFirst("Host");
        Matcher m = Pattern.compile("(?:^|;)\\s*sid=([^;]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        c.sid = m.find() ? m.group(1) : null;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/")) {
                multipart(new String(body, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), c);
            } else {
                for (String kv : new String(body, UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) c.params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                String sign = c.params.remove("sign");
                if (!c.params.isEmpty() && !path.startsWith("/im/") && !sign(c.params).equals(sign)) throw new Fail("0003", "签名错误");
            }
            out = api.call(c);
        } catch (Fail e) {
            out = answer(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = answer("0002", "参数错误");
        }
        reply(ex, 200, out.toString().getBytes(UTF_8), "application/json; charset=utf-8", c.newSid);
    }

    private static void multipart(String body, String boundary, Call c) {
        for (String part : ("\r\n" + body).split(Pattern.quote("\r\n--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !m.find()) continue;
            String value = part.substring(h + 4);
            if (part.substring(0, h).contains("filename=")) c.uploads.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(value.getBytes(ISO_8859_1));
            else c.params.put(m.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] b, String type, String sid) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (sid != null) ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private JsonObject signIn(Call c, User u) {
        int newDevice = u.device.containsKey("imei") && !u.device.get("imei").equals(c.param("imei")) ? 1 : 0;
        for (String k : DEVICE) if (c.param(k) != null) u.device.put(k, c.param(k));
        c.newSid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(c.newSid, u.uid);
        u.active = now();
        JsonArray passports = new JsonArray();
        passports.add(obj("account", u.account, "passwd", u.passwd));
        if (u.account2 != null) passports.add(obj("account", u.account2));
        return ok(obj("user", view(u, u), "userPassport", passports, "newDevice", newDevice), "登录成功");
    }

    private void checkCode(Call c, String account) {
        String[] v = codes.get(account);
        if (v == null || !v[0].equals(c.param("code")) || System.currentTimeMillis() - Long.parseLong(v[1]) > 600000)
            throw new Fail("0002", "验证码错误或已过期");
    }

    private User byAccount(String account) {
        return users.values().stream().filter(u -> account.equals(u.account) || account.equals(u.account2)).findFirst().orElse(null);
    }

    /** Sets the named fields from the params; every value is parsed before any is set. */
    private static void apply(User u, Call c, String... keys) throws Exception {
        Map<Field, Object> values = new HashMap<>();
        for (String k : keys) {
            String v = c.param(k);
            if (v == null) continue;
            Field f = User.class.getDeclaredField(k);
            Class<?> t = f.getType();
            values.put(f, t == String.class ? v : t == Long.class ? (Object) Long.valueOf(v) : t == Integer.class ? (Object) Integer.valueOf(v) : (Object) Double.valueOf(v));
        }
        for (Map.Entry<Field, Object> e : values.entrySet()) e.getKey().set(u, e.getValue());
    }

    private static void auth(User u) {
        u.auth = u.proofs.entrySet().stream().filter(e -> e.getValue() == 1).mapToInt(Map.Entry::getKey).sum();
    }

    private String store(byte[] b) {
        String key = "img" + seq++;
        files.put(key, b);
        return key;
    }

    private JsonObject view(User u, User viewer) {
        if (u.vip > 0 && u.vipendday < now()) u.vip = 0;
        JsonObject v = GSON.toJsonTree(u).getAsJsonObject();
        try {
            v.addProperty("age", Period.between(LocalDate.of(u.year.intValue(), u.month.intValue(), u.day.intValue()), LocalDate.now()).getYears());
        } catch (RuntimeException noBirthday) {
            // left out
        }
        v.addProperty("isLike", find(likes, viewer.uid, u.uid) != null ? 1 : 0);
        return v;
    }

    private JsonObject info(User u, User viewer) {
        boolean own = u == viewer;
        JsonArray auth = new JsonArray();
        u.proofs.forEach((t, s) -> auth.add(obj("type", t, "auth", s)));
        JsonObject d = obj("user", view(u, viewer), "photos", photos.stream().filter(p -> p.uid == u.uid && (own || p.pubstatus == 1))
                .collect(Collectors.toList()), "auth", auth);
        if (own && u.checkingHead != null) d.add("userHead", obj("head", u.checkingHead, "pubstatus", u.headStatus));
        return d;
    }

    /** minid/limit paging: newest record first, rows below the cursor, each row's minid is its record id. */
    private JsonObject page(Call c, List<Rel> rows, Predicate<Rel> mine, boolean showTarget) {
        User me = c.me();
        long minid = c.longParam("minid", Long.MAX_VALUE), last = minid == Long.MAX_VALUE ? 0 : minid;
        JsonArray a = new JsonArray();
        for (Rel r : desc(rows, mine.and(r -> r.id < minid))) {
            if (a.size() == c.limit("limit")) break;
            JsonObject v = view(users.get(showTarget ? r.tuid : r.uid), me);
            v.addProperty("minid", r.id);
            v.addProperty("timeDifference", ago(r.time));
            a.add(v);
            last = r.id;
        }
        JsonObject o = ok(a);
        o.addProperty("lastId", last);
        return o;
    }

    private static List<Rel> desc(List<Rel> rows, Predicate<Rel> p) {
        return rows.stream().filter(p).sorted((a, b) -> Long.compare(b.id, a.id)).collect(Collectors.toList());
    }

    private static Rel find(List<Rel> rows, long uid, long tuid) {
        for (Rel r : rows) if (r.uid == uid && r.tuid == tuid) return r;
        return null;
    }

    private boolean blocked(long a, long b) {
        return find(blacks, a, b) != null || find(blacks, b, a) != null;
    }

    /** The IM user signing a relay call: the name is the uid, the password the one getAuthPlatform gave. */
    private User imUser(Call c) {
        User u = users.get(c.longParam("name", 0));
        if (u == null || u.imPass == null || !u.imPass.equals(c.param("password"))) throw new Fail("0001", "IM用户名或密码错误");
        return u;
    }

    /** Keeps an IM message for the user until its client takes it. */
    private void im(User to, User from, JsonObject content) {
        inboxes.computeIfAbsent(to.uid, k -> new ArrayList<>()).add(obj("from", String.valueOf(from.uid), "content", content));
    }

    private Msg message(User from, User to, int model, int ask, String content) {
        if (blocked(from.uid, to.uid)) throw new Fail("0005", "你们之间有黑名单关系，无法发送");
        Msg m = new Msg();
        m.id = m.minid = seq++;
        m.uid = from.uid;
        m.tuid = to.uid;
        m.model = model;
        m.ask = ask;
        m.content = content;
        m.created = m.updated = now();
        msgs.add(m);
        return m;
    }

    private JsonObject sent(User me, User to, Msg m) {
        JsonObject o = ok(msgView(m, me.uid), "发送成功");
        o.add("tUserinfo", view(to, me));
        return o;
    }

    private static JsonObject msgView(Msg m, long me) {
        JsonObject v = GSON.toJsonTree(m).getAsJsonObject();
        v.addProperty("isSend", m.uid == me ? 1 : 0);
        v.addProperty("timeDifference", ago(m.created));
        v.addProperty("timeDifferenceUpdate", ago(m.updated));
        return v;
    }

    private static double km(User a, User b) {
        if (a.lat == 0 && a.lng == 0 || b.lat == 0 && b.lng == 0) return 0;
        double x = Math.toRadians(b.lng - a.lng) * Math.cos(Math.toRadians((a.lat + b.lat) / 2)), y = Math.toRadians(b.lat - a.lat);
        return Math.sqrt(x * x + y * y) * 6371;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String ago(long t) {
        long s = now() - t;
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }

    /** The sign ApiHttpClient.buildForm adds: sha1(md5(sorted key+value pairs + salt)). */
    static String sign(Map<String, String> params) {
        StringBuilder s = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> s.append(k).append(v));
        return hex("SHA-1", hex("MD5", s + ".sampleapp.example"));
    }

    static String hex(String algorithm, String in) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(in.getBytes(UTF_8))) h.append(String.format("%02x", b));
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(Object data) {
        return ok(data, "成功");
    }

    private static JsonObject ok(Object data, String message) {
        JsonObject o = answer("0000", message);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject answer(String status, String message) {
        return obj("status", status, "message", message, "msg", message);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A 30x smaller copy stretched back: what the client's "_30-30bl" asks for. */
    private static byte[] blur(byte[] b) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
        if (src == null) return b;
        BufferedImage small = new BufferedImage(Math.max(1, src.getWidth() / 30), Math.max(1, src.getHeight() / 30), BufferedImage.TYPE_INT_RGB);
        small.createGraphics().drawImage(src, 0, 0, small.getWidth(), small.getHeight(), null);
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(small, 0, 0, out.getWidth(), out.getHeight(), null);
        return png(out);
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage i = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = i.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 120, 120);
        return png(i);
    }

    private static byte[] png(BufferedImage i) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(i, "png", o);
        return o.toByteArray();
    }
}
