// Stand-in for the app's backend: provinces, schools and majors for the profile. Schools and majors
// are the seed's "schools" / "majors"; provinces and major categories come from stubs/data/study.json.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static server.BackendServer.ok;

final class SchoolApi extends StudyApi {
    private SchoolApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        SchoolApi a = new SchoolApi(s.store);
        s.route("/api/v2/province", a::provinces);
        s.route("/api/v2/school", a::schools);
        s.route("/api/v2/major", a::majors);
    }

    /** [{area_id, have (1 = has schools), title}]. */
    JSONObject provinces(Request r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : study.list("provinces")) {
            int have = 0;
            JSONArray schools = store.array("schools");
            for (int i = 0; i < schools.length(); i++) if (schools.getJSONObject(i).optInt("area_id") == p.optInt("area_id")) have = 1;
            out.put(new JSONObject().put("area_id", p.optInt("area_id")).put("have", have).put("title", p.optString("title")));
        }
        return ok(out);
    }

    /** Schools of area_id (all when 0) whose title holds word: [{school_id, title}]. */
    JSONObject schools(Request r) throws JSONException {
        int area = r.getInt("area_id", 0);
        JSONArray out = new JSONArray();
        JSONArray schools = store.array("schools");
        for (int i = 0; i < schools.length(); i++) {
            JSONObject s = schools.getJSONObject(i);
            if ((area == 0 || s.optInt("area_id") == area) && s.optString("title").contains(r.get("word").trim())) {
                out.put(new JSONObject().put("school_id", s.optInt("school_id")).put("title", s.optString("title")));
            }
        }
        return ok(out);
    }

    /**
     * With word: the majors whose title holds it. Else major_id 0: the categories (have 1); a category's
     * major_id: its majors (have 0). data = [{major_id, have, title}].
     */
    JSONObject majors(Request r) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray majors = store.array("majors");
        String word = r.get("word").trim();
        int parent = r.getInt("major_id", 0);
        if (!word.isEmpty()) {
            for (int i = 0; i < majors.length(); i++) {
                JSONObject m = majors.getJSONObject(i);
                if (m.optString("title").contains(word)) out.put(major(m.optInt("major_id"), 0, m.optString("title")));
            }
            return ok(out);
        }
        for (JSONObject c : study.list("major_cates")) {
            if (parent == 0) {
                out.put(major(c.optInt("major_id"), 1, c.optString("title")));
            } else if (c.optInt("major_id") == parent) {
                JSONArray ids = c.optJSONArray("majors");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    out.put(major(ids.getInt(i), 0, store.title("majors", "major_id", ids.getInt(i))));
                }
            }
        }
        return ok(out);
    }

    private static JSONObject major(int id, int have, String title) throws JSONException {
        return new JSONObject().put("major_id", id).put("have", have).put("title", title);
    }
}
