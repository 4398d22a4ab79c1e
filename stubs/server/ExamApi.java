// Stand-in for the app's backend: past papers (/api/v1) and mock papers (/api/mock): paper lists,
// questions by year and unit, answers, favourites, error book, redo, and the mock score sheet.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;

final class ExamApi extends StudyApi {
    /** Study.EXAM or Study.MOCK. */
    private final int system;
    /** Papers {exam_id, exam_title, exam_year}: the past years or the mock papers. */
    private final List<JSONObject> papers;

    private ExamApi(Store store, int system) {
        super(store);
        this.system = system;
        this.papers = study.list(system == Study.EXAM ? "exam_years" : "mock_papers");
    }

    static void register(BackendServer s) {
        ExamApi exam = new ExamApi(s.store, Study.EXAM);
        ExamApi mock = new ExamApi(s.store, Study.MOCK);
        s.route("/api/v1/exam_year_list", exam::paperList);
        s.route("/api/mock/exam_category", mock::categories);
        for (ExamApi a : new ExamApi[] {exam, mock}) {
            String base = a.system == Study.EXAM ? "/api/v1/" : "/api/mock/";
            s.route(base + "exam_question_list", a::questionList);
            s.route(base + "exam_commit", a::commit);
            s.route(base + "exam_error_list", a::errorList);
            s.route(base + "favorite_exam_list", a::favoriteList);
            s.route(base + "favorite_add_exam", a::favoriteAdd);
            s.route(base + "favorite_del_exam", a::favoriteDel);
            s.route(base + "del_user_year_question", a::redo);
            s.route(base + "del_exam_error_question", a::errorDel);
            s.route(base + "exam_error_year", a::errorYears);
            s.route(base + "favorite_exam_year", a::favoriteYears);
        }
        s.route("/api/mock/get_user_question_result", mock::result);
    }

    /** data = [EXAM] (question_total, user_done, favorite_num); anonymous allowed (then user_done 0). */
    JSONObject paperList(Request r) throws JSONException {
        if (badSession(r)) return invalid();
        JSONArray out = new JSONArray();
        for (JSONObject p : papers) out.put(paperJson(p, user(r)));
        return ok(out);
    }

