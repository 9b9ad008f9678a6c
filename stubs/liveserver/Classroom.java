// Stand-in for the live-class servers that the live SDK talks to and that cannot be had here (see LiveServer).
package liveserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands for the live servers (stand-in, see LiveServer): one room of the live-class service, a live
 * class or a recorded lesson, with the data that live-room.json gives it and the state that its
 * schedule and its clients change. Every method runs under the LiveServer's lock.
 */
final class Classroom {
    /** One room of live-room.json. */
    static final class Data {
        long roomId, imId, resourceId, durationSec, periodSec;
        String inviteCode, name, teacher, announce;
        boolean recorded;
        Media stream, video, audio;
        Segment[] segments;
        Courseware courseware;
        JsonObject[] events;
        JsonObject[] promotes;
        JsonObject[] chat;
    }

    static final class Media {
        String path;
        long bytes;
    }

    static final class Segment {
        double start, duration;
    }

    static final class Courseware {
        int id, width, height;
        PageData[] pages;
    }

    static final class PageData {
        int id;
        String color;
    }

    /** What the courseware shows at one point of the room's clock. */
    static final class Board {
        int pageId;
        long pageSequence;
        int scroll;
        final Map<Integer, Map<Integer, JsonObject>> traces = new TreeMap<>();

        Map<Integer, JsonObject> traces(int page) {
            return traces.computeIfAbsent(page, k -> new LinkedHashMap<>());
        }
    }

    /** A chat line that was said in the room. */
    static final class Said {
        int recordId, identity;
        String userToken, name, portrait, text;
        long timeMs;
        long clockSec;
    }

    final Data d;
    /** Live rooms: the epoch time at which the class began; the room's clock counts from it. */
    long beginMs;
    int status;
    final Board board = new Board();
    /** The next event of the schedule to fire: its cycle and index. */
    long nextCycle;
    int nextIndex;
    /** The question that is open (its begin message), and the answers to it by user id. */
    JsonObject question;
    final Map<Integer, String> answers = new LinkedHashMap<>();
    String raffle;
    final List<Said> said = new ArrayList<>();
    /** Recorded lessons: playback tokens and the time of their last heartbeat. */
    final Map<String, Long> viewers = new LinkedHashMap<>();

    Classroom(Data d, long beginMs) {
        this.d = d;
        this.beginMs = beginMs;
        this.status = d.recorded ? 4 : 2;
        if (d.chat != null) {
            for (JsonObject c : d.chat) {
                Said s = new Said();
                s.recordId = said.size() + 1;
                s.userToken = str(c, "userId");
                s.name = str(c, "name");
                s.identity = c.get("identity").getAsInt();
                s.text = str(c, "text");
                s.clockSec = c.get("at").getAsLong();
                s.timeMs = beginMs + s.clockSec * 1000;
                said.add(s);
            }
        }
    }

    long clock(long nowMs) {
        return nowMs - beginMs;
    }

    /** The time on the room's clock of the schedule's event at (cycle, index). */
    long eventTime(long cycle, int index) {
        return cycle * d.periodSec * 1000 + d.events[index].get("at").getAsLong();
    }

    /** True while the schedule still has an event at or before the given clock time. */
    boolean due(long clockMs) {
        if (d.events.length == 0 || (d.periodSec == 0 && nextCycle > 0)) {
            return false;
        }
        return eventTime(nextCycle, nextIndex) <= clockMs;
    }

    /** Takes the next due event, moving the schedule on, and returns it with its sequence. */
    JsonObject takeNext(long[] sequence) {
        JsonObject ev = d.events[nextIndex];
        sequence[0] = eventTime(nextCycle, nextIndex);
        if (++nextIndex == d.events.length) {
            nextIndex = 0;
            nextCycle++;
        }
        return ev;
    }

    // ---- courseware ----

    String pageUrl(String base, int pageId) {
        return base + "/courseware/" + d.courseware.id + "/" + pageId + ".png";
    }

    PageData pageData(int pageId) {
        for (PageData p : d.courseware.pages) {
            if (p.id == pageId) {
                return p;
            }
        }
        return null;
    }

    /** The Page message (10008) for the board's page, with the traces it holds. */
    JsonObject page(Board b, String base) {
        JsonObject p = new JsonObject();
        p.addProperty("lSequence", b.pageSequence);
        p.addProperty("iCoursewareId", d.courseware.id);
        p.addProperty("iPageId", b.pageId);
        p.addProperty("iOriginalPageId", b.pageId);
        p.addProperty("sUrl", pageUrl(base, b.pageId));
        JsonArray follow = new JsonArray();
        for (PageData pd : d.courseware.pages) {
            if (pd.id > b.pageId) {
                follow.add(pageUrl(base, pd.id));
            }
        }
        p.add("sFollowUrl", follow);
        p.addProperty("iType", 1);
        p.addProperty("iColor", 0);
        p.addProperty("iWidth", d.courseware.width);
        p.addProperty("iHeight", d.courseware.height);
        p.addProperty("iTabulaWidth", d.courseware.width);
        p.addProperty("iTabulaHeight", d.courseware.height);
        p.addProperty("iScrollPosition", b.scroll);
        JsonObject traces = new JsonObject();
        for (Map.Entry<Integer, JsonObject> t : b.traces(b.pageId).entrySet()) {
            traces.add(String.valueOf(t.getKey()), t.getValue());
        }
        p.add("traces", traces);
        return p;
    }

