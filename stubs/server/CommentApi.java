// Stand-in for the app's backend: comments on questions, articles and posts: add, root list with the
// latest reply, reply list, likes, and the notices (replies to the user's comments, comments on the user's posts).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.fail;
import static server.BackendServer.ok;

final class CommentApi extends StudyApi {
    private CommentApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        CommentApi a = new CommentApi(s.store);
        s.route("/api/v2/add_comment", a::add);
        s.route("/api/v2/comment_root_list", a::roots);
        s.route("/api/v2/comment_reply_list", a::replies);
        s.route("/api/v2/comment_notice_list", a::notices);
        s.route("/api/v2/incr_comment_up", r -> a.like(r, true));
        s.route("/api/v2/decr_comment_up", r -> a.like(r, false));
    }

    /** Form: link_id, system, content, [reply_comment_id]; data = the new CMT. */
    JSONObject add(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        String text = r.get("content").trim();
        if (text.isEmpty()) return fail("评论内容不能为空");
        String replyTo = r.get("reply_comment_id");
        if (!replyTo.isEmpty() && study.comment(replyTo) == null) return fail("评论不存在");
        return ok(study.commentJson(study.addComment(u, r.getInt("system", 0), r.get("link_id"), replyTo, text), u));
    }

    /** Root comments of link_id + system, newest first, 10 a page, each with reply_data = its latest reply (or {}). */
    JSONObject roots(Request r) throws JSONException {
        User u = user(r);
        List<JSONObject> out = new ArrayList<>();
        for (int i = study.comments.size() - 1; i >= 0; i--) {
            JSONObject c = study.comments.get(i);
            if (c.optInt("system") != r.getInt("system", 0) || !c.optString("link_id").equals(r.get("link_id"))
                    || !c.optString("reply_comment_id").isEmpty()) continue;
            JSONObject latest = new JSONObject();
            for (JSONObject x : study.comments) {
                if (x != c && x.optString("root_id").equals(c.optString("comment_id"))) latest = study.commentJson(x, u);
            }
            out.add(study.commentJson(c, u).put("reply_data", latest));
        }
        return page(out, r, 10);
    }

    /** comment_id: {detail: CMT, reply_list: [CMT] (its thread, oldest first, 10 a page)}, count. */
    JSONObject replies(Request r) throws JSONException {
        User u = user(r);
        JSONObject c = study.comment(r.get("comment_id"));
        if (c == null) return fail("评论不存在");
        List<JSONObject> thread = new ArrayList<>();
        for (JSONObject x : study.comments) {
            if (x != c && x.optString("root_id").equals(c.optString("root_id"))) thread.add(study.commentJson(x, u));
        }
        JSONObject paged = page(thread, r, 10);
        return ok(new JSONObject().put("detail", study.commentJson(c, u)).put("reply_list", paged.get("data")),
                thread.size());
    }

    /**
     * Notices of system for the user, newest first: others' replies to the user's comments and comments
     * on the user's posts. is_read 0 lists the unseen ones (and marks them seen), 1 the seen ones.
     */
    JSONObject notices(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        int system = r.getInt("system", 0);
        boolean read = r.getInt("is_read", 0) == 1;
        List<JSONObject> out = new ArrayList<>();
        for (int i = study.comments.size() - 1; i >= 0; i--) {
            JSONObject c = study.comments.get(i);
            if (c.optInt("system") != system || c.optString("operator_uid").equals(u.uid)) continue;
            JSONObject target = study.comment(c.optString("reply_comment_id"));
            JSONObject post = system == Study.POST && target == null ? Study.byField(study.posts, "p_id", c.optString("link_id")) : null;
            boolean mine = target != null ? target.optString("operator_uid").equals(u.uid)
                    : post != null && post.optString("operator_uid").equals(u.uid);
            String key = u.uid + "|" + c.optString("comment_id");
            if (!mine || study.readNotices.contains(key) != read) continue;
            out.add(new JSONObject().put("comment_id", c.optString("comment_id")).put("content", c.optString("content"))
                    .put("title", study.linkTitle(system, c.optString("link_id"))).put("link_id", c.optString("link_id"))
                    .put("operator_headimgurl", c.optString("operator_headimgurl")).put("operator_uid", c.optString("operator_uid"))
                    .put("operator_nickname", c.optString("operator_nickname")).put("create_time", c.optString("create_time"))
                    .put("source", target != null ? "回复了你的评论" : "评论了你的帖子"));
        }
        JSONObject reply = page(out, r, 15);
        JSONArray shown = reply.getJSONArray("data");
        for (int i = 0; !read && i < shown.length(); i++) study.readNotices.add(u.uid + "|" + shown.getJSONObject(i).optString("comment_id"));
        return reply;
    }

    JSONObject like(Request r, boolean up) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        JSONObject c = study.comment(r.get("comment_id"));
        if (c == null) return fail("评论不存在");
        String key = u.uid + "|c:" + c.optString("comment_id");
        if (up ? study.likes.add(key) : study.likes.remove(key)) c.put("up", Math.max(0, c.optInt("up") + (up ? 1 : -1)));
        return ok(new JSONObject().put("up", c.optInt("up")));
    }
}
