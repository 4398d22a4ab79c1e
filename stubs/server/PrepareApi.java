// Stand-in for the app's backend: exam-prep material (prepare_exam_list, and prepare_exam_detail whose path the
// code does not show) and key points with favourites.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;

final class PrepareApi extends StudyApi {
    private PrepareApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        PrepareApi a = new PrepareApi(s.store);
        s.route("/api/v1/prepare_exam_list", a::prepareList);
        s.route("/api/v2/prepare_exam_detail", a::prepareDetail);
        s.route("/api/v1/exam_point_cate", a::pointCategories);
        s.route("/api/v1/exam_point_list", r -> a.points(r, false));
        s.route("/api/v1/favorite_point_list", r -> a.points(r, true));
        s.route("/api/v1/favorite_add_point", r -> a.markPoint(r, true));
        s.route("/api/v1/favorite_del_point", r -> a.markPoint(r, false));
    }

    /** type 1..3 (the three tabs): [{pre_id, title}]; anonymous allowed. */
    JSONObject prepareList(Request r) throws JSONException {
        if (badSession(r)) return invalid();
        JSONArray out = new JSONArray();
        for (JSONObject p : study.list("prepare_exam")) {
            if (p.optInt("type") == r.getInt("type", 0)) {
                out.put(new JSONObject().put("pre_id", p.optString("pre_id")).put("title", p.optString("title")));
            }
        }
        return ok(out);
    }

    /** pre_id: {pre_id, title, content}. */
    JSONObject prepareDetail(Request r) throws JSONException {
        if (user(r) == null) return invalid();
        JSONObject p = Study.byField(study.list("prepare_exam"), "pre_id", r.get("pre_id"));
        if (p == null) return fail("内容不存在");
        return ok(new JSONObject().put("pre_id", p.optString("pre_id")).put("title", p.optString("title"))
                .put("content", p.optString("content")));
    }

    /** [{point_cate_id, point_cate_name, point_cate_question_num, favorite_num}]; favorite_num 0 when anonymous. */
    JSONObject pointCategories(Request r) throws JSONException {
        Study.Mine m = study.mine(user(r));
        JSONArray out = new JSONArray();
        for (JSONObject c : study.list("point_cates")) {
            int total = 0, favourites = 0;
            for (JSONObject p : ofCategory(c.optString("point_cate_id"))) {
                total++;
                if (m.favourites.contains(Study.key(0, p.optString("point_id")))) favourites++;
            }
            out.put(new JSONObject().put("point_cate_id", c.optString("point_cate_id"))
                    .put("point_cate_name", c.optString("point_cate_name")).put("point_cate_question_num", total)
                    .put("favorite_num", favourites));
        }
        return ok(out);
    }

    /** Points of point_cate_id (only the user's favourites if favourites), 20 a page: [PT], count. */
    JSONObject points(Request r, boolean favourites) throws JSONException {
        User u = user(r);
        if (u == null) return invalid();
        Study.Mine m = study.mine(u);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : ofCategory(r.get("point_cate_id"))) {
            boolean fav = m.favourites.contains(Study.key(0, p.optString("point_id")));
            if (favourites && !fav) continue;
            out.add(new JSONObject().put("point_cate_id", p.optString("point_cate_id")).put("point_id", p.optString("point_id"))
                    .put("point_content", p.optString("point_content")).put("is_favorite", fav ? 1 : 0)
                    .put("point_order", p.optInt("point_order")));
        }
        return page(out, r, 20);
    }

    JSONObject markPoint(Request r, boolean add) {
        User u = user(r);
        if (u == null) return invalid();
        String id = r.get("point_id");
        if (Study.byField(study.list("points"), "point_id", id) == null) return fail("考点不存在");
        if (add) study.mine(u).favourites.add(Study.key(0, id));
        else study.mine(u).favourites.remove(Study.key(0, id));
        return ok(new JSONObject());
    }

    private List<JSONObject> ofCategory(String cateId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : study.list("points")) if (p.optString("point_cate_id").equals(cateId)) out.add(p);
        return out;
    }
}
