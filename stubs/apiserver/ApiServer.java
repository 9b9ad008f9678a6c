/*
 * Stand-in for the app's backend (the API server behind ApiUrls.baseUrl), which can't be had here.
 * A small working replacement on the JDK's HTTP server, listening on 127.0.0.1: the API routes
 * (index.php?r=..., answered in the {err, msg, data} envelope, see Backend and QuestionBank) and the
 * pages and files the app opens by URL: agreement pages, the pay page (a billing stand-in that
 * reports every order unpaid until a test calls markPaid), the exam page, course material PDFs,
 * placeholder images, uploaded images and the update package.
 *
 * Run alone from the project root: java -cp target/classes:$(cat target/cp.txt) apiserver.ApiServer 8080
 * The app is pointed at it by the system property kaoyan.api.host (see ApiUrls), e.g. baseUrl().
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    /** Routes that answer without a session; a stale token still gets 40001 there. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("app/upgrade", "sms/captcha", "passport/login",
            "passport/jverify", "project/second", "page/info", "product/info"));
    /** Routes that ignore the token sent with them. */
    static final Set<String> SIGN_IN = new HashSet<>(Arrays.asList("app/upgrade", "sms/captcha", "passport/login", "passport/jverify"));
    static final Pattern PART_NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");

    final HttpServer http;
    final Backend backend;

    /** Starts on the given port (0 = any free port), reading the catalogue from stubs/apiserver/catalogue.json. */
    public ApiServer(int port) throws IOException {
        this(port, Paths.get("stubs", "apiserver", "catalogue.json"));
    }

    public ApiServer(int port, Path catalogue) throws IOException {
        backend = new Backend(catalogue);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code "sent" by SMS to the number (also written to the log), or null. */
    public synchronized String smsCode(String mobile) {
        return backend.smsCodes.get(mobile.replaceAll("\\D", ""));
    }

    /** A test's own call: the billing side reports the unpaid order paid, and its product joins the study list. */
    public synchronized void markPaid(int orderId) {
        for (Backend.Order o : backend.orders)
            if (o.id == orderId && "NEW".equals(backend.expire(o).state)) {
                backend.pay(o);
                return;
            }
        throw new IllegalStateException("no unpaid order " + orderId);
    }

    /** A test's own call: the release that app/upgrade reports as the latest (catalogue.json's upgrade.version). */
    public synchronized void setLatestVersion(String version) {
        backend.catalogue.getAsJsonObject("upgrade").addProperty("version", version);
    }

    /** The watch-time reports received (teach/course/log and the course player's), oldest first. */
    public synchronized java.util.List<JsonObject> progressLog() {
        return new java.util.ArrayList<>(backend.progressLog);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/index.php")) api(ex, query, body, base);
            else serve(ex, path, query, body, base);
        } catch (Exception e) {
            Backend.LOG.log(Level.WARNING, "request failed: " + ex.getRequestURI(), e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    void api(HttpExchange ex, Map<String, String> query, byte[] body, String base) throws IOException {
        String route = query.getOrDefault("r", "").replaceAll("^/+", "");
        Backend.Call c = new Backend.Call();
        c.base = base;
        c.form.putAll(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) parseMultipart(type, body, c);
        else c.form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        String token = header(ex, "X-Api-Key"), userId = header(ex, "userId");
        Backend.User user = token.isEmpty() ? null : backend.userByToken(token);
        if (user != null && !userId.isEmpty() && !userId.equals(String.valueOf(user.id))) user = null;
        JsonObject reply;
        try {
            if (!token.isEmpty() && user == null && !SIGN_IN.contains(route) || user == null && !PUBLIC.contains(route))
                throw new Backend.ApiError(Backend.SESSION_EXPIRED, "登录已过期，请重新登录");
            c.user = SIGN_IN.contains(route) ? null : user;
            reply = Backend.obj("err", 0, "msg", "", "data", backend.call(route, c));
        } catch (Backend.ApiError e) {
            reply = Backend.obj("err", e.err, "msg", e.getMessage(), "data", null);
        }
        Backend.LOG.fine(route + " -> " + reply.get("err"));
        send(ex, 200, "application/json; charset=utf-8", Backend.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    void serve(HttpExchange ex, String path, Map<String, String> query, byte[] body, String base) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String latest = backend.catalogue.getAsJsonObject("upgrade").get("version").getAsString();
        if (path.startsWith("/img/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", Generated.png(name));
        } else if (path.startsWith("/upload/") && backend.uploads.containsKey(name.replace(".png", ""))) {
            send(ex, 200, "image/png", backend.uploads.get(name.replace(".png", "")));
        } else if (backend.pdfTexts.containsKey(path.substring(1))) {
            send(ex, 200, "application/pdf", Generated.pdf(backend.pdfTexts.get(path.substring(1))));
        } else if (path.matches("/video/r\\d+-(hd|sd)\\.mp4") && backend.resources.containsKey(Integer.valueOf(name.replaceAll("\\D*(\\d+).*", "$1")))) {
            send(ex, 200, "video/mp4", Generated.mp4(Backend.num(backend.resources.get(Integer.valueOf(name.replaceAll("\\D*(\\d+).*", "$1"))), "duration", 0)));
        } else if (path.equals("/download/kaoyan-" + latest + ".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", Generated.updatePackage(latest));
        } else if (path.equals("/protocal.html") || path.equals("/privacy.html")) {
            String[] text = new Gson().fromJson(backend.catalogue.getAsJsonObject("agreements").get(name.replace(".html", "")), String[].class);
            String app = query.getOrDefault("app", "本应用"), company = query.getOrDefault("company", "本公司");
            sendHtml(ex, Generated.html(text[0], "<h3>" + Generated.esc(text[0]) + "</h3><p>"
                    + Generated.esc(text[1].replace("{app}", app).replace("{company}", company)) + "</p>"));
        } else if (path.equals("/pay/index.html")) {
            sendHtml(ex, payPage(query, ex.getRequestURI().getRawQuery(), base));
        } else if (path.equals("/activity/kandianTextAll.html")) {
            Backend.User user = backend.userByToken(query.getOrDefault("token", ""));
            sendHtml(ex, user == null ? Generated.html("考试", "<p>登录已过期，请重新登录</p>") : backend.questionBank.examPage(user, query));
        } else if (path.equals("/activity/exam-submit") && "POST".equals(ex.getRequestMethod())) {
            sendHtml(ex, examSubmitted(parseForm(new String(body, StandardCharsets.UTF_8))));
        } else if (path.startsWith("/share/product-") && backend.products.containsKey(Backend.parseOr(name.replaceAll("\\D", ""), 0))) {
            JsonObject p = backend.products.get(Backend.parseOr(name.replaceAll("\\D", ""), 0));
            String id = p.get("product_id").getAsString(), title = p.get("product_name").getAsString();
            JsonObject share = Backend.obj("url", base + "share/product-" + id + ".html", "title", title, "page_type", 4,
                    "img", base + p.get("img").getAsString(), "subtitle", Generated.plain(p.get("intro").getAsString()));
            sendHtml(ex, Generated.html(title, "<h3>" + Generated.esc(title) + "</h3>" + p.get("intro").getAsString()
                    + "<p>¥" + p.get("sale_price").getAsString() + "</p>" + bridgeLink("查看课程", "H5ToNativeOpenPage",
                    Backend.obj("type", 4, "params", Backend.obj("product_id", p.get("product_id"), "page_type", 4)))
                    + bridgeLink("分享给好友", "H5ToNativeShareAppPage", Backend.obj("type", 1, "params", share))));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A link whose tap calls the app's JS object "android" with the JSON, as the app's pages do. */
    static String bridgeLink(String text, String method, JsonObject arg) {
        return "<p><a href=\"javascript:android." + method + "('" + Generated.esc(arg.toString().replace("'", "\\'")) + "')\">" + text + "</a></p>";
    }

    /** The billing stand-in: shows the order and reports its state to the app through the page's JS callback. */
    String payPage(Map<String, String> query, String rawQuery, String base) {
        Backend.User user = backend.userByToken(query.getOrDefault("token", ""));
        Backend.Order order = null;
        for (Backend.Order o : backend.orders)
            if (user != null && o.userId == user.id && String.valueOf(o.id).equals(query.get("order_id"))) order = backend.expire(o);
        if (order == null) return Generated.html("支付", "<p>订单不存在或登录已过期</p>");
        JsonObject result = backend.payResult(order, base);
        JsonObject params = result.getAsJsonObject("params");
        String state = params.get("err").getAsInt() == 0 ? "已支付" : params.get("msg").getAsString();
        return Generated.html("支付", "<h3>订单支付</h3><p>订单号：" + order.number + "</p><p>"
                + Generated.esc(backend.products.get(order.productId).get("product_name").getAsString()) + "</p><p>应付：¥"
                + String.format("%.2f", order.price) + "</p><p>" + Generated.esc(state) + "</p>"
                + "<p>此页是支付服务的替身：它不收款，只报告订单的支付状态。</p>"
                + "<p><a href='index.html?" + Generated.esc(rawQuery) + "'>刷新支付结果</a></p>"
                + "<script>var result = " + new Gson().toJson(result) + ";\n"
                + "if (window.android && window.android.H5ToNativePayReturn) window.android.H5ToNativePayReturn(JSON.stringify(result));</script>");
    }

    String examSubmitted(Map<String, String> form) {
        Backend.User user = backend.userByToken(form.getOrDefault("token", ""));
        if (user == null) return Generated.html("考试", "<p>登录已过期，请重新登录</p>");
        JsonObject exam;
        try {
            exam = backend.questionBank.exam(Backend.parseOr(form.getOrDefault("examId", ""), 0));
        } catch (Backend.ApiError e) {
            return Generated.html("考试", "<p>" + Generated.esc(e.getMessage()) + "</p>");
        }
        JsonObject score = backend.questionBank.submitExam(user, exam, form).getAsJsonObject("examScore");
        return Generated.html("交卷成功", "<h3>交卷成功</h3><p>得分 " + score.get("getScore").getAsString() + " / "
                + score.get("totalScore").getAsString() + "，答对 " + score.get("rightNum") + " 题，答错 " + score.get("wrongNum") + " 题</p>"
                + "<p><a href='kandianTextAll.html?userId=" + user.id + "&token=" + user.token + "&examId=" + exam.get("examId")
                + "&pageType=view'>查看解析</a></p>");
    }

    static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.merge(key, value, (a, b) -> a + "," + b);
        }
        return form;
    }

    static void parseMultipart(String type, byte[] body, Backend.Call c) {
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length, headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, boundary, headersEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher m = PART_NAME.matcher(headers);
            if (m.find()) {
                if (headers.contains("filename=")) c.files.put(m.group(1), content);
                else c.form.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void sendHtml(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
