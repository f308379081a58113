/*
 * Stand-in for the app's backend server (the real one can't be had here): a small HTTP server on 127.0.0.1
 * that speaks the app's protocol (POST body and reply are Base64 of JSON, replies
 * {"retcode":0,"msg":"..","data":{"news":[..]}}) and does the work on the data file /backend/data.json.
 * All state lives in memory, per instance. Also serves GET img/NAME.png (a solid-colour PNG),
 * download/app.apk, qiniu/KEY (a picture the Qiniu stand-in stored under the key) and the pages the app
 * opens by URL (page/event.html?id=N, page/news.html?id=N).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import javax.imageio.ImageIO;

public class BackendServer {
    /** Page size of every paged list (events, collections, orders, discover). */
    public static final int PAGE_SIZE = 5;
    /** Points a daily sign-in earns. */
    public static final int SIGN_POINTS = 5;
    private static final String GUEST_ID = "0";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final List<String> NEED_LOGIN = Arrays.asList("UpUserInfo", "AddUserinfo", "AddCollect",
            "DelCollect", "EventRegister", "AddOrder", "UserSignIn", "AddDiscover", "Enchashment", "GetQiniuUptoken");
    /** UpUserInfo's keys (as the app sends them) and the user fields they change. */
    private static final String[][] EDITABLE = {{"name", "name"}, {"realname", "realName"}, {"sex", "sex"},
            {"headpic", "headPic"}};

    private final JSONObject db;
    private final Map<String, String> tokens = new HashMap<>();   // token -> user id
    private final Map<String, String[]> pending = new HashMap<>(); // phone -> {code, vae} not used yet
    private final Map<String, String> lastCode = new HashMap<>(); // phone -> last code sent
    private final Random random = new SecureRandom();
    private final HttpServer http;
    private final String base;

    /** Fresh state from /backend/data.json, listening on 127.0.0.1 at a free port. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private BackendServer() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/data.json");      // outside the Maven build
        }
        try (InputStream s = in) {
            db = JSON.parseObject(text(s), Feature.OrderedField);
        }
        for (JSONObject u : all("users")) {
            tokens.put(u.getString("token"), u.getString("id"));
            JSONArray days = new JSONArray();                        // written as days before today
            for (Object d : u.getJSONArray("signins")) {
                days.add(LocalDate.now().plusDays(((Number) d).longValue()).toString());
            }
            u.put("signins", days);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        Thread starter = new Thread(http::start);    // its dispatcher thread inherits daemon: a forgotten stop() holds no JVM
        starter.setDaemon(true);
        starter.start();
        starter.join();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the phone (null if none). */
    public synchronized String smsCode(String phone) {
        return lastCode.get(phone);
    }

    private static String text(InputStream in) {
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        try {
            if (path.endsWith(".json") && "POST".equals(ex.getRequestMethod())) {
                String body = text(ex.getRequestBody()).trim();
                JSONObject req = body.isEmpty() ? new JSONObject()
                        : JSON.parseObject(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8));
                JSONObject reply = api(path.substring(path.lastIndexOf('/') + 1, path.length() - 5), req);
                String json = reply == null ? null : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, json == null ? null : Base64.getEncoder().encode(json.replace("{base}", base).getBytes(StandardCharsets.UTF_8)),
                        "text/plain; charset=utf-8");
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, png(path.substring(5)), "image/png");
            } else if (path.startsWith("/qiniu/")) {               // what the Qiniu stand-in stored under the key
                File f = new File(new File(System.getProperty("java.io.tmpdir"), "qiniu"), path.substring(7));
                send(ex, f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : null, "application/octet-stream");
            } else if (path.equals("/download/app.apk")) {
                byte[] apk = new byte[32 * 1024];
                new Random(1).nextBytes(apk);
                send(ex, apk, "application/vnd.android.package-archive");
            } else {
                String html = path.startsWith("/page/") && query != null && query.startsWith("id=")
                        ? page(path.substring(6), query.substring(3)) : null;
                send(ex, html == null ? null : html.replace("{base}", base).getBytes(StandardCharsets.UTF_8),
                        "text/html; charset=utf-8");
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    /** 200 with the body, or 404 when it is null. */
    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A tiny HTML page for the WebViews: an event's or a news item's title. */
    private synchronized String page(String file, String id) {
        JSONObject item = byId(file.equals("event.html") ? "events" : file.equals("news.html") ? "news" : "", id);
        if (item == null) {
            return null;
        }
        String sub = "资讯";
        if (file.equals("event.html")) {
            item.put("view", item.getIntValue("view") + 1);          // a visit of the detail page
            sub = item.getString("place") + "（" + item.getString("placedetails") + "）";
        }
        String t = item.getString("title");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                + t + "</h1><p>" + sub + "</p></body></html>";
    }

    /** A solid-colour 120x80 PNG, the colour taken from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 120 * 80; i++) {
            img.setRGB(i % 120, i / 120, 0x404040 + (name.hashCode() & 0x7f7f7f));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private synchronized JSONObject api(String name, JSONObject req) {
        JSONObject user = user(req.getString("token"));
        String uid = user.getString("id");
        if (GUEST_ID.equals(uid) && NEED_LOGIN.contains(name)) {
            return fail("请先登录", name.equals("GetQiniuUptoken") ? new JSONObject() : result("false"));
        }
        switch (name) {
            case "SendSmsVCode": return sendSms(req.getString("username"));
            case "Login": return login(req.getString("username"), req.getString("vae"), req.getString("vcode"));
            case "GetUserInfo": return ok(one(userInfo(user)));
            case "UpUserInfo": return upUserInfo(user, req);
            case "AddUserinfo": return addUserinfo(user, req);
            case "GetEventsList": return ok(page(events(user, req), req));
            case "GetNewsList": return ok(db.getJSONArray("news"));
            case "GetRollist": return ok(db.getJSONArray("banners"));
            case "GetEventsTypeList": return ok(db.getJSONArray("types"));
            case "GetAreasList": return ok(areas(req.getString("name")));
            case "AddCollect": return addCollect(user, req.getString("event_id"));
            case "DelCollect": return delCollect(user, req.getString("id"));
            case "EventCollectList": return ok(page(collections(user), req));
            case "EventRegister": return registrant(user, req.getString("event_id"));
            case "AddOrder": return addOrder(user, req.getString("event_id"));
            case "UserSignIn": return signIn(user);
            case "GetOrderList": return ok(page(orders(uid), req));
            case "GetFriendCircleList": return ok(page(posts(null), req));
            case "GetUserFiendCircle": return ok(page(posts(uid), req));
            case "AddDiscover": return addDiscover(uid, req);
            case "Enchashment": return enchash(user, req.getString("amount"));
            case "GetQiniuUptoken": return qiniuToken(uid);
            case "GetVersion": return ok(one(db.getJSONObject("version")));
            default: return null;
        }
    }

    private JSONObject sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号不正确", new JSONArray());
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String vae = hex();
        pending.put(phone, new String[]{code, vae});
        lastCode.put(phone, code);
        System.out.println("[SMS] to " + phone + ": " + code);
        return reply(0, "验证码已发送", obj("vae", vae));
    }

    /** Checks the code (and vae) sent to the phone, once; an unknown phone becomes a new user. retcode is a string here. */
    private JSONObject login(String phone, String vae, String vcode) {
        String[] sent = phone == null ? null : pending.get(phone);
        if (sent == null || !sent[0].equals(vcode) || !sent[1].equals(vae)) {
            return reply("1", "验证码错误", new JSONObject());
        }
        pending.remove(phone);
        JSONObject user = null;
        for (JSONObject u : all("users")) {
            user = phone.equals(u.getString("cellPhone")) ? u : user;
        }
        if (user == null) {
            String id = String.valueOf(1000 + all("users").size());
            user = obj("id", id, "name", "用户" + phone.substring(7), "sex", "", "realName", "", "id_no", "",
                    "cellPhone", phone, "amount", "0.00", "point", "0", "headPic", "{base}img/head" + id + ".png",
                    "signins", new JSONArray(), "collections", new JSONArray(), "registrations", new JSONArray());
            db.getJSONArray("users").add(user);
        }
        String token = phone + "|" + hex();
        tokens.put(token, user.getString("id"));
        return reply("0", "登录成功", obj("token", token, "id", user.getString("id")));
    }

    private JSONObject upUserInfo(JSONObject user, JSONObject req) {
        boolean changed = false;
        for (String key : req.keySet()) {
            for (String[] f : EDITABLE) {
                if (f[0].equalsIgnoreCase(key) && has(req.getString(key))) {
                    user.put(f[1], req.getString(key).trim());
                    changed = true;
                }
            }
        }
        return changed ? ok(one(userInfo(user))) : fail("没有可修改的信息", new JSONArray());
    }

    private JSONObject addUserinfo(JSONObject user, JSONObject req) {
        String idNo = req.getString("id_no");
        String name = req.getString("name");
        if (!has(name) || !idNumberValid(idNo)) {
            return fail("身份证信息不正确", result("false"));
        }
        user.put("realName", name.trim());
        user.put("id_no", idNo.toUpperCase());
        if (has(req.getString("sex"))) {
            user.put("sex", req.getString("sex"));
        }
        return ok(result("OK"));
    }

    /** GB 11643: 17 digits, a real birth date (yyyyMMdd at 6..13, not in the future) and the check digit. */
    static boolean idNumberValid(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        LocalDate birth = birth(idNo);
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17))
                && birth != null && !birth.isAfter(LocalDate.now());
    }

    private static LocalDate birth(String idNo) {
        try {
            return LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String age(String idNo) {
        LocalDate b = idNo == null ? null : birth(idNo);
        return b == null ? "" : String.valueOf(Period.between(b, LocalDate.now()).getYears());
    }

    /** Events filtered by keyword (title/place), area, type and state, sorted by GameActivity's order. */
    private List<JSONObject> events(JSONObject user, JSONObject req) {
        String keyword = req.getString("keyword");
        String area = req.getString("area");
        String type = req.getString("type");
        String status = req.getString("status");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : all("events")) {
            JSONObject v = event(e, user);
            if ((!has(keyword) || v.getString("title").contains(keyword.trim()) || v.getString("place").contains(keyword.trim()))
                    && (!has(area) || area.equals(e.getString("area"))) && (!has(type) || type.equals(e.getString("type")))
                    && (!has(status) || status.equals(v.getString("signstatus")))) {
                out.add(v);
            }
        }
        final int order = req.getIntValue("order");   // 1/2 time, 3/4 popularity (views), 5/6 price; odd = ascending
        if (order >= 1 && order <= 6) {
            Comparator<JSONObject> c = order <= 2 ? Comparator.comparing((JSONObject v) -> v.getString("starttime"))
                    : Comparator.comparingDouble((JSONObject v) -> v.getDoubleValue(order <= 4 ? "view" : "newprice"));
            out.sort(order % 2 == 0 ? c.reversed() : c);
        }
        return out;
    }

    /** An event as the app reads it (HomeActivityDemo); start time and state follow today's date. */
    private JSONObject event(JSONObject e, JSONObject user) {
        int day = e.getIntValue("day");
        int days = Math.max(1, e.getIntValue("days"));
        String id = e.getString("id");
        JSONObject v = copy(e, "id title pic place placedetails placepoint standardprice newprice view click collect");
        // signstatus: 1 报名中 (3+ days ahead), 2 报名结束 (1-2 days ahead), 3 活动进行中, 4 活动结束
        return put(v, "name", byId("types", e.getString("type")).getString("name"), "link", "{base}page/event.html?id=",
                "starttime", LocalDate.now().plusDays(day) + " " + e.getString("time"),
                "signstatus", day >= 3 ? "1" : day > 0 ? "2" : day + days > 0 ? "3" : "4",
                "has_collect", user.getJSONArray("collections").contains(id),
                "has_regist", user.getJSONArray("registrations").contains(id));
    }

    private JSONArray areas(String city) {
        JSONArray out = new JSONArray();
        JSONArray names = city == null ? null : db.getJSONObject("cities").getJSONArray(city.trim().replaceAll("市$", ""));
        for (int i = 0; names != null && i < names.size(); i++) {
            out.add(obj("id", String.valueOf(i + 1), "name", names.getString(i)));
        }
        return out;
    }

    private JSONObject addCollect(JSONObject user, String eventId) {
        JSONObject e = byId("events", eventId);
        if (e == null) {
            return fail("活动不存在", result("false"));
        }
        if (!user.getJSONArray("collections").contains(eventId)) {
            user.getJSONArray("collections").add(eventId);
            e.put("collect", e.getIntValue("collect") + 1);
        }
        return ok(result("true"));
    }

    private JSONObject delCollect(JSONObject user, String eventId) {
        if (!user.getJSONArray("collections").remove(eventId)) {
            return fail("没有收藏该活动", result("false"));
        }
        JSONObject e = byId("events", eventId);
        e.put("collect", Math.max(0, e.getIntValue("collect") - 1));
        return ok(result("true"));
    }

    /** The user's collected events, last collected first. */
    private List<JSONObject> collections(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray c = user.getJSONArray("collections");
        for (int i = c.size() - 1; i >= 0; i--) {
            out.add(event(byId("events", c.getString(i)), user));
        }
        return out;
    }

    /** EventRegister: the registrant to confirm (news [] when no id number is on file yet). */
    private JSONObject registrant(JSONObject user, String eventId) {
        if (byId("events", eventId) == null) {
            return fail("活动不存在", new JSONArray());
        }
        return ok(!has(user.getString("id_no")) ? new JSONArray() : one(obj("id", user.getString("id"),
                "name", user.getString("realName"), "sex", user.getString("sex"), "age", age(user.getString("id_no")),
                "cellphone", user.getString("cellPhone"), "id_no", user.getString("id_no"))));
    }

    /** AddOrder (the confirmation): signs the user up once for an event in 报名中, as a paid order. */
    private JSONObject addOrder(JSONObject user, String eventId) {
        JSONObject e = byId("events", eventId);
        JSONArray regs = user.getJSONArray("registrations");
        if (e == null || !"1".equals(event(e, user).getString("signstatus"))) {
            return fail("该活动不在报名中", null);
        } else if (!has(user.getString("id_no"))) {
            return fail("请先填写报名信息", null);
        } else if (regs.contains(eventId)) {
            return fail("您已报过名", null);
        }
        regs.add(eventId);
        e.put("click", e.getIntValue("click") + 1);
        JSONObject o = obj("order_id", "E" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                        + String.format("%04d", all("orders").size() + 1), "user_id", user.getString("id"), "event_id", eventId,
                "amount", new BigDecimal(e.getString("newprice")).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "pay_time", LocalDateTime.now().format(MINUTE), "order_status", "1", "fail_reason", "");
        db.getJSONArray("orders").add(o);
        return ok(result("true"));
    }

    private JSONObject signIn(JSONObject user) {
        String today = LocalDate.now().toString();
        if (user.getJSONArray("signins").contains(today)) {
            return fail("今天已签到", result("false"));
        }
        user.getJSONArray("signins").add(today);
        user.put("point", String.valueOf(user.getIntValue("point") + SIGN_POINTS));
        return ok(one(obj("result", "true", "point", user.getString("point"))));
    }

    /** The user's orders (OrderInfo), newest first. */
    private List<JSONObject> orders(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all("orders")) {
            if (uid.equals(o.getString("user_id"))) {
                JSONObject e = byId("events", o.getString("event_id"));
                out.add(put(copy(o, "order_id amount pay_time order_status fail_reason"),
                        "title", e.getString("title"), "pic", e.getString("pic")));
            }
        }
        out.sort(Comparator.comparing((JSONObject v) -> v.getString("pay_time")).thenComparing(v -> v.getString("order_id")).reversed());
        return out;
    }

    /** Discover posts (DiscoverInfo), all or one user's, newest first. */
    private List<JSONObject> posts(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : all("discover")) {
            if (uid == null || uid.equals(d.getString("user_id"))) {
                JSONObject u = byId("users", d.getString("user_id"));
                out.add(put(copy(d, "id user_id content pics time"), "name", u.getString("name"), "headpic", u.getString("headPic")));
            }
        }
        out.sort(Comparator.comparing((JSONObject v) -> v.getString("time")).thenComparingInt(v -> v.getIntValue("id")).reversed());
        return out;
    }

    private JSONObject addDiscover(String uid, JSONObject req) {
        String content = req.getString("content");
        JSONArray pics = req.getJSONArray("pics");
        if (!has(content) && (pics == null || pics.isEmpty())) {
            return fail("内容不能为空", result("false"));
        }
        db.getJSONArray("discover").add(obj("id", String.valueOf(all("discover").size() + 1), "user_id", uid,
                "content", content == null ? "" : content, "pics", pics == null ? new JSONArray() : pics,
                "time", LocalDateTime.now().format(MINUTE)));
        return ok(result("true"));
    }

    /** Takes the amount off the balance; refused when not a positive number or past the balance. */
    private JSONObject enchash(JSONObject user, String amount) {
        BigDecimal want;
        try {
            want = new BigDecimal(amount.trim());
        } catch (RuntimeException e) {
            return fail("金额不正确", result("false"));
        }
        BigDecimal have = new BigDecimal(user.getString("amount"));
        if (want.signum() <= 0 || want.compareTo(have) > 0) {
            return fail("余额不足", result("false"));
        }
        user.put("amount", have.subtract(want).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return ok(one(obj("result", "true", "amount", user.getString("amount"))));
    }

    /** news is one object {key, upToken}: where the user's next picture goes. */
    private JSONObject qiniuToken(String uid) {
        return ok(obj("key", "pic/" + uid + "/" + hex() + ".png", "upToken", "stub:" + hex()));
    }

    private JSONObject user(String token) {
        String id = token == null ? null : tokens.get(token);
        return byId("users", id == null ? GUEST_ID : id);           // unknown token: the guest's view
    }

    private JSONObject userInfo(JSONObject u) {
        return put(copy(u, "id name sex age realName id_no cellPhone amount point headPic"),
                "age", age(u.getString("id_no")), "eventcount", String.valueOf(posts(u.getString("id")).size()));
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> all(String table) {
        return (List<JSONObject>) (List<?>) db.getJSONArray(table);
    }

    private JSONObject byId(String table, String id) {
        for (JSONObject o : db.containsKey(table) ? all(table) : Collections.<JSONObject>emptyList()) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> page(List<JSONObject> list, JSONObject req) {
        int from = Math.min(list.size(), (Math.max(1, req.getIntValue("page")) - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static boolean has(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private String hex() {
        return Long.toHexString(random.nextLong());
    }

    private static JSONObject obj(Object... kv) {
        return put(new JSONObject(true), kv);
    }

    private static JSONObject put(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A new object with the named keys (space-separated) of the source, as strings (lists as they are). */
    private static JSONObject copy(JSONObject from, String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(" ")) {
            o.put(k, from.get(k) instanceof JSONArray ? from.get(k) : from.getString(k));
        }
        return o;
    }

    private static JSONObject reply(Object retcode, String msg, JSONObject data) {
        return obj("retcode", retcode, "msg", msg, "data", data);
    }

    private static JSONObject ok(Object news) {
        return reply(0, "成功", obj("news", news));
    }

    private static JSONObject fail(String msg, Object news) {
        return reply(1, msg, obj("news", news));
    }

    private static JSONArray result(String result) {
        return one(obj("result", result));
    }

    private static JSONArray one(Object item) {
        JSONArray a = new JSONArray();
        a.add(item);
        return a;
    }
}
