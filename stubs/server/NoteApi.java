// Stand-in for the app's backend: question notes: add a note, note categories, notes by year / chapter.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;
import static server.Study.EXAM;
import static server.Study.EXERCISE;
import static server.Study.MOCK;

final class NoteApi extends StudyApi {
    private NoteApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        NoteApi a = new NoteApi(s.store);
        s.route("/api/v2/add_note", a::addNote);
        s.route("/api/v2/get_note_cate", a::categories);
        s.route("/api/v2/get_exam_note_list", r -> a.notes(r, EXAM));
        s.route("/api/v2/get_exercise_note_list", r -> a.notes(r, EXERCISE));
        s.route("/api/v2/get_mock_exam_note_list", r -> a.notes(r, MOCK));
    }

    /**
     * Form: note_content, question_id, type (= system 1 exam, 2 exercise, 3 mock), is_sync_comment
     * (1: also posted as a comment). An empty note_content deletes the note.
     */
    JSONObject addNote(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        int system = r.getInt("type", 0);
        String id = r.get("question_id");
        if (study.question(system, id) == null) return fail("题目不存在");
        String text = r.get("note_content").trim();
        String k = Study.key(system, id);
        if (text.isEmpty()) study.mine(u).notes.remove(k);
        else study.mine(u).notes.put(k, text);
        if (!text.isEmpty() && r.getInt("is_sync_comment", 0) == 1) study.addComment(u, system, id, "", text);
        return ok(new JSONObject().put("question_id", id).put("note_content", text));
    }

    /**
     * cid 1 past years, 2 exercise sub-chapters (exam_id = chapter_id, exam_title = chapter name),
     * 3 mock papers; only those holding notes: [{exam_id, exam_title, exam_year, total}].
     */
    JSONObject categories(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        int system = r.getInt("cid", 1);
        JSONArray out = new JSONArray();
        if (system == EXERCISE) {
            for (JSONObject sub : study.subChapters()) {
                int n = noted(u, EXERCISE, sub.optString("chapter_id")).size();
                if (n > 0) {
                    out.put(new JSONObject().put("exam_id", sub.optString("chapter_id"))
                            .put("exam_title", sub.optString("chapter_name")).put("exam_year", "").put("total", n));
                }
            }
        } else if (system == EXAM || system == MOCK) {
            for (JSONObject p : study.list(system == EXAM ? "exam_years" : "mock_papers")) {
                int n = noted(u, system, p.optString("exam_year")).size();
                if (n > 0) {
                    out.put(new JSONObject().put("exam_id", p.optString("exam_id")).put("exam_title", p.optString("exam_title"))
                            .put("exam_year", p.optString("exam_year")).put("total", n));
                }
            }
        }
        return ok(out);
    }

    /** The noted questions of exam_year (exam, mock) or chapter_id (exercise), 15 a page: [AQ] / [CQ], count. */
    JSONObject notes(Request r, int system) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : noted(u, system, r.get(system == EXERCISE ? "chapter_id" : "exam_year"))) {
            out.add(study.questionJson(system, q, u));
        }
        return page(out, r, 15);
    }

    /** The user's noted questions of system in a chapter / year ("" = all). */
    private List<JSONObject> noted(User u, int system, String where) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : study.bank(system)) {
            if (!study.mine(u).notes.containsKey(Study.key(system, q.optString("question_id")))) continue;
            boolean in = system == EXERCISE ? study.inChapter(q, where) : where.isEmpty() || where.equals(q.optString("question_year"));
            if (in) out.add(q);
        }
        return out;
    }
}
