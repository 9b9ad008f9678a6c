/*
 * Stand-in for the app's backend (the API server behind ApiUrls.baseUrl, which can't be had here):
 * the state and rules behind each route. State lives in memory; the catalogue (subjects, pages,
 * products, exchange codes, question bank, live rooms) comes from catalogue.json beside this file.
 * Every answer is computed from that state and the request.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Logger LOG = Logger.getLogger("apiserver");
    static final int SESSION_EXPIRED = 40001;
    static final long ORDER_PAY_WINDOW_MS = 30 * 60 * 1000L;

    /** An answer other than success: the envelope's err and msg. */
    static class ApiError extends RuntimeException {
        final int err;

        ApiError(int err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    /** One request as the routes see it: form fields, uploaded files, the session's user, the base URL. */
    static class Call {
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        User user;
        String base;

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String abs(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }
    }

    static class User {
        int id;
        String mobile, nickname, head = "", token;
        long created, updated;
        final Set<Integer> owned = new LinkedHashSet<>();
    }

    static class Order {
        int id, userId, productId;
        String number, state = "NEW";
        double price;
        long created, paidAt;
    }

    final JsonObject catalogue;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> resources = new HashMap<>();
    final Map<Integer, Integer> productOfResource = new HashMap<>();
    final Map<String, String> pdfTexts = new HashMap<>();
    final Map<String, JsonObject> codes = new LinkedHashMap<>();

    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Object[]> codeUses = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Long> positions = new HashMap<>();
    final List<JsonObject> progressLog = new ArrayList<>();
    final QuestionBank questionBank;
    final Random random = new Random();
    int nextUserId = 10001, nextOrderId = 1;

    Backend(Path cataloguePath) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            int productId = product.get("product_id").getAsInt();
            products.put(productId, product);
            for (JsonElement m : product.getAsJsonArray("modules"))
                for (JsonElement r : m.getAsJsonObject().getAsJsonArray("resources")) {
                    JsonObject resource = r.getAsJsonObject();
                    resources.put(resource.get("id").getAsInt(), resource);
                    productOfResource.put(resource.get("id").getAsInt(), productId);
                    if (resource.has("material"))
                        pdfTexts.put(resource.get("material").getAsString(), "Lesson notes: " + resource.get("id").getAsInt());
                }
            for (JsonElement m : product.getAsJsonArray("materials"))
                if (m.getAsJsonObject().has("text")) // one without text is listed but missing from the server
                    pdfTexts.put(m.getAsJsonObject().get("file").getAsString(), m.getAsJsonObject().get("text").getAsString());
        }
        for (JsonElement c : catalogue.getAsJsonArray("codes"))
            codes.put(c.getAsJsonObject().get("code").getAsString(), c.getAsJsonObject());
        questionBank = new QuestionBank(this);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    User userByToken(String token) {
        return sessions.get(token);
    }

    /** Routes keyed as they appear in r=, without the leading slash some of the app's calls add. */
    JsonElement call(String route, Call c) {
        switch (route) {
            case "app/upgrade": return upgrade(c);
            case "sms/captcha": return sendSms(c);
            case "passport/login": return login(c);
            case "passport/jverify": return jverify(c);
            case "passport/logout": sessions.remove(c.user.token); c.user.token = null; return JsonNull.INSTANCE;
            case "project/second": return subjects(c);
            case "page/info": return page(c);
            case "product/info": return productInfo(c);
            case "teach/course/log": return logProgress(c);
            case "course/mine": return studyList(c);
            case "order/submit": return submitOrder(c);
            case "order/repay": return repay(c);
            case "order/list": return orderList(c);
            case "code/exchange": return exchange(c);
            case "code/list": return codeList(c);
            case "upload/image": return upload(c);
            case "user/update": return updateUser(c);
            case "teach/course/enter": return enterCourse(c);
            default: return questionBank.call(route, c);
        }
    }

    // ---- app, sign-in, user

    JsonElement upgrade(Call c) {
        JsonObject up = catalogue.getAsJsonObject("upgrade");
        String latest = up.get("version").getAsString();
        int newer = compareVersions(latest, c.get("version")) > 0 ? 1 : 0;
        return obj("has_newest", newer, "info", obj("download_url", c.base + "download/kaoyan-" + latest + ".apk",
                "is_compel", up.get("is_compel").getAsInt(), "summary", up.get("summary").getAsString(), "version", latest));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr(x[i], 0) : 0, q = i < y.length ? parseOr(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parseOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String mobile(Call c) {
        String digits = c.get("mobile").replaceAll("\\D", "");
        if (!digits.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号");
        return digits;
    }

    JsonElement sendSms(Call c) {
        String mobile = mobile(c);
        // No text message is sent: the four-digit code is only kept in memory, keyed by the digits
        // of the number, and written to the log. A test reads it back through ApiServer.smsCode,
        // and a new request replaces the previous code.
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        LOG.info("SMS to " + mobile + ": 验证码 " + code);
        return JsonNull.INSTANCE;
    }

    JsonElement login(Call c) {
        String mobile = mobile(c);
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(c.get("captcha"))) throw new ApiError(1, "验证码错误");
        smsCodes.remove(mobile);
        return session(mobile, c);
    }

    /** The one-click login SDK's token (its stand-in in stubs/cn/jiguang) names the SIM's number, as the sign-in service's exchange would give it. */
    JsonElement jverify(Call c) {
        String token = c.get("loginToken");
        // The token is checked only against this pattern. Nothing is verified with the one-click
        // login service: the number is cut straight from characters 3 to 13, so "jv-1" followed by
        // ten more digits and a dash-separated hex tail signs in whichever number it carries.
        if (!token.matches("jv-1\\d{10}-[0-9a-f-]{36}")) throw new ApiError(1, "一键登录失败，请使用验证码登录");
        return session(token.substring(3, 14), c);
    }

    /** Signs the number in, as a new user the first time, with a new session token. */
    JsonElement session(String mobile, Call c) {
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.mobile = mobile;
            user.nickname = "学员" + mobile.substring(7);
            user.created = user.updated = System.currentTimeMillis();
            usersByMobile.put(mobile, user);
        }
        if (user.token != null) sessions.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(user.token, user);
        return obj("user", userBean(user, c), "token", user.token);
    }

    JsonObject userBean(User u, Call c) {
        return obj("user_id", u.id, "mobile", u.mobile, "app_id", appId(), "nickname", u.nickname, "head", u.head,
                "head_url", headUrl(u, c.base), "updated_at", time(u.updated), "created_at", time(u.created));
    }

    static String headUrl(User u, String base) {
        return base + (u.head.isEmpty() ? "img/avatar-" + u.id + ".png" : "upload/" + u.head + ".png");
    }

    int appId() {
        return catalogue.get("app_id").getAsInt();
    }

    JsonElement upload(Call c) {
        byte[] image = c.files.get("file");
        if (image == null || image.length == 0) throw new ApiError(1, "请选择图片");
        String id = "u" + c.user.id + "-" + (uploads.size() + 1);
        uploads.put(id, image);
        return obj("file_url", c.base + "upload/" + id + ".png", "file_id", id);
    }

    JsonElement updateUser(Call c) {
        String nickname = c.get("nickname"), head = c.get("head");
        if (!head.isEmpty() && !uploads.containsKey(head)) throw new ApiError(1, "头像不存在，请重新上传");
        if (!nickname.isEmpty()) c.user.nickname = nickname;
        if (!head.isEmpty()) c.user.head = head;
        c.user.updated = System.currentTimeMillis();
        return obj("user", userBean(c.user, c));
    }

    // ---- catalogue

    JsonElement subjects(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            list.add(obj("project_second_id", s.get("project_second_id"), "project_second_name", s.get("project_second_name"),
                    "icon", s.get("icon"), "app_id", appId(), "icon_url", c.abs(s.get("icon").getAsString())));
        }
        return list;
    }

    JsonElement page(Call c) {
        String pageId = c.get("page_id");
        int subject = c.getInt("project_second_id", 0);
        JsonObject page = null;
        for (JsonElement e : catalogue.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            boolean match = pageId.isEmpty() ? num(p, "page_type", 0) == 1 && num(p, "project_second_id", 0) == subject
                    : pageId.equals(p.get("id").getAsString());
            if (match) page = p;
        }
        if (page == null) throw new ApiError(1, "页面不存在");
        JsonArray modules = new JsonArray();
        for (JsonElement id : page.getAsJsonArray("modules"))
            for (JsonElement e : catalogue.getAsJsonArray("modules"))
                if (e.getAsJsonObject().get("id").equals(id)) modules.add(module(e.getAsJsonObject(), c));
        JsonObject info = obj("app_id", appId(), "id", page.get("id"), "name", page.get("name"), "page_type", page.get("page_type"),
                "project_second_id", page.get("project_second_id"), "status", 1, "delete_flag", 0);
        return obj("page", info, "modules", modules, "project_second_num", catalogue.getAsJsonArray("subjects").size());
    }

    JsonObject module(JsonObject m, Call c) {
        JsonObject module = obj("app_id", appId(), "id", m.get("id"), "name", m.get("name"), "type", m.get("type"), "status", 1,
                "delete_flag", 0, "link_type", num(m, "link_type", 1), "link_page_id", num(m, "link_page_id", 0),
                "link_page_type", num(m, "link_page_type", 0), "link_url", str(m, "link_url", ""));
        JsonArray data = new JsonArray();
        int sort = 0;
        for (JsonElement e : m.getAsJsonArray("data")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("app_module_id", m.get("id").getAsInt());
            d.addProperty("app_id", appId());
            d.addProperty("sort", ++sort);
            d.addProperty("status", 1);
            if (!d.has("live_time")) d.addProperty("live_time", "");
            if (!d.has("link_type")) d.addProperty("link_type", 1);
            if (d.has("link_url")) d.addProperty("link_url", c.abs(d.get("link_url").getAsString()));
            JsonObject product = d.has("product_id") ? products.get(d.get("product_id").getAsInt()) : null;
            if (product != null) {
                d.addProperty("product_name", product.get("product_name").getAsString());
                if (!d.has("title")) d.addProperty("title", product.get("product_name").getAsString());
                d.addProperty("sale_price", product.get("sale_price").getAsString());
                d.addProperty("orgi_price", product.get("orgi_price").getAsString());
                d.addProperty("buyer_num", buyers(product));
                d.addProperty("type", product.get("type").getAsInt());
                if (!d.has("img_url")) d.addProperty("img_url", product.get("img").getAsString());
                if (!d.has("link_page_type")) d.addProperty("link_page_type", 4);
                d.add("link_page_params", obj("product_id", product.get("product_id")));
            }
            if (d.has("img_url")) d.addProperty("img_url", c.abs(d.get("img_url").getAsString()));
            data.add(d);
        }
        return obj("module", module, "data", data);
    }

    int buyers(JsonObject product) {
        int id = product.get("product_id").getAsInt(), count = product.get("buyer_num").getAsInt();
        for (User u : usersByMobile.values()) if (u.owned.contains(id)) count++;
        return count;
    }

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw new ApiError(1, "课程不存在或已下架");
        return p;
    }

    static boolean isFree(JsonObject product) {
        return Double.parseDouble(product.get("sale_price").getAsString()) == 0;
    }

    JsonObject subjectOf(JsonObject product) {
        for (JsonElement e : catalogue.getAsJsonArray("subjects"))
            if (e.getAsJsonObject().get("project_second_id").equals(product.get("project_second_id"))) return e.getAsJsonObject();
        return new JsonObject();
    }

    JsonObject productEntity(JsonObject p, Call c) {
        JsonArray moduleNames = new JsonArray();
        for (JsonElement m : p.getAsJsonArray("modules")) moduleNames.add(m.getAsJsonObject().get("name"));
        JsonObject advisers = catalogue.getAsJsonObject("advisers");
        return obj("app_id", appId(), "product_id", p.get("product_id"), "product_name", p.get("product_name"), "type", p.get("type"),
                "sale_price", p.get("sale_price"), "orgi_price", p.get("orgi_price"), "buyer_num", buyers(p), "status", 1,
                "img", p.get("img"), "img_url", c.abs(p.get("img").getAsString()), "intro", p.get("intro"),
                "service_intro", p.get("service_intro"), "service_term", p.get("service_term"), "subject_id", p.get("subject_id"),
                "subject_name", p.get("subject_name"), "project_second_id", p.get("project_second_id"),
                "project_second_name", subjectOf(p).get("project_second_name"), "related", obj("module", moduleNames),
                "qrcode", c.abs(advisers.get("qrcode").getAsString()), "qrcode_desc", advisers.get("qrcode_desc"));
    }

    boolean owns(User u, int productId) {
        return u != null && u.owned.contains(productId);
    }

    JsonElement productInfo(Call c) {
        JsonObject p = product(c.getInt("product_id", 0));
        int productId = p.get("product_id").getAsInt();
        int bought = owns(c.user, productId) ? 1 : 0;
        JsonArray modules = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement r : m.getAsJsonArray("resources")) list.add(resourceEntity(r.getAsJsonObject(), p, m, bought, c));
            modules.add(obj("module", obj("id", m.get("id"), "name", m.get("name"), "app_id", appId(), "status", 1,
                    "project_second_id", p.get("project_second_id"), "subject_id", p.get("subject_id")), "resource", list));
        }
        JsonArray related = new JsonArray();
        if (p.has("related_products"))
            for (JsonElement id : p.getAsJsonArray("related_products")) related.add(productEntity(product(id.getAsInt()), c));
        JsonArray materials = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            String file = m.get("file").getAsString();
            materials.add(obj("id", m.get("id"), "app_id", appId(), "file_name", m.get("file_name"), "type", 1, "delete_flag", 0,
                    "file_size", pdfTexts.containsKey(file) ? Generated.pdf(pdfTexts.get(file)).length : 0, "url", c.abs(file),
                    "course_resource_id", num(m, "course_resource_id", 0)));
        }
        JsonObject share = obj("title", p.get("product_name"), "desc", Generated.plain(p.get("intro").getAsString()),
                "img", c.abs(p.get("img").getAsString()), "url", c.base + "share/product-" + productId + ".html");
        return obj("product", productEntity(p, c), "related", obj("module", modules, "product", related), "is_bought", bought,
                "student_id", c.user == null ? 0 : c.user.id, "materials", materials, "share", share, "is_free", isFree(p) ? 1 : 0);
    }

    JsonObject resourceEntity(JsonObject r, JsonObject p, JsonObject m, int bought, Call c) {
        int id = r.get("id").getAsInt();
        Long position = c.user == null ? null : positions.get(c.user.id + ":" + id);
        long start = num(r, "start_time", 0);
        return obj("id", id, "course_round_resource_id", id, "course_name", r.get("course_name"), "chapter_id", m.get("id"),
                "teacher_name", r.get("teacher_name"), "duration", num(r, "duration", 0), "source_type", num(r, "source_type", 1),
                "start_time", start, "end_time", start == 0 ? 0 : start + 5400, "is_free", num(r, "is_free", 0),
                "is_bought", bought, "url_playback", playback(r, c), "material_url", c.abs(str(r, "material", "")),
                "lastPlayingPosition", position == null ? 0 : position, "isPlaying", 0, "is_start", position == null ? 0 : 1,
                "status", 1, "app_id", appId(), "project_second_id", p.get("project_second_id"), "subject_id", p.get("subject_id"));
    }

    /** A recorded lesson's addresses by definition (a JSON string, as the app reads it); a live one has none. */
    static String playback(JsonObject r, Call c) {
        if (num(r, "source_type", 1) == 2) return "";
        String video = c.base + "video/r" + r.get("id").getAsInt();
        JsonArray list = new JsonArray();
        list.add(obj("original", "", "hd", video + "-hd.mp4", "sd", video + "-sd.mp4", "smooth", ""));
        return GSON.toJson(list);
    }

    // ---- study

    JsonElement logProgress(Call c) {
        int resourceId = c.getInt("course_round_resource_id", 0);
        if (!resources.containsKey(resourceId)) throw new ApiError(1, "课程资源不存在");
        if (!c.form.containsKey("current_time")) throw new ApiError(1, "缺少参数 current_time");
        String current = c.get("current_time");
        long position = (long) Double.parseDouble(current.isEmpty() ? "0" : current);
        positions.put(c.user.id + ":" + resourceId, position);
        JsonObject entry = obj("user_id", c.user.id, "student_id", c.get("student_id"), "course_round_resource_id", resourceId,
                "current_time", position, "is_live", c.get("is_live"), "is_leave", c.get("is_leave"), "rate", c.get("rate"),
                "time", time(System.currentTimeMillis()));
        progressLog.add(entry);
        return new JsonObject();
    }

    JsonElement studyList(Call c) {
        int subject = c.getInt("project_second_id", 0);
        JsonArray list = new JsonArray();
        for (int productId : c.user.owned) {
            JsonObject p = products.get(productId);
            if (subject > 0 && p.get("project_second_id").getAsInt() != subject) continue;
            int total = 0, studied = 0;
            for (JsonElement m : p.getAsJsonArray("modules"))
                for (JsonElement r : m.getAsJsonObject().getAsJsonArray("resources")) {
                    total++;
                    if (positions.containsKey(c.user.id + ":" + r.getAsJsonObject().get("id").getAsInt())) studied++;
                }
            list.add(obj("img", p.get("img"), "img_url", c.abs(p.get("img").getAsString()), "product_id", productId,
                    "product_name", p.get("product_name"), "study", studied, "total", total, "type", p.get("type")));
        }
        return list;
    }

    JsonElement enterCourse(Call c) {
        int resourceId = c.getInt("course_round_resource_id", 0);
        JsonObject r = resources.get(resourceId);
        if (r == null || !r.has("live")) throw new ApiError(1, "直播课不存在");
        if (num(r, "is_free", 0) != 1 && !owns(c.user, productOfResource.get(resourceId))) throw new ApiError(1, "请先报名该课程");
        JsonObject live = r.getAsJsonObject("live");
        int status = live.get("status").getAsInt();
        Long position = positions.get(c.user.id + ":" + resourceId);
        JsonObject liveData = obj("partnerId", live.get("partnerId"), "roomId", live.get("roomId"), "sign", live.get("sign"),
                "ts", (int) (System.currentTimeMillis() / 1000), "userId", String.valueOf(c.user.id), "userName", c.user.nickname,
                "userAvatar", headUrl(c.user, c.base), "userRole", 1);
        JsonArray messages = new JsonArray();
        if (live.has("messageList"))
            for (JsonElement e : live.getAsJsonArray("messageList")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("avatar", c.abs(str(m, "avatar", "")));
                messages.add(m);
            }
        return obj("course_round_resource_id", resourceId, "course_type", live.get("course_type"), "status", status,
                "ent_time", (int) (System.currentTimeMillis() / 1000), "is_begin", status >= 2 ? 1 : 0, "is_end", status >= 4 ? 1 : 0,
                "lassProgress", position == null ? 0 : position.intValue(), "liveData", liveData, "source_type", num(r, "source_type", 2),
                "course_from", live.get("course_from"), "start_time", num(r, "start_time", 0), "student_id", c.user.id,
                "title", r.get("course_name"), "messageList", messages);
    }

    // ---- orders

    Order order(int id, User user) {
        for (Order o : orders) if (o.id == id && o.userId == user.id) return expire(o);
        throw new ApiError(1, "订单不存在");
    }

    Order expire(Order o) {
        if ("NEW".equals(o.state) && System.currentTimeMillis() - o.created > ORDER_PAY_WINDOW_MS) o.state = "CANCEL";
        return o;
    }

    JsonElement submitOrder(Call c) {
        JsonObject p = product(c.getInt("product_id", 0));
        int productId = p.get("product_id").getAsInt();
        if (owns(c.user, productId)) throw new ApiError(1, "您已报名该课程");
        for (Order open : orders)
            if (open.userId == c.user.id && open.productId == productId && "NEW".equals(expire(open).state)) return orderResult(open, c);
        Order o = new Order();
        o.id = nextOrderId++;
        o.userId = c.user.id;
        o.productId = productId;
        o.price = Double.parseDouble(p.get("sale_price").getAsString());
        o.created = System.currentTimeMillis();
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + String.format("%04d", o.id);
        orders.add(o);
        if (isFree(p)) pay(o);
        return orderResult(o, c);
    }

    /** Marks an order paid and hands its product to the buyer. Only free orders and a test's own call get here. */
    void pay(Order o) {
        o.state = "DEAL";
        o.paidAt = System.currentTimeMillis();
        for (User u : usersByMobile.values()) if (u.id == o.userId) grant(u, o.productId);
    }

    /** A product joins the user's study list; a package brings the products it holds. */
    void grant(User u, int productId) {
        u.owned.add(productId);
        JsonObject p = product(productId);
        if (p.has("related_products")) for (JsonElement id : p.getAsJsonArray("related_products")) u.owned.add(id.getAsInt());
    }

    JsonElement repay(Call c) {
        Order o = order(c.getInt("order_id", 0), c.user);
        if ("CANCEL".equals(o.state)) throw new ApiError(1, "订单已失效，请重新下单");
        return orderResult(o, c);
    }

    JsonObject orderResult(Order o, Call c) {
        JsonObject p = products.get(o.productId);
        JsonObject advisers = catalogue.getAsJsonObject("advisers");
        String payPage = c.base + "pay/index.html";
        boolean open = "NEW".equals(o.state), paid = o.price > 0;
        return obj("orderId", o.id, "orderNumber", o.number, "orderStatus", o.state, "price", o.price,
                "leftTime", open ? (int) ((o.created + ORDER_PAY_WINDOW_MS - System.currentTimeMillis()) / 1000) : 0,
                "paymentInfo", open ? obj("payUrl", payPage, "h5Url", payPage, "isSunland", 0) : null,
                "qrcode", paid ? c.abs(advisers.get("qrcode").getAsString()) : null, "wechat", paid ? advisers.get("wechat") : null,
                "qrcode_desc", paid ? advisers.get("qrcode_desc") : null, "isSunland", 0, "productName", p.get("product_name"),
                "productId", o.productId, "claType", p.get("type"));
    }

    JsonElement orderList(Call c) {
        int page = Math.max(1, c.getInt("page", 1)), size = 4; // a page is small enough that the catalogue's courses fill more than one
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).userId == c.user.id) mine.add(expire(orders.get(i)));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Order o = mine.get(i);
            JsonObject p = products.get(o.productId);
            boolean paid = "DEAL".equals(o.state);
            list.add(obj("id", String.valueOf(o.id), "order_no", o.number, "create_time", time(o.created), "img", c.abs(p.get("img").getAsString()),
                    "left", "NEW".equals(o.state) ? (int) ((o.created + ORDER_PAY_WINDOW_MS - System.currentTimeMillis()) / 1000) : 0,
                    "paied", String.format("%.2f", paid ? o.price : 0), "payment_method", paid ? (o.price == 0 ? "免费" : "在线支付") : "",
                    "payment_time", paid ? time(o.paidAt) : "", "price", String.format("%.2f", o.price), "product_id", String.valueOf(o.productId),
                    "product_name", p.get("product_name"), "product_price", Double.parseDouble(p.get("orgi_price").getAsString()),
                    "state", o.state, "type", p.get("type")));
        }
        return obj("hasMore", mine.size() > page * size ? 1 : 0, "isStudent", c.user.owned.isEmpty() ? 0 : 1, "total", mine.size(), "list", list);
    }

    /** The pay page's report: unpaid until a test marks the order paid. */
    JsonObject payResult(Order o, String base) {
        if (!"DEAL".equals(o.state))
            return obj("params", obj("err", 1, "msg", "CANCEL".equals(o.state) ? "订单已失效" : "订单未支付", "ret", null));
        JsonObject p = products.get(o.productId);
        JsonObject advisers = catalogue.getAsJsonObject("advisers");
        JsonObject info = obj("id", o.id, "order_no", o.number, "product_id", o.productId, "product_name", p.get("product_name"),
                "price", o.price, "paied", o.price, "product_price", Double.parseDouble(p.get("orgi_price").getAsString()), "sale_price", p.get("sale_price"), "orgi_price", p.get("orgi_price"),
                "img_url", base + p.get("img").getAsString(), "qrcode", base + advisers.get("qrcode").getAsString(),
                "qrcode_desc", advisers.get("qrcode_desc"), "wechat", advisers.get("wechat"), "state", o.state, "paymentType", 1);
        return obj("params", obj("err", 0, "msg", "", "ret", obj("orderInfo", info)));
    }

    // ---- exchange codes

    JsonElement exchange(Call c) {
        String text = c.get("code").toUpperCase();
        if (text.length() != 10) throw new ApiError(1, "请输入10位兑换码");
        JsonObject code = codes.get(text);
        if (code == null) throw new ApiError(5100, "兑换码不存在，请核对后重新输入");
        Object[] use = codeUses.get(text);
        if (use != null && (Integer) use[0] != c.user.id) throw new ApiError(5101, "兑换码已被使用");
        if (use != null) throw new ApiError(5103, "课程已兑换");
        if (time(System.currentTimeMillis()).compareTo(code.get("expires").getAsString()) > 0)
            throw new ApiError(5102, catalogue.getAsJsonObject("advisers").get("wechat").getAsString());
        boolean ownsAll = true;
        for (JsonElement id : code.getAsJsonArray("product_ids")) ownsAll &= owns(c.user, id.getAsInt());
        if (ownsAll) throw new ApiError(5103, "课程已兑换");
        JsonObject first = null;
        for (JsonElement id : code.getAsJsonArray("product_ids")) {
            JsonObject p = product(id.getAsInt());
            grant(c.user, id.getAsInt());
            if (first == null) first = p;
        }
        codeUses.put(text, new Object[]{c.user.id, System.currentTimeMillis()});
        return obj("project_second_id", first.get("project_second_id"), "project_second_name", subjectOf(first).get("project_second_name"));
    }

    JsonElement codeList(Call c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Object[]> e : codeUses.entrySet())
            if ((Integer) e.getValue()[0] == c.user.id) list.add(obj("code", e.getKey(), "use_time", time((Long) e.getValue()[1])));
        return obj("list", list);
    }
}