    /**
     * Applies a courseware event (page, trace, erase, scroll) to the board and returns its message
     * {eType, bytes}, or null for an event of another kind.
     */
    JsonObject courseware(JsonObject ev, long seq, Board b, String base) {
        String kind = str(ev, "do");
        JsonObject m = new JsonObject();
        int type;
        if ("page".equals(kind)) {
            b.pageId = ev.get("page").getAsInt();
            b.pageSequence = seq;
            b.scroll = 0;
            m = page(b, base);
            type = 10008;
        } else if ("trace".equals(kind)) {
            m.addProperty("version", 1);
            m.addProperty("iCoursewareId", d.courseware.id);
            m.addProperty("iPageId", b.pageId);
            m.addProperty("iId", ev.get("id").getAsInt());
            m.addProperty("iType", ev.get("type").getAsInt());
            JsonArray points = new JsonArray();
            for (JsonElement pt : ev.getAsJsonArray("points")) {
                JsonObject o = new JsonObject();
                o.addProperty("x", pt.getAsJsonArray().get(0).getAsNumber());
                o.addProperty("y", pt.getAsJsonArray().get(1).getAsNumber());
                points.add(o);
            }
            m.add("points", points);
            m.addProperty("penWidth", ev.get("width").getAsInt());
            m.addProperty("fontSize", ev.has("fontSize") ? ev.get("fontSize").getAsInt() : 0);
            m.addProperty("iColor", Long.parseLong(str(ev, "color").substring(1), 16));
            m.addProperty("sText", ev.has("text") ? str(ev, "text") : "");
            m.addProperty("iDuration", 0);
            m.addProperty("lSequence", seq);
            b.traces(b.pageId).put(ev.get("id").getAsInt(), m);
            type = 10006;
        } else if ("erase".equals(kind)) {
            m.addProperty("iCoursewareId", d.courseware.id);
            m.addProperty("iPageId", b.pageId);
            m.add("traceIds", ev.get("ids"));
            m.addProperty("lSequence", seq);
            for (JsonElement id : ev.getAsJsonArray("ids")) {
                b.traces(b.pageId).remove(id.getAsInt());
            }
            type = 10007;
        } else if ("scroll".equals(kind)) {
            b.scroll = ev.get("position").getAsInt();
            m.addProperty("iCoursewareId", d.courseware.id);
            m.addProperty("iPageId", b.pageId);
            m.addProperty("iScrollPosition", b.scroll);
            m.addProperty("lSequence", seq);
            type = 10021;
        } else {
            return null;
        }
        return body(type, m);
    }

    /** The board as it stands at the given sequence of a recorded lesson. */
    Board boardAt(long seq, String base) {
        Board b = new Board();
        b.pageId = d.courseware.pages[0].id;
        for (JsonObject ev : d.events) {
            long at = ev.get("at").getAsLong();
            if (at > seq) {
                break;
            }
            courseware(ev, at, b, base);
        }
        return b;
    }

    /** The recorded lesson's messages with sequences in [from, to), grouped by sequence. */
    JsonObject sequenceMap(long from, long to, String base) {
        Board b = new Board();
        Map<Long, JsonArray> bySeq = new TreeMap<>();
        for (JsonObject ev : d.events) {
            long at = ev.get("at").getAsLong();
            JsonObject m = courseware(ev, at, b, base);
            if (m != null && at >= from && at < to) {
                bySeq.computeIfAbsent(at, k -> new JsonArray()).add(m);
            }
        }
        JsonObject map = new JsonObject();
        for (Map.Entry<Long, JsonArray> e : bySeq.entrySet()) {
            map.add(String.valueOf(e.getKey()), e.getValue());
        }
        return map;
    }

    // ---- in-class events of a live room ----

