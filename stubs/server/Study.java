// Stand-in for the app's backend: the study content (stubs/data/study.json) and what users save in memory
// (answers, favourites, error book, notes, comments, likes, posts, orders, withdrawals).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Study {
    /** Content file, relative to the working directory; system property backend.study overrides. */
    public static final String DEFAULT_FILE = "stubs/data/study.json";
    /** The app's "system" values (comments, notes, feedback); 100 = general feedback. */
    public static final int EXAM = 1, EXERCISE = 2, MOCK = 3, ARTICLE = 4, POST = 5;

    /** What one user saved. Keys of answers/favourites/errors/notes are key(system, id); points use key(0, id). */
    static final class Mine {
        final Map<String, String> answers = new HashMap<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> errors = new LinkedHashSet<>();
        final Map<String, String> notes = new LinkedHashMap<>();
    }

    public final JSONObject content;
    /** Sub-chapter id -> its top chapter's id. */
    final Map<String, String> parentOf = new HashMap<>();
    /** Chapter (top or sub) by id. */
    final Map<String, JSONObject> chapters = new HashMap<>();
    /** Question by key(system, question_id), for exercise, exam and mock banks. */
    final Map<String, JSONObject> questions = new LinkedHashMap<>();
    final Map<String, Mine> mine = new HashMap<>();
    /** Comments on questions (system 1-3), articles (4) and posts (5); each holds the CMT fields. */
    public final List<JSONObject> comments = new ArrayList<>();
    public final List<JSONObject> articles = new ArrayList<>();
    public final List<JSONObject> posts = new ArrayList<>();
    /** "uid|c:id" (comment), "uid|a:id" (article), "uid|p:id" (post). */
    final Set<String> likes = new HashSet<>();
    /** "uid|comment_id" of notices the user has seen. */
    final Set<String> readNotices = new HashSet<>();
    /** {out_trade_no, uid, channel, id, vip_extra_id, coupon_id, fee, pay_fee, status (0 unpaid), create_time}. */
    public final List<JSONObject> orders = new ArrayList<>();
    /** Withdrawals {uid, alipay_account, fee, status "0" pending, create_time}. */
    public final List<JSONObject> cash = new ArrayList<>();
    /** key(system, question_id) -> {answers, right answers}, all users. */
    private final Map<String, int[]> stats = new HashMap<>();
    private int nextId = 90001;

    public Study() throws IOException {
        String file = System.getProperty("backend.study", DEFAULT_FILE);
        try {
            content = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            JSONArray tops = array("chapters");
            for (int i = 0; i < tops.length(); i++) {
                JSONObject top = tops.getJSONObject(i);
                chapters.put(top.getString("chapter_id"), top);
                JSONArray subs = top.optJSONArray("children");
                for (int j = 0; subs != null && j < subs.length(); j++) {
                    JSONObject sub = subs.getJSONObject(j);
                    chapters.put(sub.getString("chapter_id"), sub);
                    parentOf.put(sub.getString("chapter_id"), top.getString("chapter_id"));
                }
            }
            addBank(EXERCISE, "questions");
            addBank(EXAM, "exam_questions");
            addBank(MOCK, "mock_questions");
            articles.addAll(list("articles"));
            posts.addAll(list("posts"));
            for (JSONObject c : list("comments")) {
                c.put("root_id", c.optString("reply_comment_id", "").isEmpty() ? c.getString("comment_id")
                        : comment(c.getString("reply_comment_id")).getString("root_id"));
                comments.add(c);
            }
        } catch (JSONException e) {
            throw new IOException("bad study file " + Paths.get(file).toAbsolutePath() + ": " + e.getMessage(), e);
        }
    }

    private void addBank(int system, String name) {
        for (JSONObject q : list(name)) {
            String k = key(system, q.optString("question_id"));
            questions.put(k, q);
            int total = q.optInt("user_total_num", 0);
            stats.put(k, new int[] {total, Math.round(total * q.optInt("right_rate", 0) / 100f)});
        }
    }

    // ---------------------------------------------------------------- lookups

    static String key(int system, String id) {
        return system + ":" + id;
    }

    public JSONArray array(String name) {
        JSONArray a = content.optJSONArray(name);
        return a != null ? a : new JSONArray();
    }

    /** The objects of content array name (the same objects, so changes stay). */
    public List<JSONObject> list(String name) {
        JSONArray a = array(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    /** The questions of one bank (EXERCISE, EXAM, MOCK) in file order. */
    List<JSONObject> bank(int system) {
        List<JSONObject> out = new ArrayList<>();
        String prefix = system + ":";
        for (Map.Entry<String, JSONObject> e : questions.entrySet()) if (e.getKey().startsWith(prefix)) out.add(e.getValue());
        return out;
    }

    JSONObject question(int system, String id) {
        return questions.get(key(system, id));
    }

    /** The user's saved state; an empty throw-away one for null (anonymous). */
    Mine mine(User u) {
        if (u == null) return new Mine();
        return mine.computeIfAbsent(u.uid, k -> new Mine());
    }

    /** Every sub-chapter, in file order. */
    List<JSONObject> subChapters() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject top : list("chapters")) {
            JSONArray a = top.optJSONArray("children");
            for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        }
        return out;
    }

    static boolean isVip(User u) {
        return u != null && !u.vip.isEmpty();
    }

    /** An exercise question lies in chapterId when that is its sub-chapter, its top chapter, or empty / "0" (all). */
    boolean inChapter(JSONObject q, String chapterId) {
        String sub = q.optString("chapter_id");
        return chapterId.isEmpty() || "0".equals(chapterId) || chapterId.equals(sub) || chapterId.equals(parentOf.get(sub));
    }

    /** question_type 1 single, 2 multiple; 0 or less means every type. */
    static boolean ofType(JSONObject q, int type) {
        return type <= 0 || q.optInt("question_type") == type;
    }

    static String rightAnswer(JSONObject q) {
        return q.has("question_right_option") ? q.optString("question_right_option") : q.optString("question_right_answer");
    }

    public JSONObject comment(String id) {
        for (JSONObject c : comments) if (c.optString("comment_id").equals(id)) return c;
        return null;
    }

    static JSONObject byField(List<JSONObject> rows, String field, String value) {
        for (JSONObject o : rows) if (o.optString(field).equals(value)) return o;
        return null;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- answers

    /** Saves the user's choice; a wrong choice puts the question in the error book. False if no such question. */
    boolean answer(User u, int system, String questionId, String option) {
        JSONObject q = question(system, questionId);
        if (q == null) return false;
        String k = key(system, questionId);
        Mine m = mine(u);
        m.answers.put(k, option);
        if (q.optInt("question_type") == 1 || q.optInt("question_type") == 2) {
            boolean right = option.equals(rightAnswer(q));
            int[] s = stats.get(k);
            s[0]++;
            if (right) s[1]++;
            if (!right) m.errors.add(k);
        }
        return true;
    }

    /** Saves each {question_id, user_select_option} of a JSON array text; false if it is no JSON array. */
    boolean answerAll(User u, int system, String result) {
        try {
            JSONArray a = new JSONArray(result.isEmpty() ? "[]" : result);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                answer(u, system, o.optString("question_id"), o.optString("user_select_option"));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- question JSON

    /** An exercise, exam or mock question with the user's answer, favourite and note. */
    JSONObject questionJson(int system, JSONObject q, User u) throws JSONException {
        String id = q.optString("question_id");
        String k = key(system, id);
        Mine m = mine(u);
        int[] s = stats.get(k);
        JSONObject o = new JSONObject();
        o.put("question_id", id);
        o.put("question_order", String.valueOf(bank(system).indexOf(q) + 1));
        o.put("question_type", q.optInt("question_type"));
        o.put("is_favorite", m.favourites.contains(k) ? 1 : 0);
        o.put("question_title", q.optString("question_title"));
        o.put("question_explain", q.optString("question_explain"));
        for (String x : new String[] {"a", "b", "c", "d"}) o.put("question_options_" + x, q.optString("question_options_" + x));
        if (system == EXERCISE) {
            o.put("chapter_id", q.optString("chapter_id"));
            o.put("chapter_parent_id", parentOf.getOrDefault(q.optString("chapter_id"), ""));
            o.put("question_right_option", rightAnswer(q));
        } else {
            o.put("question_ask", q.optString("question_ask"));
            o.put("question_right_answer", rightAnswer(q));
        }
        o.put("user_select_option", m.answers.getOrDefault(k, ""));
        o.put("right_rate", s[0] == 0 ? q.optInt("right_rate") : s[1] * 100 / s[0]);
        o.put("user_total_num", s[0]);
        o.put("note_content", m.notes.getOrDefault(k, ""));
        return o;
    }

    JSONArray questionsJson(int system, List<JSONObject> qs, User u) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject q : qs) a.put(questionJson(system, q, u));
        return a;
    }

    /** Title of what a comment / note / feedback with this system and link id is about. */
    String linkTitle(int system, String id) {
        JSONObject o = system == ARTICLE ? byField(articles, "art_id", id)
                : system == POST ? byField(posts, "p_id", id) : question(system, id);
        return o == null ? "" : o.optString(system == ARTICLE || system == POST ? "title" : "question_title");
    }

    // ---------------------------------------------------------------- comments

    /** A comment as the user sees it (is_up, child_count). */
    JSONObject commentJson(JSONObject c, User u) throws JSONException {
        JSONObject o = new JSONObject(c.toString());
        for (String f : new String[] {"at", "reply_comment_id", "update_time", "operator_headimgurl"}) if (!o.has(f)) o.put(f, "");
        if (o.optString("update_time").isEmpty()) o.put("update_time", c.optString("create_time"));
        o.put("up", c.optInt("up"));
        o.put("is_up", u != null && likes.contains(u.uid + "|c:" + c.optString("comment_id")) ? 1 : 0);
        o.put("is_official", c.optInt("is_official"));
        o.put("status", c.optInt("status", 1));
        int children = 0;
        if (c.optString("reply_comment_id").isEmpty()) {
            for (JSONObject r : comments) if (r != c && r.optString("root_id").equals(c.optString("comment_id"))) children++;
        }
        o.put("child_count", children);
        return o;
    }

    int commentCount(int system, String linkId) {
        int n = 0;
        for (JSONObject c : comments) if (c.optInt("system") == system && c.optString("link_id").equals(linkId)) n++;
        return n;
    }

    /** A new comment by u; replyTo (a comment id) or "" for a root comment. */
    JSONObject addComment(User u, int system, String linkId, String replyTo, String text) throws JSONException {
        JSONObject target = replyTo.isEmpty() ? null : comment(replyTo);
        JSONObject c = new JSONObject();
        String id = newId();
        c.put("comment_id", id);
        c.put("system", system);
        c.put("link_id", linkId);
        c.put("content", text);
        c.put("reply_comment_id", target == null ? "" : replyTo);
        c.put("root_id", target == null ? id : target.optString("root_id"));
        // "at" names the person replied to when the reply is to a reply, not to the root
        c.put("at", target != null && !target.optString("reply_comment_id").isEmpty() ? target.optString("operator_nickname") : "");
        c.put("operator_uid", u.uid);
        c.put("operator_nickname", u.nickname);
        c.put("operator_headimgurl", u.headimgurl);
        c.put("create_time", now());
        c.put("up", 0);
        c.put("is_official", 0);
        c.put("status", 1);
        comments.add(c);
        return c;
    }
}
