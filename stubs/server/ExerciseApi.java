// Stand-in for the app's backend: chapter practice, favourites and error book
// (chapters, questions, answers, smart practice, chapter drill, search, hot words).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;
import static server.Study.EXERCISE;

final class ExerciseApi extends StudyApi {
    private final Random random = new Random();

    private ExerciseApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        ExerciseApi a = new ExerciseApi(s.store);
        s.route("/api/v1/exercise_chapter_list", a::chapterList);
        s.route("/api/v1/exercise_question_list", a::questionList);
        s.route("/api/v1/exercise_commit", a::commit);
        s.route("/api/v1/exercise_batch_commit", a::batchCommit);
        s.route("/api/v1/clear_user_answer", a::clearAnswers);
        s.route("/api/v1/intelligence_question", a::intelligence);
        s.route("/api/v1/rand_question_option", a::randOptions);
        s.route("/api/v1/rand_question", a::rand);
        s.route("/api/v1/question_search", a::search);
        s.route("/api/v1/search_hot_word", a::hotWords);
        s.route("/api/v1/favorite_add_exercise", a::favoriteAdd);
        s.route("/api/v1/favorite_del_exercise", a::favoriteDel);
        s.route("/api/v1/favorite_exercise_chapter", a::favoriteChapters);
        s.route("/api/v1/favorite_exercise_list", a::favoriteList);
        s.route("/api/v1/error_chapter_list", a::errorChapters);
        s.route("/api/v1/error_question_list", a::errorList);
        s.route("/api/v1/del_error_question", a::errorDel);
    }

    /** data = {top_chapter:[…chapter_question_total], second_chapter:{top id:[…is_free, percent (done / total)]}}; anonymous allowed. */
    JSONObject chapterList(Request r) throws JSONException {
        if (badSession(r)) return invalid();
        Study.Mine m = study.mine(user(r));
        JSONArray tops = new JSONArray();
        JSONObject second = new JSONObject();
        for (JSONObject top : study.list("chapters")) {
            JSONArray subs = new JSONArray();
            int topTotal = 0;
            for (JSONObject sub : children(top)) {
                int total = 0, done = 0;
                for (JSONObject q : inChapter(sub.optString("chapter_id"), 0)) {
                    total++;
                    if (m.answers.containsKey(Study.key(EXERCISE, q.optString("question_id")))) done++;
                }
                topTotal += total;
                subs.put(chapter(sub, top).put("chapter_question_total", total).put("is_free", sub.optInt("is_free"))
                        .put("percent", total == 0 ? 0.0 : (double) done / total));
            }
            tops.put(chapter(top, null).put("chapter_question_total", topTotal));
            second.put(top.optString("chapter_id"), subs);
        }
        return ok(new JSONObject().put("top_chapter", tops).put("second_chapter", second));
    }

    /** One question (question_id) or a chapter's questions of question_type (0 all), 150 a page; data = [CQ], count. */
    JSONObject questionList(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        List<JSONObject> qs = new ArrayList<>();
        if (r.has("question_id")) {
            JSONObject q = study.question(EXERCISE, r.get("question_id"));
            if (q != null) qs.add(q);
        } else {
            qs = inChapter(r.get("chapter_id"), r.getInt("question_type", 0));
        }
        return page(json(qs, u), r, 150);
    }

    JSONObject commit(Request r) {
        User u = user(r);
        if (u == null) return invalid();
        if (!study.answer(u, EXERCISE, r.get("question_id"), r.get("user_select_option"))) return fail("题目不存在");
        return ok(new JSONObject());
    }

    /** result = JSON text [{question_id, user_select_option}]. */
    JSONObject batchCommit(Request r) {
        User u = user(r);
        if (u == null) return invalid();
        if (!study.answerAll(u, EXERCISE, r.get("result"))) return fail("提交数据有误");
        return ok(new JSONObject());
    }

    /** Forgets the user's answers in chapter_id of question_type (0 all). */
    JSONObject clearAnswers(Request r) {
        User u = user(r);
        if (u == null) return invalid();
        Study.Mine m = study.mine(u);
        for (JSONObject q : inChapter(r.get("chapter_id"), r.getInt("question_type", 0))) {
            m.answers.remove(Study.key(EXERCISE, q.optString("question_id")));
        }
        return ok(new JSONObject());
    }

    /**
     * Smart practice, 10 questions: mode 1 puts questions not yet answered first, mode 2 the ones in
     * the error book; the rest fill up in random order.
     */
    JSONObject intelligence(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        Study.Mine m = study.mine(u);
        List<JSONObject> first = new ArrayList<>(), rest = new ArrayList<>();
        for (JSONObject q : study.bank(EXERCISE)) {
            String k = Study.key(EXERCISE, q.optString("question_id"));
            boolean wanted = r.getInt("mode", 1) == 2 ? m.errors.contains(k) : !m.answers.containsKey(k);
            (wanted ? first : rest).add(q);
        }
        Collections.shuffle(first, random);
        Collections.shuffle(rest, random);
        first.addAll(rest);
        List<JSONObject> qs = first.subList(0, Math.min(10, first.size()));
        return ok(new JSONArray(json(qs, u)), qs.size());
    }

    /** Per top chapter: its sub-chapters, the two question types and the counts 10/15/20/30. */
    JSONObject randOptions(Request r) throws JSONException {
        if (user(r) == null) return invalid();
        JSONArray out = new JSONArray();
        for (JSONObject top : study.list("chapters")) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : children(top)) subs.put(chapter(sub, top));
            JSONArray types = new JSONArray()
                    .put(new JSONObject().put("question_type", "1").put("question_type_desc", "单选题"))
                    .put(new JSONObject().put("question_type", "2").put("question_type_desc", "多选题"));
            JSONArray nums = new JSONArray();
            for (int n : new int[] {10, 15, 20, 30}) nums.put(new JSONObject().put("question_num", n).put("question_num_desc", n + "题"));
            out.put(chapter(top, null).put("chapter_list", subs).put("question_type_list", types).put("question_num_list", nums));
        }
        return ok(out);
    }

    /** num random questions of chapter_id (else chapter_parent_id) and question_type. */
    JSONObject rand(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        String chapter = r.has("chapter_id") ? r.get("chapter_id") : r.get("chapter_parent_id");
        List<JSONObject> qs = inChapter(chapter, r.getInt("question_type", 0));
        Collections.shuffle(qs, random);
        qs = qs.subList(0, Math.min(Math.max(r.getInt("num", 10), 0), qs.size()));
        return ok(new JSONArray(json(qs, u)), qs.size());
    }

    /** Questions whose title or options hold question_title, 15 a page; free chapters only for non-VIP users. */
    JSONObject search(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        String word = r.get("question_title").trim();
        if (word.isEmpty()) return fail("请输入搜索关键词");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : study.bank(EXERCISE)) {
            JSONObject sub = study.chapters.get(q.optString("chapter_id"));
            if (!Study.isVip(u) && (sub == null || sub.optInt("is_free") != 1)) continue;
            String text = q.optString("question_title") + q.optString("question_options_a") + q.optString("question_options_b")
                    + q.optString("question_options_c") + q.optString("question_options_d");
            if (text.contains(word)) found.add(q);
        }
        return page(json(found, u), r, 15);
    }

    JSONObject hotWords(Request r) throws JSONException {
        return ok(new JSONObject().put("hot_word", study.array("hot_words")));
    }

    JSONObject favoriteAdd(Request r) {
        return mark(r, EXERCISE, true, true);
    }

    JSONObject favoriteDel(Request r) {
        return mark(r, EXERCISE, true, false);
    }

    JSONObject errorDel(Request r) {
        return mark(r, EXERCISE, false, false);
    }

    JSONObject favoriteChapters(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        return ok(countByChapter(study.mine(u).favourites, "favorite_num", false));
    }

    JSONObject errorChapters(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        return ok(countByChapter(study.mine(u).errors, "question_num", true));
    }

    JSONObject favoriteList(Request r) throws JSONException {
        return listOf(r, true);
    }

    JSONObject errorList(Request r) throws JSONException {
        return listOf(r, false);
    }

    /** The user's favourite / error questions in chapter_id of question_type (0 all), 150 a page. */
    private JSONObject listOf(Request r, boolean favourites) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        Study.Mine m = study.mine(u);
        List<JSONObject> qs = new ArrayList<>();
        for (JSONObject q : inChapter(r.get("chapter_id"), r.getInt("question_type", 0))) {
            String k = Study.key(EXERCISE, q.optString("question_id"));
            if ((favourites ? m.favourites : m.errors).contains(k)) qs.add(q);
        }
        return page(json(qs, u), r, 150);
    }

    /**
     * The chapters holding questions of set, each with name+"" counts (total, _single, _multiple);
     * only chapters with at least one, and every listed top chapter has its array.
     */
    private JSONObject countByChapter(Set<String> set, String name, boolean withFree) throws JSONException {
        JSONArray tops = new JSONArray();
        JSONObject second = new JSONObject();
        for (JSONObject top : study.list("chapters")) {
            JSONArray subs = new JSONArray();
            int topCount = 0;
            for (JSONObject sub : children(top)) {
                int single = 0, multiple = 0;
                for (JSONObject q : inChapter(sub.optString("chapter_id"), 0)) {
                    if (!set.contains(Study.key(EXERCISE, q.optString("question_id")))) continue;
                    if (q.optInt("question_type") == 1) single++;
                    else multiple++;
                }
                if (single + multiple == 0) continue;
                topCount += single + multiple;
                JSONObject o = chapter(sub, top).put(name, single + multiple).put(name + "_single", single)
                        .put(name + "_multiple", multiple);
                if (withFree) o.put("is_free", sub.optInt("is_free")).put("percent", 0);
                subs.put(o);
            }
            if (topCount == 0) continue;
            tops.put(chapter(top, null).put(name, topCount));
            second.put(top.optString("chapter_id"), subs);
        }
        return new JSONObject().put("top_chapter", tops).put("second_chapter", second);
    }

    // ---------------------------------------------------------------- helpers

    private List<JSONObject> inChapter(String chapterId, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : study.bank(EXERCISE)) if (study.inChapter(q, chapterId) && Study.ofType(q, type)) out.add(q);
        return out;
    }

    private static List<JSONObject> children(JSONObject top) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = top.optJSONArray("children");
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** {chapter_id, chapter_name, chapter_parent_id} ("0" for a top chapter). */
    private static JSONObject chapter(JSONObject c, JSONObject parent) throws JSONException {
        return new JSONObject().put("chapter_id", c.optString("chapter_id")).put("chapter_name", c.optString("chapter_name"))
                .put("chapter_parent_id", parent == null ? "0" : parent.optString("chapter_id"));
    }

    private List<JSONObject> json(List<JSONObject> qs, User u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : qs) out.add(study.questionJson(EXERCISE, q, u));
        return out;
    }
}
