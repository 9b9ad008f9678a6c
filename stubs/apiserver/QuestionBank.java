/*
 * Stand-in for the app's backend (see Backend): the question bank (subjects, chapter practice,
 * exams and the exam page the app opens by kandianTextUrl) and the live-class quiz routes.
 * Answers are recorded per user and scored against the questions of catalogue.json.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.Backend.obj;
import static apiserver.Backend.str;

class QuestionBank {
    static final String LETTERS = "ABCDEFGH";

    /** One sitting of a chapter node: its questions and the answers given so far. */
    static class Submission {
        int id, userId, nodeId;
        List<Integer> questions = new ArrayList<>();
        Map<Integer, String> answers = new LinkedHashMap<>();
    }

    final Backend backend;
    final Map<Integer, JsonObject> questions = new HashMap<>();
    final Map<Integer, JsonObject> nodes = new HashMap<>();
    final List<Submission> submissions = new ArrayList<>();
    final Map<String, JsonObject> examResults = new HashMap<>();
    final Map<Long, JsonObject> liveQuestions = new LinkedHashMap<>();
    final Map<Long, Map<Integer, String>> liveAnswers = new HashMap<>();
    long nextLiveQuestionId = 1;

    QuestionBank(Backend backend) {
        this.backend = backend;
        for (JsonElement q : backend.catalogue.getAsJsonArray("questions"))
            questions.put(q.getAsJsonObject().get("id").getAsInt(), q.getAsJsonObject());
        for (JsonElement p : backend.catalogue.getAsJsonArray("papers"))
            for (JsonElement n : p.getAsJsonObject().getAsJsonArray("childs"))
                nodes.put(n.getAsJsonObject().get("id").getAsInt(), n.getAsJsonObject());
    }

    JsonElement call(String route, Backend.Call c) {
        switch (route) {
            case "tiku/subject/subjects": return subjects(c);
            case "tiku/paper/list": return papers(c);
            case "tiku/paper/enter": return enter(c);
            case "tiku/paper/answer": return answer(c);
            case "tiku/exam/list": return exams(c);
            case "tiku/exam/info": return examInfo(c);
            case "exam/tmp-question/add-question": return addLiveQuestion(c);
            case "exam/tmp-question/answer": return answerLiveQuestion(c);
            case "exam/tmp-question/stat": return liveQuestionStat(c);
            default: throw new Backend.ApiError(404, "未知接口 " + route);
        }
    }

    static boolean correct(JsonObject question, String answer) {
        char[] given = answer.toUpperCase().toCharArray(), right = question.get("answer").getAsString().toCharArray();
        Arrays.sort(given);
        Arrays.sort(right);
        return Arrays.equals(given, right);
    }

    JsonElement subjects(Backend.Call c) {
        int subject = c.getInt("project_second_id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.catalogue.getAsJsonArray("tiku_subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (subject <= 0 || s.get("project_second_id").getAsInt() == subject)
                list.add(obj("knowledge_tree_id", s.get("knowledge_tree_id"), "subject_name", s.get("subject_name")));
        }
        return list;
    }

    Submission latest(int userId, int nodeId) {
        Submission found = null;
        for (Submission s : submissions) if (s.userId == userId && s.nodeId == nodeId) found = s;
        return found;
    }

    int wrong(Submission s) {
        int n = 0;
        for (Map.Entry<Integer, String> a : s.answers.entrySet()) if (!correct(questions.get(a.getKey()), a.getValue())) n++;
        return n;
    }

    /** Chapter practice (type 3) only: chapters with their nodes and the user's progress on each. */
    JsonElement papers(Backend.Call c) {
        String tree = c.get("knowledge_tree_id");
        int page = Math.max(1, c.getInt("page", 1)), limit = Math.max(1, c.getInt("limit", 10));
        List<JsonObject> mine = new ArrayList<>();
        if (c.getInt("type", 3) == 3)
            for (JsonElement e : backend.catalogue.getAsJsonArray("papers"))
                if (e.getAsJsonObject().get("knowledge_tree_id").getAsString().equals(tree)) mine.add(e.getAsJsonObject());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            JsonObject p = mine.get(i);
            int total = 0, answered = 0, errors = 0;
            JsonArray childs = new JsonArray();
            for (JsonElement n : p.getAsJsonArray("childs")) {
                JsonObject node = n.getAsJsonObject();
                Submission s = latest(c.user.id, node.get("id").getAsInt());
                int count = node.getAsJsonArray("questions").size(), done = s == null ? 0 : s.answers.size(), bad = s == null ? 0 : wrong(s);
                childs.add(obj("id", node.get("id"), "name", node.get("name"), "question_num", count, "answer_num", done,
                        "error_num", bad, "done", count > 0 && done == count));
                total += count;
                answered += done;
                errors += bad;
            }
            list.add(obj("id", p.get("id"), "name", p.get("name"), "question_num", total, "answer_num", answered,
                    "error_num", errors, "childs", childs, "openFlag", false));
        }
        return list;
    }

    JsonElement enter(Backend.Call c) {
        int nodeId = c.getInt("nodeId", 0) > 0 ? c.getInt("nodeId", 0) : c.getInt("chapterId", 0);
        JsonObject node = nodes.get(nodeId);
        if (node == null) throw new Backend.ApiError(1, "试卷不存在");
        Submission s = latest(c.user.id, nodeId);
        if (s == null || c.getInt("isNew", 0) == 1) {
            s = new Submission();
            s.id = submissions.size() + 1;
            s.userId = c.user.id;
            s.nodeId = nodeId;
            for (JsonElement q : node.getAsJsonArray("questions")) s.questions.add(q.getAsInt());
            submissions.add(s);
        }
        return sheet(s, c);
    }

    JsonObject questionEntity(int id, String given) {
        JsonObject q = questions.get(id);
        JsonArray options = new JsonArray();
        JsonArray texts = q.getAsJsonArray("options");
        String answer = q.get("answer").getAsString();
        for (int i = 0; i < texts.size(); i++) {
            String letter = String.valueOf(LETTERS.charAt(i));
            options.add(obj("optionTitle", letter, "optionContent", texts.get(i), "isRight", answer.contains(letter) ? 1 : 0, "isCheck", false));
        }
        boolean right = given != null && correct(q, given);
        return obj("questionMainId", id, "questionSubId", 0, "title", q.get("title"), "analysis", q.get("analysis"),
                "questionType", q.get("type"), "correctAnswer", answer, "score", q.get("score").getAsString(), "options", options,
                "myAnswer", given == null ? null : obj("answer", given, "questionMainId", String.valueOf(id), "isCorrect", right ? 1 : 0),
                "isCorrect", right, "isShowRight", false, "state", 0, "status", given == null ? "" : "answered");
    }

    JsonObject sheet(Submission s, Backend.Call c) {
        JsonArray list = new JsonArray();
        int right = 0, score = 0, current = 0;
        for (int i = 0; i < s.questions.size(); i++) {
            int id = s.questions.get(i);
            String given = s.answers.get(id);
            list.add(questionEntity(id, given));
            if (given != null && correct(questions.get(id), given)) {
                right++;
                score += questions.get(id).get("score").getAsInt();
            }
            if (given == null && current == 0) current = i + 1;
        }
        int answered = s.answers.size(), wrong = answered - right;
        int accuracy = answered == 0 ? 0 : right * 100 / answered;
        String conclusion = accuracy >= 80 ? "掌握得很好" : accuracy >= 60 ? "基本掌握" : "还需加强";
        return obj("submissionId", s.id, "accuracy", accuracy, "score", score, "total", s.questions.size(),
                "current", current == 0 ? s.questions.size() : current, "finished", answered == s.questions.size() ? 1 : 0,
                "questionList", list, "avatar", Backend.headUrl(c.user, c.base), "name", c.user.nickname, "right", right, "wrong", wrong,
                "tip", Arrays.asList(conclusion, "共" + s.questions.size() + "题，答对" + right + "题，答错" + wrong + "题"));
    }

    JsonElement answer(Backend.Call c) {
        int id = c.getInt("submissionId", 0), questionId = c.getInt("questionId", 0);
        Submission s = id > 0 && id <= submissions.size() ? submissions.get(id - 1) : null;
        if (s == null || s.userId != c.user.id) throw new Backend.ApiError(1, "答题记录不存在");
        if (!s.questions.contains(questionId)) throw new Backend.ApiError(1, "试题不存在");
        String given = c.get("answer").toUpperCase();
        if (given.isEmpty()) throw new Backend.ApiError(1, "请选择答案");
        s.answers.put(questionId, given);
        return new com.google.gson.JsonPrimitive(correct(questions.get(questionId), given) ? "1" : "0");
    }

    // ---- exams (taken on the exam page)

    JsonObject exam(int examId) {
        for (JsonElement e : backend.catalogue.getAsJsonArray("exams"))
            if (e.getAsJsonObject().get("examId").getAsInt() == examId) return e.getAsJsonObject();
        throw new Backend.ApiError(1, "考试不存在");
    }

    JsonElement exams(Backend.Call c) {
        String tree = c.get("knowledge_tree_id");
        int type = c.getInt("type", 1), page = Math.max(1, c.getInt("page", 1)), limit = Math.max(1, c.getInt("limit", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : backend.catalogue.getAsJsonArray("exams")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("knowledge_tree_id").getAsString().equals(tree) && x.get("type").getAsInt() == type) mine.add(x);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            JsonObject x = mine.get(i);
            list.add(obj("examId", x.get("examId"), "examName", x.get("examName"),
                    "isAttend", examResults.containsKey(c.user.id + ":" + x.get("examId").getAsInt()) ? 1 : 0));
        }
        return obj("examList", list, "hasMore", mine.size() > page * limit ? 1 : 0);
    }

    int totalScore(JsonObject exam) {
        int total = 0;
        for (JsonElement q : exam.getAsJsonArray("questions")) total += questions.get(q.getAsInt()).get("score").getAsInt();
        return total;
    }

    JsonElement examInfo(Backend.Call c) {
        JsonObject x = exam(c.getInt("examId", 0));
        JsonObject result = examResults.get(c.user.id + ":" + x.get("examId").getAsInt());
        return obj("examId", x.get("examId"), "examName", x.get("examName"), "duration", x.get("duration").getAsInt() + "分钟",
                "notice", x.get("notice"), "totalScore", String.valueOf(totalScore(x)), "isResult", x.get("isResult"),
                "hasJoined", result == null ? 0 : 1, "examScore", result == null ? new JsonObject() : result.get("examScore"));
    }

    /** Scores a handed-in exam page: form fields q<id> hold the chosen letters. */
    JsonObject submitExam(Backend.User user, JsonObject x, Map<String, String> form) {
        JsonObject answers = new JsonObject();
        int right = 0, finished = 0, score = 0, count = x.getAsJsonArray("questions").size();
        for (JsonElement q : x.getAsJsonArray("questions")) {
            String given = form.getOrDefault("q" + q.getAsInt(), "").replace(",", "");
            if (given.isEmpty()) continue;
            answers.addProperty(q.getAsString(), given);
            finished++;
            if (correct(questions.get(q.getAsInt()), given)) {
                right++;
                score += questions.get(q.getAsInt()).get("score").getAsInt();
            }
        }
        long started = Backend.parseOr(form.getOrDefault("started", "0"), 0) * 1000L, now = System.currentTimeMillis();
        long seconds = started > 0 ? (now - started) / 1000 : 0;
        JsonObject examScore = obj("accuracy", (finished == 0 ? 0 : right * 100 / finished) + "%", "dateTime", Backend.time(now),
                "finishNum", finished, "getScore", String.valueOf(score), "rightNum", right, "totalNum", count,
                "totalScore", String.valueOf(totalScore(x)), "useTime", seconds / 60 + "分" + seconds % 60 + "秒", "wrongNum", finished - right);
        JsonObject result = obj("examScore", examScore, "answers", answers);
        examResults.put(user.id + ":" + x.get("examId").getAsInt(), result);
        return result;
    }

    /** The exam page: a form to take the exam (pageType=enter) or the answers and analysis (view). */
    String examPage(Backend.User user, Map<String, String> query) {
        JsonObject x;
        try {
            x = exam(Backend.parseOr(query.getOrDefault("examId", ""), 0));
        } catch (Backend.ApiError e) {
            return Generated.html("考试", "<p>" + e.getMessage() + "</p>");
        }
        StringBuilder body = new StringBuilder("<h3>" + Generated.esc(x.get("examName").getAsString()) + "</h3>");
        JsonObject result = examResults.get(user.id + ":" + x.get("examId").getAsInt());
        boolean view = "view".equals(query.get("pageType"));
        if (view && result == null) return Generated.html("考试", body + "<p>请先完成考试再查看解析</p>");
        if (view) {
            JsonObject s = result.getAsJsonObject("examScore");
            body.append("<p>得分 ").append(s.get("getScore").getAsString()).append(" / ").append(s.get("totalScore").getAsString())
                    .append("，答对 ").append(s.get("rightNum")).append(" 题</p>");
        } else {
            body.append("<form method='post' action='exam-submit'><input type='hidden' name='token' value='").append(Generated.esc(user.token))
                    .append("'><input type='hidden' name='examId' value='").append(x.get("examId"))
                    .append("'><input type='hidden' name='started' value='").append(System.currentTimeMillis() / 1000).append("'>");
        }
        int n = 0;
        for (JsonElement id : x.getAsJsonArray("questions")) {
            JsonObject q = questions.get(id.getAsInt());
            body.append("<div><p>").append(++n).append(". ").append(Generated.esc(q.get("title").getAsString())).append("</p>");
            JsonArray options = q.getAsJsonArray("options");
            String input = "MULTI_CHOICE".equals(q.get("type").getAsString()) ? "checkbox" : "radio";
            for (int i = 0; i < options.size(); i++) {
                String letter = String.valueOf(LETTERS.charAt(i));
                body.append(view ? "<div>" : "<label><input type='" + input + "' name='q" + id.getAsInt() + "' value='" + letter + "'>")
                        .append(letter).append(". ").append(Generated.esc(options.get(i).getAsString())).append(view ? "</div>" : "</label><br>");
            }
            if (view)
                body.append("<p>你的答案：").append(Generated.esc(str(result.getAsJsonObject("answers"), id.getAsString(), "未作答")))
                        .append("　正确答案：").append(q.get("answer").getAsString()).append("</p><p>解析：")
                        .append(Generated.esc(q.get("analysis").getAsString())).append("</p>");
            body.append("</div>");
        }
        if (!view) body.append("<p><button type='submit'>交卷</button></p></form>");
        return Generated.html(x.get("examName").getAsString(), body.toString());
    }

    // ---- live-class quiz

    JsonElement addLiveQuestion(Backend.Call c) {
        long id = nextLiveQuestionId++;
        JsonObject q = obj("id", id, "course_id", c.getInt("courseId", 0), "question_seq", Long.parseLong("0" + c.get("questionSeq")),
                "type", c.getInt("type", 1), "right_answer", c.get("rightAnswer"), "answers_seq", c.get("answersSeq"));
        liveQuestions.put(id, q);
        return q;
    }

    JsonElement answerLiveQuestion(Backend.Call c) {
        long id = Long.parseLong("0" + c.get("questionId"));
        String answer = c.get("answer").toUpperCase();
        if (answer.isEmpty()) throw new Backend.ApiError(1, "请选择答案");
        liveAnswers.computeIfAbsent(id, k -> new HashMap<>()).put(c.user.id, answer);
        return obj("success", true);
    }

    JsonElement liveQuestionStat(Backend.Call c) {
        long id = Long.parseLong("0" + c.get("questionId"));
        Map<Integer, String> answers = liveAnswers.getOrDefault(id, new HashMap<>());
        JsonObject q = liveQuestions.get(id);
        String right = q == null ? "" : str(q, "right_answer", "");
        int options = q == null ? 4 : Math.max(2, Math.min(LETTERS.length(), str(q, "answers_seq", "ABCD").length()));
        JsonArray stat = new JsonArray();
        for (int i = 0; i < options; i++) {
            String letter = String.valueOf(LETTERS.charAt(i));
            int chose = 0;
            for (String a : answers.values()) if (a.contains(letter)) chose++;
            stat.add(obj("answer", letter, "rate", answers.isEmpty() ? 0 : chose * 100 / answers.size()));
        }
        String mine = answers.get(c.user.id);
        return obj("selfAnswer", obj("answer", mine, "right_answer", right), "stat", stat, "submitted", mine != null);
    }
}
