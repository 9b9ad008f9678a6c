// Stand-in for the live-class servers that the live SDK talks to and that cannot be had here (see LiveServer).
package liveserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

/**
 * Stands for the live servers that the live-class SDK (com.melsanor.melsanor_live_sdk) talks to and
 * that can't be had here; a stand-in, not the real service. One port on 127.0.0.1 serves all three
 * of the SDK's hosts (MelsanorLiveSdk.setHost(h, h, h) with h = host()):
 * <ul>
 * <li>the room WebSocket at /gate: frames {"eType":N,"bytes":"&lt;json&gt;"}; logins 23 (platform)
 * and 9 (token from /auth) answered by 10001, heartbeats 3 by 10005 with the online count, question
 * answers 30 counted; the room's schedule pushes pages, traces, erases, scrolls, questions, raffles
 * (winners drawn from the logged-in users), promotes and the rest;</li>
 * <li>the IM WebSocket at /: {"cmd":N,"data":{..}} answered by {"cmd":N,"result":R,"data":{..}};
 * logins 80 (platform) and 2 (the caller's own token, the one /auth was given), heartbeat 1,
 * logout 3, send 4 (stored, answered, pushed to the room's other clients as 5), users in and out
 * as 10;</li>
 * <li>HTTP: /auth, /liveapi/cfg/getConfig, /stream/report, /video/{login,thirdLogin,heartbeat,
 * getpage,getincrmsg,getfullmsg,thirdGetFullMsg,getmedia,thirdGetMedia}, /h/get_live_message_history,
 * /coupon/{status,obtain}, the courseware pages and pictures as PNG, and the media files.</li>
 * </ul>
 * The rooms come from live-room.json beside this file (read by its path from the project's root).
 * Run it alone: {@code java -cp target/classes:$(cat target/cp.txt) liveserver.LiveServer [port]}.
 */
public final class LiveServer extends NanoWSD {
    public static final String DATA = "stubs/liveserver/live-room.json";
    /** Stands for the server's own address in messages that go to clients of different hosts. */
    private static final String BASE = "@BASE@";
    private static final Gson GSON = new Gson();

    /** live-room.json */
    static final class Data {
        int[] partners;
        JsonObject config;
        Classroom.Data[] rooms;
    }

    /** A user of the live service, known by the id its login gives. */
    static final class User {
        int id;
        String key, name, avatar;
        int role;
    }

    /** What a token stands for: a user in a room. */
    static final class Grant {
        final User user;
        final Classroom room;
        final String token;

        Grant(User user, Classroom room, String token) {
            this.user = user;
            this.room = room;
            this.token = token;
        }
    }

    private final Data data;
    private final Map<Long, Classroom> rooms = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final List<RoomSocket> roomSockets = new ArrayList<>();
    private final List<ImSocket> imSockets = new ArrayList<>();
    /** Coupons claimed, as "userId/commodityId". */
    private final Set<String> claimed = new HashSet<>();
    private final Map<Integer, Integer> reports = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private ScheduledExecutorService clock;
    private int nextUserId = 100001;

