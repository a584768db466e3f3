/*
 * Stand-in for the app's HTTP API server (its real host can't be had). A small server on this
 * machine that does the work of every endpoint the app's Retrofit interfaces name (CoreApi, the
 * three StickerApi, PayApi, TaskApi, AccountApi, app.cocos.model.ApiService). It keeps users by
 * openId and login type with a token per login, their candy, bulbs (tips) and power, daily tasks,
 * game progress, stickers and orders in memory, and reads its catalogue from catalogue.json
 * beside it. Every answer is {code, msg, data}. Orders stay unpaid (status 1) unless a test calls
 * markPaid. It also serves the pictures, game packages and web pages its answers link to, and
 * takes the OBS upload that /obs_info leads to (PUT {endpoint}/{bucket_name}/{key}), and the NT
 * analytics session reports (POST /report/index/ and /report/batch/, kept for reports()).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /** Codes the app checks (ErrorHandleSubscriber, LoginDialogFragment, CocosDialogManager). */
    public static final int OK = 200, LOGIN_INVALID = 99996, FROZEN = 20004, NOT_ENOUGH_CANDY = 20100;
    /** Other refusals; the app shows their msg. */
    public static final int BAD_REQUEST = 20001, NOT_FOUND = 20003, OWNED = 20101, NO_TIPS = 20102,
            DONE_ALREADY = 20200, NOT_DONE = 20201, TOO_EARLY = 20202;

    /** Task types whose reward is claimed with /task/receive once the server sees them done. */
    private static final Set<Integer> RECEIVE_TYPES = new HashSet<>(Arrays.asList(2, 7, 8));
    private static final int[] PALETTE = {0xFF8080, 0xFFA160, 0xFFD060, 0x80C080, 0x60A0FF, 0xA080FF, 0xFF80C0, 0x60C0C0};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String baseUrl;
    private final JsonObject catalogue;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> contributions = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int lastUserId = 10000;
    private int lastOrder;

    private static class User {
        int id, type, sex, tips, power, freeTips;
        String key, nickname, avatar, birthday = "";
        long integral, vipUntil, freeTipsDay;
        boolean frozen;
        final Set<Integer> stickers = new HashSet<>(), series = new HashSet<>();
        final Map<Integer, Set<Integer>> progress = new HashMap<>();
        /** task id -> {epoch day, complete_num, next_timestamp} */
        final Map<Integer, long[]> tasks = new HashMap<>();
        final List<JsonElement> records = new ArrayList<>();

        boolean vip() {
            return vipUntil > now();
        }
    }

    private static class Order {
        String num;
        User user;
        JsonObject goods;
        int goodsType, status = 1;
    }

    /** A request the rules refuse: answered with its code and message. */
    private static class Refused extends RuntimeException {
        final int code;
        final JsonElement data;

        Refused(int code, String msg) {
            this(code, msg, null);
        }

        Refused(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", baseUrl)).getAsJsonObject();
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** "http://127.0.0.1:PORT/", the app's base URL. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Only tests call this: the payment of an order arrives, so its goods are granted. */
    public synchronized void markPaid(String orderNum) {
        Order o = orders.get(orderNum);
        if (o.status == 2) return;
        o.status = 2;
        User u = o.user;
        JsonObject content = o.goods.getAsJsonObject("content");
        String name;
        if (o.goodsType == 10) {
            u.integral += intOf(content, "sugar");
            name = intOf(content, "sugar") + "糖果";
        } else if (o.goodsType == 3) {
            u.tips += intOf(content, "nums");
            name = intOf(content, "nums") + "个小灯泡";
        } else {
            u.vipUntil = Math.max(u.vipUntil, now()) + intOf(o.goods, "days") * 86400L;
            name = o.goods.get("name").getAsString();
        }
        record(u, baseUrl + "img/goods_" + intOf(o.goods, "id") + ".png", name, o.goodsType, intOf(o.goods, "price"), 2, 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(240, 320, colour(path)));
            } else if (path.startsWith("/files/sticker_") && path.endsWith(".zip")) {
                send(ex, 200, "application/zip", zip(find("stickers", path.substring(15, path.length() - 4))));
            } else if (path.startsWith("/h5/") || path.equals("/pay/h5")) {
                String q = ex.getRequestURI().getQuery();
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(path.lastIndexOf('/') + 1), q == null ? "" : q).getBytes(UTF_8));
            } else if (path.startsWith("/obs/")) {
                byte[] file;
                synchronized (this) {
                    // Any PUT or POST under /obs/ is stored under its whole path, and later GETs
                    // of that path return it. The credentials from /obs_info are never checked,
                    // and no signature is verified. OBS, the service that /obs_info points the
                    // upload at, refuses writes that are not signed.
                    if (method.equals("PUT") || method.equals("POST")) uploads.put(path, body);
                    file = method.equals("GET") ? uploads.get(path) : new byte[0];
                }
                // A missing object is answered with 404 and a plain-text body. OBS, like other
                // S3-style stores, answers a missing key with 404 and an XML error document.
                if (file == null) send(ex, 404, "text/plain", "no such object".getBytes(UTF_8));
                else send(ex, 200, "application/octet-stream", file);
            } else {
                JsonObject out = new JsonObject();
                synchronized (this) {
                    try {
                        JsonElement data = api(method + " " + path, params(ex, body), ex.getRequestHeaders().getFirst("X-User-Token"));
                        out.addProperty("code", OK);
                        out.addProperty("msg", "success");
                        out.add("data", data);
                    } catch (Refused r) {
                        out.addProperty("code", r.code);
                        out.addProperty("msg", r.getMessage());
                        out.add("data", r.data);
                    } catch (RuntimeException e) {
                        out.addProperty("code", BAD_REQUEST);
                        out.addProperty("msg", "参数错误: " + e);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
            }
        } catch (Refused r) {
            send(ex, 404, "text/plain", r.getMessage().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement api(String route, Map<String, String> p, String token) {
        User u = token == null ? null : tokens.get(token);
        switch (route) {
            case "POST /login": return login(p);
            case "POST /bind": return bind(user(u), p);
            case "POST /destroy": return destroy(user(u));
            case "POST /suggest": return store(feedback, u, p);
            case "POST /contribute": return store(contributions, user(u), p);
            case "GET /user": return userRes(user(u));
            case "PUT /user": return updateUser(user(u), p);
            case "POST /startup": return catalogue.get("startup");
            case "GET /obs_info": return obsInfo();
            case "GET /sticker/detail": return detail(find("stickers", p.get("id")), u);
            case "POST /sticker/save": return save(user(u), find("stickers", p.get("id")), p.get("parts"));
            case "POST /sticker/buyTips": return buy(user(u), 0, 3, num(p.get("count"), 1));
            case "POST /sticker/useTips": return useTips(user(u));
            case "POST /sticker/receiveTips": return receiveTips(user(u));
            case "GET /sticker/mine": return mine(user(u), p);
            case "GET /sticker/category": return list(catalogue.getAsJsonArray("categories"));
            case "GET /sticker/stickers4category":
                return stickers(u, p, s -> intOf(s, "category") == num(p.get("id"), 0) && intOf(s, "hidden") != 1);
            case "GET /sticker/vip": return stickers(u, p, s -> intOf(s, "vip") == 1);
            case "GET /sticker/hide_sticker": return stickers(u, p, s -> intOf(s, "hidden") == 1);
            case "GET /sticker/avatar_sticker": return stickers(u, p, s -> intOf(s, "avatar") == 1);
            case "GET /sticker/new_sticker": return stickers(u, p, s -> intOf(s, "new") == 1);
            case "GET /sticker/subjects": return page(p, subjects(num(p.get("type"), 0)));
            case "GET /sticker/subject_detail": return subjectDetail(find("subjects", p.get("id")), u);
            case "GET /sticker/cates": return page(p, cards(u));
            case "GET /sticker/cate_detail": return card(find("series", p.get("id")), u);
            case "GET /new_home": return newHome(u);
            case "GET /home": return home(u);
            case "GET /test": return list(all("stickers", u));
            case "POST /goods/buy":
                return buy(user(u), num(p.get("goods_id"), 0), num(p.get("goods_type"), 0), num(p.get("count"), 1));
            case "GET /goods/sugar": return list(catalogue.getAsJsonArray("sugar_goods"));
            case "GET /goods/vip": return list(catalogue.getAsJsonArray("vip_goods"));
            case "GET /goods/backgrounds": return list(catalogue.getAsJsonArray("backgrounds"));
            case "GET /goods/fingers": return list(catalogue.getAsJsonArray("fingers"));
            case "POST /adv/gain": return gain(user(u), p);
            case "POST /report/index/": case "POST /report/batch/": return report(p);
            case "GET /task/tasks": return tasks(u);
            case "POST /task/finish": return finish(user(u), find("tasks", p.get("task_id")), "1".equals(p.get("see")));
            case "POST /task/receive": return receive(user(u), find("tasks", p.get("task_id")));
            case "POST /pay/order": return order(user(u), p);
            case "POST /pay/result": return payResult(user(u), p.get("order_num"));
            case "GET /buy_records": {
                List<JsonElement> records = new ArrayList<>(user(u).records);
                Collections.reverse(records);
                return page(p, records);
            }
            default: throw new Refused(NOT_FOUND, "接口不存在: " + route);
        }
    }

    // ---- users ----

    private static User user(User u) {
        if (u == null) throw new Refused(LOGIN_INVALID, "登录已失效，请重新登录");
        return u;
    }

    private JsonObject login(Map<String, String> p) {
        String key = p.get("type") + ":" + p.get("open_id");
        if (blank(p.get("open_id"))) throw new Refused(BAD_REQUEST, "缺少open_id");
        User u = users.get(key);
        if (u == null) {
            JsonObject nu = catalogue.getAsJsonObject("new_user");
            u = new User();
            u.id = ++lastUserId;
            u.key = key;
            u.type = num(p.get("type"), 6);
            u.nickname = blank(p.get("nickname")) ? nu.get("nickname").getAsString() + u.id : p.get("nickname");
            u.avatar = blank(p.get("avatar")) ? nu.get("avatar").getAsString() : p.get("avatar");
            u.integral = intOf(nu, "integral");
            u.tips = intOf(nu, "tips_count");
            u.power = intOf(nu, "power");
            users.put(key, u);
        } else if (u.frozen) {
            if (!"1".equals(p.get("unfreeze"))) throw new Refused(FROZEN, "账号已注销，确认恢复吗", loginInfo(u, ""));
            u.frozen = false;
        }
        return session(u);
    }

    /** A visitor binds a QQ/WeChat account: the login moves to that openId and type. */
    private JsonObject bind(User u, Map<String, String> p) {
        String key = p.get("type") + ":" + p.get("open_id");
        User other = users.get(key);
        if (other != null && other != u) throw new Refused(BAD_REQUEST, "该账号已被其他用户使用");
        users.remove(u.key);
        u.key = key;
        u.type = num(p.get("type"), u.type);
        if (!blank(p.get("nickname"))) u.nickname = p.get("nickname");
        if (!blank(p.get("avatar"))) u.avatar = p.get("avatar");
        users.put(key, u);
        return session(u);
    }

    private JsonObject session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return loginInfo(u, token);
    }

    private JsonObject destroy(User u) {
        u.frozen = true;
        tokens.values().removeIf(t -> t == u);
        return new JsonObject();
    }

    private JsonObject updateUser(User u, Map<String, String> p) {
        if (!blank(p.get("nickname"))) u.nickname = p.get("nickname");
        if (!blank(p.get("avatar"))) u.avatar = p.get("avatar");
        u.sex = num(p.get("sex"), u.sex);
        if (p.get("birthday") != null) u.birthday = p.get("birthday");
        return userRes(u);
    }

    private JsonObject loginInfo(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("type", u.type);
        o.add("user_info", userInfo(u));
        return o;
    }

    private JsonObject userRes(User u) {
        JsonObject o = new JsonObject();
        o.add("user_info", userInfo(u));
        return o;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("integral", u.integral);
        o.addProperty("power", u.power);
        o.addProperty("is_vip", u.vip() ? 1 : 0);
        o.addProperty("vip_time", u.vipUntil);
        o.addProperty("complete_count", completeCount(u));
        JsonObject ext = new JsonObject();
        ext.addProperty("tips_count", u.tips);
        o.add("ext", ext);
        return o;
    }

    private JsonObject store(List<JsonObject> into, User u, Map<String, String> p) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.addProperty("user_id", u == null ? 0 : u.id);
        o.addProperty("create_time", time());
        into.add(o);
        JsonObject res = new JsonObject();
        res.addProperty("id", into.size());
        return res;
    }

    private JsonObject obsInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("access", "stub-access");
        info.addProperty("secret", "stub-secret");
        info.addProperty("securitytoken", "stub-token");
        info.addProperty("endpoint", baseUrl + "obs");
        info.addProperty("bucket_name", "elfin");
        info.addProperty("obs_url", baseUrl + "obs/elfin");
        JsonObject o = new JsonObject();
        o.add("info", info);
        return o;
    }

    // ---- stickers, series, subjects ----

    private JsonObject stickerJson(JsonObject s, User u) {
        int id = intOf(s, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", s.get("name").getAsString());
        o.addProperty("type", intOf(s, "avatar"));
        for (String k : new String[]{"preview", "preview_webp", "gray_preview_webp", "share_preview"}) {
            o.addProperty(k, baseUrl + "img/sticker_" + id + "_" + k + ".png");
        }
        o.addProperty("file_path", baseUrl + "files/sticker_" + id + ".zip");
        o.addProperty("category_id", intOf(s, "category"));
        o.addProperty("lock_mode", intOf(s, "lock_mode"));
        o.addProperty("single_price", intOf(s, "single_price"));
        o.addProperty("steps", partCount(s));
        o.add("content", content(s));
        o.add("musics", catalogue.get("musics"));
        Set<Integer> parts = u == null ? new TreeSet<>() : u.progress.getOrDefault(id, new TreeSet<>());
        JsonArray done = new JsonArray();
        for (int part : parts) done.add(part);
        o.add("parts", done);
        o.addProperty("can_use", canUse(s, u) ? 1 : 0);
        o.addProperty("is_own", u != null && u.stickers.contains(id) ? 1 : 0);
        o.addProperty("need_power", parts.isEmpty() ? 1 : 2);
        return o;
    }

    /** The level: one step per layout entry, each with that many parts, numbered from 1 across steps. */
    private static JsonObject content(JsonObject s) {
        JsonArray steps = new JsonArray();
        JsonArray layout = s.getAsJsonArray("layout");
        int part = 0;
        for (int i = 0; i < layout.size(); i++) {
            JsonArray childes = new JsonArray();
            for (int j = 0; j < layout.get(i).getAsInt(); j++) {
                part++;
                JsonObject c = new JsonObject();
                c.addProperty("layer", part);
                c.addProperty("number", j + 1);
                c.addProperty("index", j);
                c.addProperty("partId", part);
                c.addProperty("src", "part_" + part + ".png");
                c.addProperty("target", "part_" + part);
                c.addProperty("x", 60 + part * 97 % 540);
                c.addProperty("y", 80 + part * 211 % 760);
                childes.add(c);
            }
            JsonObject step = new JsonObject();
            step.addProperty("layer", String.valueOf(i + 1));
            step.add("childes", childes);
            steps.add(step);
        }
        JsonObject o = new JsonObject();
        o.addProperty("width", 750);
        o.addProperty("height", 1000);
        o.addProperty("bg", "bg.png");
        o.add("steps", steps);
        return o;
    }

    private static int partCount(JsonObject s) {
        int n = 0;
        for (JsonElement e : s.getAsJsonArray("layout")) n += e.getAsInt();
        return n;
    }

    private static boolean canUse(JsonObject s, User u) {
        return intOf(s, "lock_mode") == 0
                || u != null && (u.stickers.contains(intOf(s, "id")) || intOf(s, "lock_mode") == 3 && u.vip());
    }

    private int completeCount(User u) {
        int n = 0;
        for (Map.Entry<Integer, Set<Integer>> e : u.progress.entrySet()) {
            if (e.getValue().size() >= partCount(find("stickers", e.getKey()))) n++;
        }
        return n;
    }

    private JsonObject detail(JsonObject s, User u) {
        JsonObject pay = new JsonObject();
        pay.addProperty("tip_price", intOf(catalogue, "tip_price"));
        JsonObject o = new JsonObject();
        o.add("sticker_info", stickerJson(s, u));
        o.add("cate_info", cateInfo());
        o.add("pay_info", pay);
        return o;
    }

    private JsonObject cateInfo() {
        JsonObject o = new JsonObject();
        o.add("musics", catalogue.get("musics"));
        return o;
    }

    /** Stores the game's completed part ids ("3,7,"); an empty list resets the game. */
    private JsonObject save(User u, JsonObject s, String parts) {
        Set<Integer> set = new TreeSet<>();
        if (parts != null) {
            for (String x : parts.split(",")) if (!x.trim().isEmpty()) set.add(Integer.parseInt(x.trim()));
        }
        if (set.isEmpty()) u.progress.remove(intOf(s, "id"));
        else u.progress.put(intOf(s, "id"), set);
        JsonObject o = new JsonObject();
        o.add("sticker_info", stickerJson(s, u));
        o.add("cate_info", cateInfo());
        return o;
    }

    /** The user's played stickers: status 1 in progress, 2 complete, none both. */
    private JsonObject mine(User u, Map<String, String> p) {
        int status = num(p.get("status"), 0);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("stickers")) {
            JsonObject s = e.getAsJsonObject();
            Set<Integer> parts = u.progress.get(intOf(s, "id"));
            if (parts == null) continue;
            boolean complete = parts.size() >= partCount(s);
            if (status == 0 || status == (complete ? 2 : 1)) list.add(stickerJson(s, u));
        }
        return page(p, list);
    }

    private JsonObject stickers(User u, Map<String, String> p, Predicate<JsonObject> keep) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("stickers")) {
            if (keep.test(e.getAsJsonObject())) list.add(stickerJson(e.getAsJsonObject(), u));
        }
        return page(p, list);
    }

    private List<JsonElement> all(String array, User u) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray(array)) {
            list.add(array.equals("stickers") ? stickerJson(e.getAsJsonObject(), u) : card(e.getAsJsonObject(), u));
        }
        return list;
    }

    private List<JsonElement> cards(User u) {
        return all("series", u);
    }

    /** A series (SerialCard): its stickers, price and whether the user may play all of them. */
    private JsonObject card(JsonObject se, User u) {
        int id = intOf(se, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", se.get("name").getAsString());
        o.addProperty("title", se.get("title").getAsString());
        o.addProperty("total_price", intOf(se, "total_price"));
        o.addProperty("complete_preview_webp", baseUrl + "img/series_" + id + ".png");
        o.add("uploader", se.get("uploader"));
        JsonArray list = new JsonArray();
        boolean all = true;
        for (JsonElement e : se.getAsJsonArray("stickers")) {
            JsonObject s = find("stickers", e.getAsString());
            list.add(stickerJson(s, u));
            all &= canUse(s, u);
        }
        o.add("stickers", list);
        o.addProperty("can_use", all ? 1 : 0);
        o.addProperty("is_own", u != null && u.series.contains(id) ? 1 : 0);
        o.addProperty("integral", u == null ? 0 : u.integral);
        return o;
    }

    private JsonObject selection(JsonObject sub) {
        JsonObject o = sub.deepCopy();
        o.remove("stickers");
        o.addProperty("preview_webp", baseUrl + "img/subject_" + intOf(sub, "id") + ".png");
        return o;
    }

    /** Subjects (Selection) of one selectionType (1 month, 2 collection), or all. */
    private List<JsonElement> subjects(int type) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("subjects")) {
            if (type == 0 || intOf(e.getAsJsonObject(), "selectionType") == type) list.add(selection(e.getAsJsonObject()));
        }
        return list;
    }

    /** A subject as the theme card its page shows (SeriesDataResult.info); it is not sold as a whole. */
    private JsonObject subjectDetail(JsonObject sub, User u) {
        JsonObject card = new JsonObject();
        card.addProperty("id", intOf(sub, "id"));
        card.addProperty("name", sub.get("title").getAsString());
        card.addProperty("title", sub.get("desc").getAsString());
        card.addProperty("complete_preview_webp", baseUrl + "img/subject_" + intOf(sub, "id") + ".png");
        JsonArray list = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("stickers")) list.add(stickerJson(find("stickers", e.getAsString()), u));
        card.add("stickers", list);
        card.addProperty("can_use", 1);
        card.addProperty("integral", u == null ? 0 : u.integral);
        JsonObject o = new JsonObject();
        o.add("info", card);
        return o;
    }

    private JsonObject newHome(User u) {
        JsonObject recommend = new JsonObject();
        recommend.addProperty("page", 1);
        recommend.add("sticker", stickers(u, new HashMap<>(), s -> intOf(s, "new") == 1).get("list"));
        JsonObject o = new JsonObject();
        o.addProperty("type", 0);
        o.add("banner", catalogue.get("banners"));
        o.add("painters", gson.toJsonTree(cards(u)));
        o.add("recommendSticker", recommend);
        o.add("topic_subjects", gson.toJsonTree(subjects(2)));
        o.add("month_subjects", gson.toJsonTree(subjects(1)));
        o.add("latest_stickers", stickers(u, new HashMap<>(), s -> intOf(s, "new") == 1).get("list"));
        return o;
    }

    private JsonObject home(User u) {
        JsonObject o = new JsonObject();
        o.add("banner", catalogue.get("banners"));
        o.add("list", stickers(u, new HashMap<>(), s -> intOf(s, "hidden") != 1).get("list"));
        return o;
    }

    // ---- candy, tips, goods ----

    /** Spends candy on a series (1), a sticker (2), tips (3) or power (4). */
    private JsonObject buy(User u, int goodsId, int type, int count) {
        long price;
        String name, cover;
        Runnable grant;
        if (count < 1) throw new Refused(BAD_REQUEST, "数量错误");
        if (type == 1) {
            JsonObject se = find("series", goodsId);
            if (u.series.contains(goodsId)) throw new Refused(OWNED, "已拥有该主题");
            price = intOf(se, "total_price");
            name = se.get("name").getAsString();
            cover = baseUrl + "img/series_" + goodsId + ".png";
            grant = () -> {
                u.series.add(goodsId);
                for (JsonElement e : se.getAsJsonArray("stickers")) u.stickers.add(e.getAsInt());
            };
        } else if (type == 2) {
            JsonObject s = find("stickers", goodsId);
            if (canUse(s, u)) throw new Refused(OWNED, "已拥有该贴图");
            price = intOf(s, "single_price");
            name = s.get("name").getAsString();
            cover = baseUrl + "img/sticker_" + goodsId + "_preview.png";
            grant = () -> u.stickers.add(goodsId);
        } else if (type == 3) {
            price = (long) intOf(catalogue, "tip_price") * count;
            name = "小灯泡";
            cover = baseUrl + "img/bulb.png";
            grant = () -> u.tips += count;
        } else if (type == 4) {
            price = (long) intOf(catalogue.getAsJsonObject("startup").getAsJsonObject("power"), "price") * count;
            name = "体力";
            cover = baseUrl + "img/power.png";
            grant = () -> u.power += count;
        } else {
            throw new Refused(BAD_REQUEST, "商品类型错误");
        }
        if (u.integral < price) throw new Refused(NOT_ENOUGH_CANDY, "糖果不足");
        u.integral -= price;
        grant.run();
        record(u, cover, name, type, price / count, 1, count);
        return balances(u);
    }

    private void record(User u, String cover, String name, int type, long value, int payMode, int count) {
        JsonObject r = new JsonObject();
        r.addProperty("goods_cover", cover);
        r.addProperty("goods_name", name);
        r.addProperty("goods_type", type);
        r.addProperty("goods_value", value);
        r.addProperty("pay_mode", payMode);
        r.addProperty("count", count);
        r.addProperty("create_time", time());
        u.records.add(r);
    }

    private static JsonObject balances(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("integral", u.integral);
        o.addProperty("tips_count", u.tips);
        o.addProperty("power", u.power);
        return o;
    }

    private static JsonObject useTips(User u) {
        if (u.tips <= 0) throw new Refused(NO_TIPS, "提示次数不足");
        u.tips--;
        return balances(u);
    }

    /** The free tip of the day (free_tips_per_day of them). */
    private JsonObject receiveTips(User u) {
        if (u.freeTipsDay != today()) {
            u.freeTipsDay = today();
            u.freeTips = 0;
        }
        if (u.freeTips >= intOf(catalogue, "free_tips_per_day")) throw new Refused(DONE_ALREADY, "今天的免费提示已领取");
        u.freeTips++;
        u.tips++;
        return balances(u);
    }

    /** A rewarded video was watched: type 2 unlocks sticker id, types 1/3/4 add candy/tips/power. */
    private JsonObject gain(User u, Map<String, String> p) {
        int type = num(p.get("type"), 0);
        if (type == 2) {
            u.stickers.add(intOf(find("stickers", p.get("id")), "id"));
            return balances(u);
        }
        JsonElement amount = catalogue.getAsJsonObject("ad_reward").get(String.valueOf(type));
        if (amount == null) throw new Refused(BAD_REQUEST, "奖励类型错误");
        if (type == 1) u.integral += amount.getAsInt();
        else if (type == 3) u.tips += amount.getAsInt();
        else u.power += amount.getAsInt();
        return balances(u);
    }

    /** The contributions POST /contribute received, oldest first. */
    public synchronized List<JsonObject> contributions() {
        return new ArrayList<>(contributions);
    }

    // ---- NT analytics ----

    /** The session reports (open, back, crash) the app's analytics sent, oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** One event or a batch {reports: [...]} in the form field data, signed with appid, timeStamp and token. */
    private JsonElement report(Map<String, String> p) {
        if (blank(p.get("appid")) || blank(p.get("timeStamp")) || blank(p.get("token"))) throw new Refused(BAD_REQUEST, "签名错误");
        JsonObject data = JsonParser.parseString(p.get("data")).getAsJsonObject();
        if (data.has("reports")) {
            for (JsonElement e : data.getAsJsonArray("reports")) reports.add(e.getAsJsonObject());
        } else {
            reports.add(data);
        }
        return null;
    }

    // ---- tasks ----

    /** The user's state of a task; a daily task starts afresh each day. */
    private long[] state(User u, JsonObject t) {
        long[] st = u == null ? null : u.tasks.get(intOf(t, "id"));
        if (st == null || intOf(t, "is_daily") == 1 && st[0] != today()) {
            st = new long[]{today(), 0, 0};
            if (u != null) u.tasks.put(intOf(t, "id"), st);
        }
        return st;
    }

    /** Whether a receive-type task is done: 2 a sticker completed, 7 profile filled in, 8 VIP. */
    private boolean claimable(User u, int type) {
        if (type == 2) return completeCount(u) > 0;
        if (type == 7) return u.sex != 0 && !blank(u.birthday);
        return type == 8 && u.vip();
    }

    /** TaskBean: status 1 to do, 2 reward waiting, 3 done; get_gift_val is what this call gave. */
    private JsonObject taskJson(JsonObject t, User u, int got) {
        long[] st = state(u, t);
        int type = intOf(t, "task_type");
        JsonObject o = t.deepCopy();
        o.remove("interval");
        o.addProperty("icon", baseUrl + "img/task_" + intOf(t, "id") + ".png");
        o.addProperty("complete_num", st[1]);
        o.addProperty("next_timestamp", st[2]);
        o.addProperty("status", st[1] >= intOf(t, "num") ? 3 : u != null && RECEIVE_TYPES.contains(type) && claimable(u, type) ? 2 : 1);
        o.addProperty("get_gift_val", got);
        return o;
    }

    private JsonObject tasks(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) list.add(taskJson(e.getAsJsonObject(), u, 0));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("tips", catalogue.get("task_tips"));
        return o;
    }

    /** A task done in the app (sign-in, share, timed video, review): its reward at once; see doubles the sign-in. */
    private JsonObject finish(User u, JsonObject t, boolean see) {
        long[] st = state(u, t);
        int type = intOf(t, "task_type");
        if (RECEIVE_TYPES.contains(type)) throw new Refused(NOT_DONE, "完成后领取奖励");
        if (st[1] >= intOf(t, "num")) throw new Refused(DONE_ALREADY, "任务已完成");
        if (type == 5 && (!see || now() <= st[2])) throw new Refused(TOO_EARLY, "请稍后再来");
        st[1]++;
        if (type == 5) st[2] = now() + intOf(t, "interval");
        return reward(u, t, intOf(t, "gift_val") * (type == 1 && see ? 2 : 1));
    }

    private JsonObject receive(User u, JsonObject t) {
        long[] st = state(u, t);
        int type = intOf(t, "task_type");
        if (st[1] >= intOf(t, "num")) throw new Refused(DONE_ALREADY, "奖励已领取");
        if (!RECEIVE_TYPES.contains(type) || !claimable(u, type)) throw new Refused(NOT_DONE, "任务还未完成");
        st[1] = intOf(t, "num");
        return reward(u, t, intOf(t, "gift_val"));
    }

    private JsonObject reward(User u, JsonObject t, int got) {
        if (intOf(t, "gift_type") == 1) u.integral += got;
        else u.tips += got;
        JsonObject o = new JsonObject();
        o.add("task", taskJson(t, u, got));
        o.addProperty("integral", u.integral);
        o.addProperty("tips_count", u.tips);
        return o;
    }

    // ---- payments ----

    /** An order for candy or bulbs (sugar_goods, goods_type 10/3) or VIP (vip_goods, goods_type 5). */
    private JsonObject order(User u, Map<String, String> p) {
        Order o = new Order();
        for (JsonElement e : catalogue.getAsJsonArray("sugar_goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("goods_id"))) o.goods = e.getAsJsonObject();
        }
        o.goodsType = o.goods == null ? 5 : intOf(o.goods, "type");
        if (o.goods == null) o.goods = find("vip_goods", p.get("goods_id"));
        o.user = u;
        o.num = String.format("E%d%04d", now(), ++lastOrder);
        orders.put(o.num, o);
        String pay = baseUrl + "pay/h5?order_num=" + o.num;
        JsonObject info = new JsonObject();
        info.addProperty("order_num", o.num);
        info.addProperty("pay_type", num(p.get("pay_type"), 1));
        info.addProperty("body", Base64.getEncoder().encodeToString(page("pay", "order_num=" + o.num).getBytes(UTF_8)));
        info.addProperty("mweb_url", pay);
        info.addProperty("referer", baseUrl);
        info.addProperty("code_url", "mqqapi://forward/url?src_type=web&url_prefix=" + Base64.getEncoder().encodeToString(pay.getBytes(UTF_8)));
        return info;
    }

    private JsonObject payResult(User u, String orderNum) {
        Order o = orders.get(orderNum);
        if (o == null || o.user != u) throw new Refused(NOT_FOUND, "订单不存在");
        JsonObject res = new JsonObject();
        res.addProperty("status", o.status);
        res.addProperty("goods_type", o.goodsType);
        res.add("user_info", userInfo(u));
        return res;
    }

    // ---- files ----

    /** A plain web page for the links in the catalogue and the pay page of an order. */
    private String page(String name, String query) {
        String text = name;
        if (query.startsWith("order_num=")) {
            Order o = orders.get(query.substring(10));
            text = o == null ? "订单不存在" : "订单 " + o.num + "：" + (o.status == 2 ? "已支付" : "待支付") + "，￥" + intOf(o.goods, "price");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + text + "</h3></body></html>";
    }

    /** The game package of a sticker: its background and one picture per part, as its content names them. */
    private static byte[] zip(JsonObject s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("bg.png"));
            zip.write(png(750, 1000, 0xF7F7F7));
            for (int part = 1; part <= partCount(s); part++) {
                zip.putNextEntry(new ZipEntry("part_" + part + ".png"));
                zip.write(png(150, 150, PALETTE[part % PALETTE.length]));
            }
        }
        return bytes.toByteArray();
    }

    /** A colour per picture name, grey for the grey previews. */
    private static int colour(String name) {
        return name.contains("gray") ? 0xBBBBBB : PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) deflate.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(UTF_8));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        // A HEAD answer gives the length of the GET's body (download managers ask it first), and no body.
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** Query parameters and the JSON body's fields (the app sends maps of strings), or a form body's. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            query = (query == null ? "" : query + "&") + new String(body, UTF_8);
            body = new byte[0];
        }
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
            }
        }
        if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return p;
    }

    /** The catalogue entry of array with this id. */
    private JsonObject find(String array, Object id) {
        for (JsonElement e : catalogue.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id))) return e.getAsJsonObject();
        }
        throw new Refused(NOT_FOUND, "不存在: " + array + " " + id);
    }

    private JsonObject page(Map<String, String> p, List<JsonElement> all) {
        int size = num(p.get("page_size"), intOf(catalogue, "page_size")), page = Math.max(1, num(p.get("page"), 1));
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) list.add(all.get(k));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject list(JsonElement array) {
        JsonObject o = new JsonObject();
        o.add("list", array);
        return o;
    }

    private JsonObject list(List<JsonElement> items) {
        return list(gson.toJsonTree(items));
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    private static int num(String s, int fallback) {
        return blank(s) ? fallback : Integer.parseInt(s.trim());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
