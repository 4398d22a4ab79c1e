// Stand-in for the app's backend: what the study endpoint classes (ExerciseApi, ExamApi, NoteApi, PrepareApi,
// CommentApi, PostApi, AccountApi, SchoolApi) share: session look-up and paging.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;

abstract class StudyApi {
    final Store store;
    final Study study;

    StudyApi(Store store) {
        this.store = store;
        this.study = store.study;
    }

    /** The logged-in user, or null. */
    User user(Request r) {
        return store.session(r);
    }

    /** A uid was sent but its session is not valid (anonymous requests send no uid). */
    boolean badSession(Request r) {
        return r.has("uid") && user(r) == null;
    }

    /** Adds question_id of system to / removes it from the favourites or the error book. */
    JSONObject mark(Request r, int system, boolean favourites, boolean add) {
        User u = user(r);
        if (u == null) return invalid();
        if (study.question(system, r.get("question_id")) == null) return fail("题目不存在");
        Study.Mine m = study.mine(u);
        String k = Study.key(system, r.get("question_id"));
        Set<String> set = favourites ? m.favourites : m.errors;
        if (add) set.add(k);
        else set.remove(k);
        return ok(new JSONObject());
    }

    /** One page of rows as {data: [...], count: total}; page from 1, pagesize from the request or size. */
    static JSONObject page(List<?> rows, Request r, int size) {
        int pageSize = r.getInt("pagesize", size);
        if (pageSize <= 0) pageSize = size;
        int from = Math.max(0, (r.getInt("page", 1) - 1) * pageSize);
        JSONArray a = new JSONArray();
        for (int i = from; i < rows.size() && i < from + pageSize; i++) a.put(rows.get(i));
        return ok(a, rows.size());
    }

    /** Money text the app parses with Float.valueOf: "128" or "12.80". */
    static String money(double fee) {
        return fee == Math.rint(fee) ? String.valueOf((long) fee) : String.format("%.2f", fee);
    }
}
