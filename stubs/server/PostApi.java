// Stand-in for the app's backend: articles and posts of the community tab: lists, details, new posts, likes.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.Study.ARTICLE;
import static server.Study.POST;

final class PostApi extends StudyApi {
    private PostApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        PostApi a = new PostApi(s.store);
        s.route("/api/v2/article_list", r -> a.list(r, ARTICLE));
        s.route("/api/v2/post_list", r -> a.list(r, POST));
        s.route("/api/v2/article_detail", r -> a.detail(r, ARTICLE));
        s.route("/api/v2/post_detail", r -> a.detail(r, POST));
        s.route("/api/v2/add_post", a::addPost);
        s.route("/api/v2/incr_article_up", r -> a.like(r, ARTICLE, true));
        s.route("/api/v2/decr_article_up", r -> a.like(r, ARTICLE, false));
        s.route("/api/v2/incr_post_up", r -> a.like(r, POST, true));
        s.route("/api/v2/decr_post_up", r -> a.like(r, POST, false));
    }

    /** Newest first, 15 a page: [ART] / [POST], count. */
    JSONObject list(Request r, int system) throws JSONException {
        if (badSession(r)) return fail("请先登录");
        List<JSONObject> rows = rows(system);
        List<JSONObject> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(json(rows.get(i), system, user(r)));
        return page(out, r, 15);
    }

    /** art_id / p_id: ART / POST; each view counts. */
    JSONObject detail(Request r, int system) throws JSONException {
        if (badSession(r)) return fail("请先登录");
        JSONObject o = find(r, system);
        if (o == null) return fail(system == ARTICLE ? "文章不存在" : "帖子不存在");
        o.put("view", o.optInt("view") + 1);
        return ok(json(o, system, user(r)));
    }

    /** Form: title, content, [pic] (JSON array text of image URLs); data = the new POST. */
    JSONObject addPost(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) return fail("标题和内容不能为空");
        JSONArray pic;
        try {
            pic = new JSONArray(r.has("pic") ? r.get("pic") : "[]");
        } catch (JSONException e) {
            return fail("图片格式有误");
        }
        JSONObject p = new JSONObject().put("p_id", study.newId()).put("title", r.get("title").trim())
                .put("content", r.get("content").trim()).put("pic", pic).put("operator_uid", u.uid)
                .put("operator_headimgurl", u.headimgurl).put("operator_nickname", u.nickname)
                .put("create_time", Study.now()).put("up", 0).put("view", 0);
        study.posts.add(p);
        return ok(json(p, POST, u));
    }

    JSONObject like(Request r, int system, boolean up) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        JSONObject o = find(r, system);
        if (o == null) return fail(system == ARTICLE ? "文章不存在" : "帖子不存在");
        String key = u.uid + (system == ARTICLE ? "|a:" : "|p:") + o.optString(idField(system));
        if (up ? study.likes.add(key) : study.likes.remove(key)) o.put("up", Math.max(0, o.optInt("up") + (up ? 1 : -1)));
        return ok(new JSONObject().put("up", o.optInt("up")));
    }

    private List<JSONObject> rows(int system) {
        return system == ARTICLE ? study.articles : study.posts;
    }

    private static String idField(int system) {
        return system == ARTICLE ? "art_id" : "p_id";
    }

    private JSONObject find(Request r, int system) {
        return Study.byField(rows(system), idField(system), r.get(idField(system)));
    }

    /** An article or post with is_up for u and the live comment_num. */
    private JSONObject json(JSONObject o, int system, User u) throws JSONException {
        String id = o.optString(idField(system));
        JSONObject out = new JSONObject(o.toString());
        if (system == ARTICLE) out.put("type", o.optInt("type", 1));
        out.put("is_up", u != null && study.likes.contains(u.uid + (system == ARTICLE ? "|a:" : "|p:") + id) ? 1 : 0);
        out.put("up", o.optInt("up")).put("view", o.optInt("view")).put("comment_num", study.commentCount(system, id));
        return out;
    }
}