    public LiveServer(int port, String dataFile) throws IOException {
        super("127.0.0.1", port);
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.class);
        }
    }

    /** Starts a server with live-room.json on the given port (0: a free one), its live class begun now. */
    public static LiveServer launch(int port) throws IOException {
        LiveServer s = new LiveServer(port, DATA);
        s.start(0, true);
        return s;
    }

    /** The host (with port) to give MelsanorLiveSdk.setHost for the live, video and IM hosts. */
    public String host() {
        return "127.0.0.1:" + getListeningPort();
    }

    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        long now = System.currentTimeMillis();
        for (Classroom.Data d : data.rooms) {
            rooms.put(d.roomId, new Classroom(d, now));
        }
        super.start(timeout, daemon);
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "live-server-clock");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(this::tick, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() {
        if (clock != null) {
            clock.shutdownNow();
        }
        super.stop();
    }

    public static void main(String[] args) throws IOException {
        LiveServer s = new LiveServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DATA);
        s.start(0, false);
        System.out.println("Live server stand-in on " + s.host() + " (room ws /gate, IM ws /, HTTP)");
    }

    // ---- the live rooms' schedules ----

    private synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Classroom room : rooms.values()) {
            if (room.d.recorded) {
                continue;
            }
            long[] seq = new long[1];
            while (room.status != 4 && room.due(room.clock(now))) {
                JsonObject ev = room.takeNext(seq);
                JsonObject m = room.courseware(ev, seq[0], room.board, BASE);
                if (m == null) {
                    m = room.inClass(ev, seq[0], present(room), now);
                }
                if (m != null) {
                    broadcast(room, m.toString());
                }
            }
        }
    }

    private List<Integer> present(Classroom room) {
        List<Integer> ids = new ArrayList<>();
        for (RoomSocket s : roomSockets) {
            if (s.room == room && !ids.contains(s.user.id)) {
                ids.add(s.user.id);
            }
        }
        return ids;
    }

    private void broadcast(Classroom room, String text) {
        for (RoomSocket s : new ArrayList<>(roomSockets)) {
            if (s.room == room) {
                s.sendText(text);
            }
        }
    }

    // ---- users, logins ----

    private User user(String key, String name, String avatar, int role) {
        User u = users.get(key);
        if (u == null) {
            u = new User();
            u.key = key;
            try {
                u.id = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                u.id = nextUserId++;
            }
            users.put(key, u);
        }
        if (name != null) {
            u.name = name;
        }
        if (avatar != null) {
            u.avatar = avatar;
        }
        u.role = role;
        return u;
    }

    /** The token of a user in a room; one per pair, the same on each login. */
    private Grant grant(User user, Classroom room) {
        for (Grant g : grants.values()) {
            if (g.user == user && g.room == room) {
                return g;
            }
        }
        Grant g = new Grant(user, room, UUID.randomUUID().toString().replace("-", ""));
        grants.put(g.token, g);
        return g;
    }

    /**
     * Checks a platform login (PlatformInitParam: terminalType, sign, partnerId, roomId, userId,
     * userName, userRole, userAvatar, ts). Returns 0, or 40008 for an unknown partner, 40007 for a
     * missing sign, 2 for no such room or no user.
     */
    private int checkPlatform(JsonObject p) {
        int partner = p.has("partnerId") ? p.get("partnerId").getAsInt() : 0;
        boolean known = false;
        for (int id : data.partners) {
            known |= id == partner;
        }
        if (!known) {
            return 40008;
        }
        String sign = Classroom.str(p, "sign");
        if (sign == null || sign.trim().isEmpty()) {
            return 40007;
        }
        String userId = Classroom.str(p, "userId");
        if (userId == null || userId.isEmpty() || rooms.get(p.get("roomId").getAsLong()) == null) {
            return 2;
        }
        return 0;
    }

    private Grant platformGrant(JsonObject p, Classroom room) {
        int role = p.has("userRole") ? p.get("userRole").getAsInt() : 1;
        User u = user(Classroom.str(p, "userId"), Classroom.str(p, "userName"), Classroom.str(p, "userAvatar"), role);
        return grant(u, room);
    }

    private JsonObject roomInfo(Classroom room, Classroom.Board board, long watchSequence, String base) {
        JsonObject r = new JsonObject();
        r.addProperty("sName", room.d.name);
        r.addProperty("sTeacher", room.d.teacher);
        r.addProperty("lBeginTime", room.beginMs);
        r.addProperty("lEndTime", room.beginMs + room.d.durationSec * 1000);
        r.addProperty("iUserCount", room.d.recorded ? viewers(room) : present(room).size());
        r.add("page", room.page(board, base));
        JsonArray urls = new JsonArray();
        if (room.d.stream != null) {
            JsonObject u = new JsonObject();
            u.addProperty("eUrlType", 1);
            u.addProperty("eStreamProtocol", 2);
            u.addProperty("iBitrate", 800);
            u.addProperty("eCdnType", 2);
            u.addProperty("sUrl", base + room.d.stream.path);
            u.addProperty("sCdnName", "local");
            urls.add(u);
        }
        r.add("streamPullUrls", urls);
        r.addProperty("iRoomId", room.d.roomId);
        r.addProperty("iImId", room.d.imId);
        r.addProperty("iResourceId", room.d.resourceId);
        r.addProperty("lWatchSequence", watchSequence);
        r.addProperty("iStatus", room.status);
        return r;
    }

    // ---- HTTP ----

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String uri = session.getUri();
        String base = base(session);
        try {
            if (uri.startsWith("/courseware/") || uri.startsWith("/img/")) {
                byte[] png = picture(uri);
                return png == null ? notFound() : newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
            }
            if (uri.startsWith("/media/")) {
                return media(session, uri);
            }
            if (uri.equals("/h/get_live_message_history")) {
                return json(history(session.getParms()));
            }
            String text = body(session);
            JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (uri.startsWith("/coupon/")) {
                for (Map.Entry<String, String> e : session.getParms().entrySet()) {
                    req.addProperty(e.getKey(), e.getValue());
                }
            }
            JsonObject res = api(uri, req, base);
            return res == null ? notFound() : json(res);
        } catch (IOException | RuntimeException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", String.valueOf(e));
        }
    }

    private synchronized JsonObject api(String uri, JsonObject req, String base) {
        long now = System.currentTimeMillis();
        switch (uri) {
            case "/liveapi/cfg/getConfig":
                return data.config;
            case "/stream/report": {
                int type = req.has("msgType") ? req.get("msgType").getAsInt() : 0;
                reports.merge(type, 1, Integer::sum);
                JsonObject r = new JsonObject();
                r.addProperty("rs", 0);
                r.addProperty("count", reports.get(type));
                return r;
            }
            case "/auth":
                return auth(req, base);
            case "/video/login": {
                Grant g = grants.get(Classroom.str(req, "token"));
                return g == null ? videoError(40004, "token 无效") : videoLogin(g, clipStart(req), 0, base);
            }
            case "/video/thirdLogin": {
                int code = checkPlatform(req);
                if (code != 0) {
                    return videoError(code, null);
                }
                long resource = req.has("resource") ? req.get("resource").getAsLong() : 0;
                Classroom room = rooms.get(resource != 0 ? resource : req.get("roomId").getAsLong());
                if (room == null) {
                    return videoError(2, null);
                }
                if (!room.d.recorded) {
                    return videoError(10024, null);
                }
                long offset = req.has("offset") ? req.get("offset").getAsLong() : clipStart(req);
                // pseudo-live: the stream begins where the live class is now
                return videoLogin(platformGrant(req, room), offset, req.has("resource") ? offset / 1000 : 0, base);
            }
            case "/video/heartbeat": {
                Grant g = videoGrant(req);
                if (g == null) {
                    return videoError(40004, "token 无效");
                }
                g.room.viewers.put(g.token, now);
                JsonObject beat = new JsonObject();
                beat.addProperty("lTimestamp", now);
                beat.addProperty("iUserCount", viewers(g.room));
                JsonObject r = new JsonObject();
                r.add("heartBeat", beat);
                return r;
            }
            case "/video/getpage": {
                Grant g = videoGrant(req);
                if (g == null) {
                    return videoError(40004, "token 无效");
                }
                JsonObject r = new JsonObject();
                r.add("page", g.room.page(g.room.boardAt(num(req, "pageId"), base), base));
                return r;
            }
            case "/video/getincrmsg": {
                Grant g = videoGrant(req);
                if (g == null) {
                    return videoError(40004, "token 无效");
                }
                long from = num(req, "messageId");
                JsonObject r = new JsonObject();
                r.add("sequenceMap", g.room.sequenceMap(from, from + num(req, "count") * 1000, base));
                return r;
            }
            case "/video/getfullmsg":
            case "/video/thirdGetFullMsg":
            case "/video/getmedia":
            case "/video/thirdGetMedia": {
                Grant g;
                if (uri.contains("third")) {
                    int code = checkPlatform(req);
                    if (code != 0) {
                        return videoError(code, null);
                    }
                    g = platformGrant(req, rooms.get(req.get("roomId").getAsLong()));
                } else {
                    g = grants.get(Classroom.str(req, "token"));
                }
                if (g == null || !g.room.d.recorded) {
                    return videoError(g == null ? 40004 : 10024, null);
                }
                JsonObject r = new JsonObject();
                r.add("roomInfo", roomInfo(g.room, g.room.boardAt(0, base), 0, base));
                if (uri.endsWith("FullMsg") || uri.endsWith("fullmsg")) {
                    r.add("videoPlayUrls", playUrls(g.room, base, false, 0));
                    r.add("sequenceMap", g.room.sequenceMap(0, Long.MAX_VALUE, base));
                } else {
                    r.add("mediaPlayUrls", playUrls(g.room, base, true, 0));
                }
                return r;
            }
            case "/coupon/status":
            case "/coupon/obtain":
                return coupon(uri.endsWith("obtain"), req);
            default:
                return null;
        }
    }

    /** The inner-token auth: LiveAuthReq {method 2 by liveId / 3 by invitation, token, loginType}. */
    private JsonObject auth(JsonObject req, String base) {
        Classroom room = null;
        for (Classroom c : rooms.values()) {
            if (req.get("method").getAsInt() == 2 ? c.d.roomId == num(req, "liveId") : c.d.inviteCode.equals(Classroom.str(req, "invitation"))) {
                room = c;
            }
        }
        JsonObject r = new JsonObject();
        String token = Classroom.str(req, "token");
        if (room == null || token == null || room.d.recorded != "video".equals(Classroom.str(req, "loginType"))) {
            r.addProperty("rs", room == null ? 2 : 10024);
            r.addProperty("error", room == null ? "直播间不存在" : "直播类型不符");
            return r;
        }
        User u = user("app:" + token, null, null, 1);
        if (u.name == null) {
            u.name = "学员" + u.id;
        }
        r.addProperty("rs", 0);
        r.addProperty("error", "");
        r.addProperty("addr", base.substring("http:".length()) + "/gate");
        r.addProperty("token", grant(u, room).token);
        return r;
    }

    private JsonObject videoLogin(Grant g, long offset, long fromSec, String base) {
        JsonObject r = new JsonObject();
        r.addProperty("iCode", 0);
        r.addProperty("iUserId", g.user.id);
        r.addProperty("sUserName", g.user.name);
        r.addProperty("sIcon", g.user.avatar);
        r.addProperty("iSex", 0);
        r.add("roomInfo", roomInfo(g.room, g.room.boardAt(offset, base), offset, base));
        r.add("videoPlayUrls", playUrls(g.room, base, false, fromSec));
        r.addProperty("ended", false);
        r.add("promotes", g.room.promotes(base));
        r.addProperty("token", g.token);
        return r;
    }

    /** Where a short video's clip {videoId, extraJson, startSequence, endSequence} starts, else 0. */
    private static long clipStart(JsonObject req) {
        return req.has("shortVideo") ? num(req.getAsJsonObject("shortVideo"), "startSequence") : 0;
    }

    /**
     * The recorded lesson's video (with its segments) and, for the media request, its audio; from
     * fromSec on, as a stream cut there whose segments keep their sequences on the lesson's clock.
     */
    private JsonArray playUrls(Classroom room, String base, boolean withAudio, long fromSec) {
        JsonArray a = new JsonArray();
        a.add(playUrl(room, room.d.video, "mp4", 1, base, fromSec));
        if (withAudio && room.d.audio != null) {
            a.add(playUrl(room, room.d.audio, "mp3", 2, base, fromSec));
        }
        return a;
    }

    private JsonObject playUrl(Classroom room, Classroom.Media m, String format, int mediaType, String base, long fromSec) {
        JsonObject u = new JsonObject();
        u.addProperty("sFormat", format);
        u.addProperty("iDuration", room.d.durationSec - fromSec);
        u.addProperty("bIsConcat", false);
        u.addProperty("eMediaType", mediaType);
        u.addProperty("eCdnType", 2);
        u.addProperty("iBitrate", 800);
        u.addProperty("lSequence", fromSec * 1000);
        u.addProperty("lFileSize", m.bytes);
        u.addProperty("sUrl", base + m.path + (fromSec > 0 ? "?from=" + fromSec : ""));
        u.addProperty("sFileName", m.path.substring(m.path.lastIndexOf('/') + 1));
        JsonArray seqs = new JsonArray();
        for (Classroom.Segment s : room.d.segments) {
            double start = Math.max(s.start, fromSec);
            if (start >= s.start + s.duration) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("iStart", start - fromSec);
            o.addProperty("iDuration", s.start + s.duration - start);
            o.addProperty("lSequence", (long) (start * 1000));
            seqs.add(o);
        }
        u.add("sequenceInfos", seqs);
        u.add("sharedPlaybackUrlInfos", new JsonArray());
        return u;
    }

    /** The grant of a video request {roomId, token}, or null when the token is not of that room. */
    private Grant videoGrant(JsonObject req) {
        Grant g = grants.get(Classroom.str(req, "token"));
        return g != null && g.room.d.roomId == num(req, "roomId") ? g : null;
    }

    private int viewers(Classroom room) {
        long now = System.currentTimeMillis();
        room.viewers.values().removeIf(t -> now - t > 90_000);
        return room.viewers.size();
    }

    private static JsonObject videoError(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("sError", message == null ? "" : message);
        err.addProperty("iCode", code);
        err.addProperty("operation", 1);
        JsonObject r = new JsonObject();
        r.addProperty("iCode", code);
        r.add("err", err);
        return r;
    }

    private synchronized JsonObject history(Map<String, String> q) {
        JsonObject r = new JsonObject();
        long id = Long.parseLong(q.get("live_id"));
        // a pseudo-live client asks for its recording's chat by the recording's id
        Classroom room = byImId(id) != null ? byImId(id) : rooms.get(id);
        if (room == null) {
            r.addProperty("result", 3);
            r.addProperty("reason", "直播间不存在");
            return r;
        }
        JsonArray list = room.history(Long.parseLong(q.get("ts_lower_bound")), Long.parseLong(q.get("ts_upper_bound")));
        r.addProperty("result", 0);
        r.addProperty("reason", "");
        r.addProperty("message_num", list.size());
        r.add("message_list", list);
        return r;
    }

    /** Coupon status (status 1: claimed) and claim, for a live token, commodity and user. */
    private JsonObject coupon(boolean obtain, JsonObject req) {
        Grant g = grants.get(Classroom.str(req, "token"));
        long commodity = num(req, "commodityId");
        JsonObject r = new JsonObject();
        boolean coupon = false;
        for (Classroom c : rooms.values()) {
            for (JsonObject ev : c.d.events) {
                if (ev.has("items")) {
                    for (JsonElement it : ev.getAsJsonArray("items")) {
                        JsonObject o = it.getAsJsonObject();
                        coupon |= o.get("type").getAsInt() == 1 && o.get("commodityId").getAsLong() == commodity;
                    }
                }
            }
        }
        if (g == null || !coupon) {
            r.addProperty("flag", 0);
            r.addProperty("message", g == null ? "请重新登录" : "优惠券不存在");
            return r;
        }
        String key = g.user.id + "/" + commodity;
        if (!obtain) {
            r.addProperty("flag", 1);
            r.addProperty("status", claimed.contains(key) ? 1 : 0);
            r.addProperty("message", "");
        } else {
            boolean fresh = claimed.add(key);
            r.addProperty("flag", fresh ? 1 : 0);
            r.addProperty("message", fresh ? "领取成功" : "已领取过该优惠券");
        }
        return r;
    }

    private synchronized byte[] picture(String uri) {
        byte[] png = pictures.get(uri);
        if (png != null || !uri.endsWith(".png")) {
            return png;
        }
        String[] parts = uri.substring(1, uri.length() - 4).split("/");
        if (parts[0].equals("img") && parts.length == 2) {
            png = Pictures.tile(parts[1], 240);
        } else if (parts.length == 3) {
            for (Classroom c : rooms.values()) {
                Classroom.PageData p = c.d.courseware.id == Integer.parseInt(parts[1]) ? c.pageData(Integer.parseInt(parts[2])) : null;
                if (p != null) {
                    png = Pictures.page(c.d.courseware.width, c.d.courseware.height, Color.decode(p.color), p.id);
                }
            }
        }
        if (png != null) {
            pictures.put(uri, png);
        }
        return png;
    }

    /** A room's media file: placeholder bytes of its size, whole or in the range asked for. */
    private Response media(IHTTPSession session, String uri) {
        Classroom.Media m = null;
        for (Classroom c : rooms.values()) {
            for (Classroom.Media x : new Classroom.Media[]{c.d.stream, c.d.video, c.d.audio}) {
                if (x != null && x.path.equals(uri)) {
                    m = x;
                }
            }
        }
        if (m == null) {
            return notFound();
        }
        String mime = uri.endsWith(".mp3") ? "audio/mpeg" : uri.endsWith(".flv") ? "video/x-flv" : "video/mp4";
        long from = 0, to = m.bytes - 1;
        String range = session.getHeaders().get("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Long.parseLong(r[0]);
            to = r[1].isEmpty() ? to : Math.min(to, Long.parseLong(r[1]));
        }
        byte[] bytes = new byte[(int) Math.max(0, to - from + 1)];
        Response res = newFixedLengthResponse(range == null ? Response.Status.OK : Response.Status.PARTIAL_CONTENT, mime, new ByteArrayInputStream(bytes), bytes.length);
        res.addHeader("Accept-Ranges", "bytes");
        if (range != null) {
            res.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + m.bytes);
        }
        return res;
    }

    private Classroom byImId(long imId) {
        for (Classroom c : rooms.values()) {
            if (c.d.imId == imId) {
                return c;
            }
        }
        return null;
    }

    private String base(IHTTPSession session) {
        String host = session.getHeaders().get("host");
        return "http://" + (host == null ? host() : host);
    }

    private static String body(IHTTPSession session) throws IOException {
        String len = session.getHeaders().get("content-length");
        byte[] buf = new byte[len == null ? 0 : Integer.parseInt(len)];
        new DataInputStream(session.getInputStream()).readFully(buf);
        return new String(buf, StandardCharsets.UTF_8);
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static Response json(JsonObject o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", o.toString());
    }

    private static Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    // ---- WebSockets ----

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return handshake.getUri().startsWith("/gate") ? new RoomSocket(handshake) : new ImSocket(handshake);
    }

    /** A socket of either channel: text frames in, text out. */
    private abstract class Socket extends WebSocket {
        final String base;
        User user;
        Classroom room;

        Socket(IHTTPSession handshake) {
            super(handshake);
            base = base(handshake);
        }

        void sendText(String text) {
            try {
                send(text.replace(BASE, base));
            } catch (IOException e) {
                closed();
            }
        }

        @Override
        protected void onOpen() {
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            synchronized (LiveServer.this) {
                try {
                    received(JsonParser.parseString(frame.getTextPayload()).getAsJsonObject());
                } catch (RuntimeException e) {
                    System.err.println("live server: bad frame " + frame.getTextPayload() + ": " + e);
                }
            }
        }

        abstract void received(JsonObject msg);

        abstract void closed();

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            synchronized (LiveServer.this) {
                closed();
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            synchronized (LiveServer.this) {
                closed();
            }
        }
    }

    /** The room channel (/gate). */
    private final class RoomSocket extends Socket {
        RoomSocket(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        void received(JsonObject msg) {
            int type = msg.get("eType").getAsInt();
            String bytes = Classroom.str(msg, "bytes");
            JsonObject in = bytes == null || bytes.isEmpty() ? new JsonObject() : JsonParser.parseString(bytes).getAsJsonObject();
            long now = System.currentTimeMillis();
            JsonObject out = new JsonObject();
            switch (type) {
                case 23:
                case 9: {
                    Grant g = null;
                    int code;
                    if (type == 23) {
                        code = checkPlatform(in);
                        if (code == 0) {
                            g = platformGrant(in, rooms.get(in.get("roomId").getAsLong()));
                        }
                    } else {
                        g = grants.get(Classroom.str(in, "token"));
                        code = g == null ? 40004 : 0;
                    }
                    if (g != null && g.room.d.recorded) {
                        g = null;
                        code = 2;
                    }
                    out.addProperty("iCode", code);
                    if (g != null) {
                        user = g.user;
                        room = g.room;
                        if (!roomSockets.contains(this)) {
                            roomSockets.add(this);
                        }
                        out.addProperty("iUserId", user.id);
                        out.addProperty("sToken", g.token);
                        out.addProperty("sUserName", user.name);
                        out.addProperty("sIcon", user.avatar);
                        out.addProperty("iSex", 0);
                        out.add("roomInfo", roomInfo(room, room.board, room.clock(now), base));
                    }
                    sendText(Classroom.body(10001, out).toString());
                    break;
                }
                case 3:
                    if (room != null) {
                        out.addProperty("lTimestamp", now);
                        out.addProperty("iUserCount", present(room).size());
                        sendText(Classroom.body(10005, out).toString());
                    }
                    break;
                case 30:
                    if (room != null) {
                        room.answer(user.id, Classroom.str(in, "answer"));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        void closed() {
            roomSockets.remove(this);
            room = null;
        }
    }

    /** The IM channel (/). */
    private final class ImSocket extends Socket {
        String userToken;
        int identity;

        ImSocket(IHTTPSession handshake) {
            super(handshake);
        }

        private void reply(int cmd, int result, JsonObject data) {
            JsonObject r = new JsonObject();
            r.addProperty("cmd", cmd);
            r.addProperty("result", result);
            if (data != null) {
                r.add("data", data);
            }
            sendText(r.toString());
        }

        @Override
        void received(JsonObject msg) {
            int cmd = msg.get("cmd").getAsInt();
            JsonObject in = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
            long now = System.currentTimeMillis();
            switch (cmd) {
                case 80: {
                    int code = checkPlatform(in);
                    if (code != 0) {
                        reply(2, code == 40008 ? 16 : code == 40007 ? 15 : 3, null);
                        return;
                    }
                    Classroom r = rooms.get(in.get("roomId").getAsLong());
                    login(platformGrant(in, r), r);
                    break;
                }
                case 2: {
                    Classroom r = byImId(num(in, "liveId"));
                    User u = users.get("app:" + Classroom.str(in, "userToken"));
                    if (r == null || u == null) {
                        reply(2, r == null ? 3 : 2, null);
                        return;
                    }
                    login(grant(u, r), r);
                    break;
                }
                case 1:
                    reply(1, room == null ? 2 : 0, null);
                    break;
                case 3:
                    closed();
                    break;
                case 4: {
                    String text = Classroom.str(in, "msgData");
                    if (room == null || text == null || text.trim().isEmpty()) {
                        reply(4, 2, null);
                        return;
                    }
                    int msgType = in.has("msgType") ? in.get("msgType").getAsInt() : 1;
                    Classroom.Said s = room.say(userToken, user.name, user.avatar, identity, text, now);
                    JsonObject mine = said(s);
                    mine.addProperty("userToken", userToken);
                    mine.addProperty("msgType", String.valueOf(msgType));
                    reply(4, 0, mine);
                    JsonObject theirs = said(s);
                    theirs.addProperty("fromUserToken", userToken);
                    theirs.addProperty("userIdentity", identity);
                    theirs.addProperty("msgType", msgType);
                    theirs.addProperty("userLevel", 0);
                    for (ImSocket o : others()) {
                        o.reply(5, 0, theirs);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private void login(Grant g, Classroom r) {
            user = g.user;
            room = r;
            userToken = g.token;
            identity = user.role >= 1 && user.role <= 3 ? user.role : 1;
            if (!imSockets.contains(this)) {
                imSockets.add(this);
            }
            JsonObject d = new JsonObject();
            d.addProperty("liveId", room.d.imId);
            d.addProperty("userToken", userToken);
            d.addProperty("userIdentity", identity);
            d.addProperty("number", others().size() + 1);
            d.addProperty("forbiddenStatus", 0);
            d.addProperty("forbiddenStatusSingle", 0);
            d.addProperty("name", user.name);
            d.addProperty("portrait", user.avatar);
            d.addProperty("userLevel", 0);
            d.addProperty("roomAnnounce", room.d.announce);
            JsonArray recent = new JsonArray();
            List<Classroom.Said> said = room.said;
            for (Classroom.Said s : said.subList(Math.max(0, said.size() - 20), said.size())) {
                JsonObject m = new JsonObject();
                m.addProperty("fromUserToken", s.userToken);
                m.addProperty("fromUserIdentity", s.identity);
                m.addProperty("name", s.name);
                m.addProperty("portrait", s.portrait);
                m.addProperty("msgData", s.text);
                m.addProperty("msgTimestamp", s.timeMs);
                m.addProperty("msgType", 1);
                m.addProperty("recordId", s.recordId);
                recent.add(m);
            }
            d.add("messageData", recent);
            reply(2, 0, d);
            inOut(1);
        }

        /** Tells the room's other clients that this user came in (1) or went out (0). */
        private void inOut(int status) {
            List<ImSocket> others = others();
            JsonObject d = new JsonObject();
            d.addProperty("cuserToken", userToken);
            d.addProperty("cname", user.name);
            d.addProperty("cportrait", user.avatar);
            d.addProperty("cuserIdentity", identity);
            d.addProperty("liveId", room.d.imId);
            d.addProperty("userLevel", 0);
            d.addProperty("number", others.size() + status);
            d.addProperty("status", status);
            for (ImSocket o : others) {
                o.reply(10, 0, d);
            }
        }

        private List<ImSocket> others() {
            List<ImSocket> l = new ArrayList<>();
            for (ImSocket s : imSockets) {
                if (s != this && s.room == room) {
                    l.add(s);
                }
            }
            return l;
        }

        private JsonObject said(Classroom.Said s) {
            JsonObject m = new JsonObject();
            m.addProperty("liveId", room.d.imId);
            m.addProperty("name", s.name);
            m.addProperty("portrait", s.portrait);
            m.addProperty("msgData", s.text);
            m.addProperty("recordId", s.recordId);
            m.addProperty("msgTimestamp", s.timeMs);
            return m;
        }

        @Override
        void closed() {
            if (imSockets.remove(this) && room != null) {
                inOut(0);
            }
            room = null;
        }
    }
}