    /**
     * Fires a live event that is not courseware: question, questionEnd, raffle, raffleDraw,
     * promote, suiTangKao, pause, continue, end. Returns its message {eType, bytes}, or null.
     * present lists the user ids logged in to the room now (the raffle draws from them).
     */
    JsonObject inClass(JsonObject ev, long seq, List<Integer> present, long nowMs) {
        String kind = str(ev, "do");
        JsonObject m = new JsonObject();
        m.addProperty("lSequence", seq);
        int type;
        switch (kind) {
            case "question":
                m.addProperty("qtype", ev.get("qtype").getAsInt());
                m.addProperty("optionCount", ev.get("optionCount").getAsInt());
                m.addProperty("answer", str(ev, "answer"));
                question = m;
                answers.clear();
                type = 10040;
                break;
            case "questionEnd":
                if (question == null) {
                    return null;
                }
                m.addProperty("reason", 0);
                m.add("statistics", statistics());
                question = null;
                type = 10042;
                break;
            case "raffle":
                raffle = str(ev, "name");
                m.addProperty("name", raffle);
                type = 10027;
                break;
            case "raffleDraw":
                if (raffle == null) {
                    return null;
                }
                List<Integer> pool = new ArrayList<>(present);
                Collections.shuffle(pool);
                JsonArray winners = new JsonArray();
                for (int i = 0; i < Math.min(ev.get("winners").getAsInt(), pool.size()); i++) {
                    winners.add(pool.get(i));
                }
                m.addProperty("name", raffle);
                m.add("winners", winners);
                raffle = null;
                type = 10028;
                break;
            case "promote":
                m.addProperty("operate", ev.get("operate").getAsInt());
                m.addProperty("doRightNow", ev.get("doRightNow").getAsInt());
                m.add("data", ev.get("items"));
                type = 10026;
                break;
            case "suiTangKao":
                m.addProperty("iPaperId", ev.get("paperId").getAsInt());
                type = 10018;
                break;
            case "pause":
                status = 3;
                m.addProperty("lPauseTime", nowMs);
                m.addProperty("sMsg", "老师暂停了直播");
                type = 10016;
                break;
            case "continue":
                status = 2;
                m.addProperty("lContinueTime", nowMs);
                m.addProperty("sMsg", "直播继续");
                type = 10017;
                break;
            case "end":
                status = 4;
                m = new JsonObject();
                m.addProperty("lEndTime", nowMs);
                m.addProperty("sMsg", "直播已结束");
                type = 10004;
                break;
            default:
                return null;
        }
        return body(type, m);
    }

    /** Records a user's answer to the open question; false when no question is open. */
    boolean answer(int userId, String answer) {
        if (question == null || answer == null) {
            return false;
        }
        char[] letters = answer.trim().toUpperCase().toCharArray();
        java.util.Arrays.sort(letters);
        answers.put(userId, new String(letters));
        return true;
    }

    /** The open question's statistics: answers, right answers and the count of each option. */
    JsonObject statistics() {
        JsonObject s = new JsonObject();
        String right = str(question, "answer");
        int rightCount = 0;
        int[] options = new int[question.get("optionCount").getAsInt()];
        for (String a : answers.values()) {
            if (a.equals(right)) {
                rightCount++;
            }
            for (char c : a.toCharArray()) {
                if (c >= 'A' && c - 'A' < options.length) {
                    options[c - 'A']++;
                }
            }
        }
        s.addProperty("answerCount", answers.size());
        s.addProperty("rightCount", rightCount);
        JsonObject per = new JsonObject();
        for (int i = 0; i < options.length; i++) {
            per.addProperty(String.valueOf((char) ('A' + i)), options[i]);
        }
        s.add("options", per);
        return s;
    }

    /** A recorded lesson's promotes as the video login gives them. */
    JsonArray promotes(String base) {
        JsonArray a = new JsonArray();
        if (d.promotes != null) {
            for (JsonObject p : d.promotes) {
                JsonObject o = new JsonObject();
                o.addProperty("operate", p.get("operate").getAsInt());
                o.addProperty("lSequence", p.get("at").getAsLong());
                o.add("data", absolute(p.getAsJsonArray("items"), base));
                a.add(o);
            }
        }
        return a;
    }

    /** Promote items with their picture URLs made absolute. */
    static JsonArray absolute(JsonArray items, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has("pictureUrl") && str(o, "pictureUrl").startsWith("/")) {
                o.addProperty("pictureUrl", base + str(o, "pictureUrl"));
            }
            out.add(o);
        }
        return out;
    }

    // ---- chat ----

    Said say(String userToken, String name, String portrait, int identity, String text, long nowMs) {
        Said s = new Said();
        s.recordId = said.size() + 1;
        s.userToken = userToken;
        s.name = name;
        s.portrait = portrait;
        s.identity = identity;
        s.text = text;
        s.timeMs = nowMs;
        s.clockSec = Math.max(0, clock(nowMs) / 1000);
        said.add(s);
        return s;
    }

    /** The history of what was said with room-clock seconds in [fromSec, toSec). */
    JsonArray history(long fromSec, long toSec) {
        JsonArray a = new JsonArray();
        for (Said s : said) {
            if (s.clockSec >= fromSec && s.clockSec < toSec) {
                JsonObject o = new JsonObject();
                o.addProperty("message_id", s.recordId);
                o.addProperty("sender_id", s.userToken.hashCode() & 0x7fffffff);
                o.addProperty("sender_id_str", s.userToken);
                o.addProperty("message_ts", s.clockSec);
                o.addProperty("user_name", s.name);
                o.addProperty("user_identity", s.identity);
                o.addProperty("user_portrait", s.portrait == null ? "" : s.portrait);
                o.addProperty("message_type", 1);
                o.addProperty("message_content", s.text);
                o.addProperty("display_mode", 0);
                a.add(o);
            }
        }
        return a;
    }

    static JsonObject body(int eType, JsonObject inner) {
        JsonObject b = new JsonObject();
        b.addProperty("eType", eType);
        b.addProperty("bytes", inner.toString());
        return b;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