    /** Mock categories: data = [{category_id, category_name, college_list:[EXAM]}]. */
    JSONObject categories(Request r) throws JSONException {
        if (badSession(r)) return invalid();
        JSONArray out = new JSONArray();
        for (JSONObject c : study.list("mock_categories")) {
            JSONArray list = new JSONArray();
            JSONArray ids = c.optJSONArray("papers");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject p = Study.byField(papers, "exam_id", ids.optString(i));
                if (p != null) list.put(paperJson(p, user(r)));
            }
            out.put(new JSONObject().put("category_id", c.optString("category_id"))
                    .put("category_name", c.optString("category_name")).put("college_list", list));
        }
        return ok(out);
    }

    /** One question (question_id) or the questions of a year / mock paper and question_unit (1 choice, 2 analysis); data = [AQ]. */
    JSONObject questionList(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        List<JSONObject> qs = new ArrayList<>();
        if (r.has("question_id")) {
            JSONObject q = study.question(system, r.get("question_id"));
            if (q != null) qs.add(q);
        } else {
            int unit = r.getInt("question_unit", 0);
            for (JSONObject q : ofYear(year(r))) if (unit <= 0 || q.optInt("question_unit") == unit) qs.add(q);
        }
        return ok(study.questionsJson(system, qs, u), qs.size());
    }

    /** result = JSON text [{question_id, user_select_option}]. */
    JSONObject commit(Request r) {
        User u = user(r);
        if (u == null) return invalid();
        if (!study.answerAll(u, system, r.get("result"))) return fail("提交数据有误");
        return ok(new JSONObject());
    }

    JSONObject errorList(Request r) throws JSONException {
        return listOf(r, false);
    }

    JSONObject favoriteList(Request r) throws JSONException {
        return listOf(r, true);
    }

    /** The user's error / favourite questions of exam_year (all years when none is sent). */
    private JSONObject listOf(Request r, boolean favourites) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        Set<String> set = favourites ? study.mine(u).favourites : study.mine(u).errors;
        List<JSONObject> qs = new ArrayList<>();
        for (JSONObject q : ofYear(year(r))) if (set.contains(Study.key(system, q.optString("question_id")))) qs.add(q);
        return ok(study.questionsJson(system, qs, u), qs.size());
    }

    JSONObject favoriteAdd(Request r) {
        return mark(r, system, true, true);
    }

    JSONObject favoriteDel(Request r) {
        return mark(r, system, true, false);
    }

    JSONObject errorDel(Request r) {
        return mark(r, system, false, false);
    }

    /** Redo a paper: forgets the user's answers of exam_year. */
    JSONObject redo(Request r) {
        User u = user(r);
        if (u == null) return invalid();
        String year = year(r);
        if (year.isEmpty()) return fail("缺少年份");
        for (JSONObject q : ofYear(year)) study.mine(u).answers.remove(Study.key(system, q.optString("question_id")));
        return ok(new JSONObject());
    }

    /** Papers with questions in the error book: [{exam_title, question_year, question_num}]. */
    JSONObject errorYears(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        JSONArray out = new JSONArray();
        for (JSONObject p : papers) {
            int n = count(p.optString("exam_year"), study.mine(u).errors);
            if (n > 0) {
                out.put(new JSONObject().put("exam_title", p.optString("exam_title"))
                        .put("question_year", p.optString("exam_year")).put("question_num", n));
            }
        }
        return ok(out);
    }

    /** Papers with favourite questions: [EXAM]. */
    JSONObject favoriteYears(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        JSONArray out = new JSONArray();
        for (JSONObject p : papers) if (count(p.optString("exam_year"), study.mine(u).favourites) > 0) out.put(paperJson(p, u));
        return ok(out);
    }

    /**
     * Mock score sheet of exam_year's choice questions: question_list [{question_id, status 0 not
     * answered / 1 right / 2 wrong}], right_rate (% of the questions), user_score (single 1, multiple 2 points).
     */
    JSONObject result(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        Study.Mine m = study.mine(u);
        JSONArray list = new JSONArray();
        int total = 0, right = 0, score = 0;
        for (JSONObject q : ofYear(year(r))) {
            if (q.optInt("question_unit") != 1) continue;
            total++;
            String answer = m.answers.get(Study.key(system, q.optString("question_id")));
            int status = answer == null || answer.isEmpty() ? 0 : answer.equals(Study.rightAnswer(q)) ? 1 : 2;
            if (status == 1) {
                right++;
                score += q.optInt("question_type") == 2 ? 2 : 1;
            }
            list.put(new JSONObject().put("question_id", q.optString("question_id")).put("status", status));
        }
        return ok(new JSONObject().put("question_list", list).put("right_rate", total == 0 ? 0 : right * 100 / total)
                .put("user_score", score));
    }

    // ---------------------------------------------------------------- helpers

    /** The paper named by exam_year (or question_year). */
    private static String year(Request r) {
        return r.has("exam_year") ? r.get("exam_year") : r.get("question_year");
    }

    /** The questions of a year / mock paper, or of all when year is empty. */
    private List<JSONObject> ofYear(String year) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : study.bank(system)) if (year.isEmpty() || q.optString("question_year").equals(year)) out.add(q);
        return out;
    }

    private int count(String year, Set<String> set) {
        int n = 0;
        for (JSONObject q : ofYear(year)) if (set.contains(Study.key(system, q.optString("question_id")))) n++;
        return n;
    }

    /** A paper; favorite_num -1 (unknown) when anonymous. */
    private JSONObject paperJson(JSONObject p, User u) throws JSONException {
        String year = p.optString("exam_year");
        Study.Mine m = study.mine(u);
        return new JSONObject().put("exam_id", p.optString("exam_id")).put("exam_title", p.optString("exam_title"))
                .put("exam_year", year).put("question_total", ofYear(year).size())
                .put("user_done", count(year, m.answers.keySet()) > 0 ? 1 : 0).put("favorite_num", u == null ? -1 : count(year, m.favourites));
    }
}
