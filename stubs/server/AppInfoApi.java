// Stand-in for the app's backend: carousel banners, the upgrade check, the app status (mock papers open, QQ group) and the feedback list with its submission.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;

final class AppInfoApi {
    private final Store store;
    /** Every feedback, oldest first: the seed's "feedback" entries, then those sent. */
    private final List<JSONObject> feedback = new ArrayList<>();

    private AppInfoApi(Store store) {
        this.store = store;
        JSONArray seed = store.array("feedback");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject f = seed.optJSONObject(i);
            if (f != null) feedback.add(f);
        }
    }

    static void register(BackendServer s) {
        AppInfoApi api = new AppInfoApi(s.store);
        s.route("/api/v2/get_carousel", api::carousel);
        s.route("/api/v2/check_version", api::checkVersion);
        s.route("/api/v2/app_status", api::appStatus);
        s.route("/api/v2/feedback_list", api::feedbackList);
        s.route("/api/v2/add_feedback", api::addFeedback);
    }

    /**
     * type = the screen (1 exam tab, 2 exercise tab, 3 start-up); no login needed. data =
     * [{img_url, link, type}] (type 1 opens link in the app, 2 in the browser). An img_url starting
     * with "/" is on this server.
     */
    JSONObject carousel(Request r) throws Exception {
        int screen = r.getInt("type", 0);
        JSONArray all = store.array("carousel");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.optJSONObject(i);
            if (b == null || b.optInt("screen", 0) != screen) continue;
            String img = b.optString("img_url", "");
            out.put(new JSONObject().put("img_url", img.startsWith("/") ? store.baseUrl + img : img)
                    .put("link", b.optString("link", "")).put("type", b.optInt("type", 1)));
        }
        return ok(out);
    }

    /**
     * version_name = the installed version; no login needed. data = {need_upgrade, force_upgrade,
     * description, download_url}: need_upgrade 1 when the seed's app_version.version_name is newer.
     */
    JSONObject checkVersion(Request r) throws Exception {
        JSONObject latest = store.seed.optJSONObject("app_version");
        if (latest == null) latest = new JSONObject();
        boolean older = compareVersions(r.get("version_name"), latest.optString("version_name", "")) < 0;
        return ok(new JSONObject()
                .put("need_upgrade", older ? 1 : 0)
                .put("force_upgrade", older ? latest.optInt("force_upgrade", 0) : 0)
                .put("description", latest.optString("description", ""))
                .put("download_url", latest.optString("download_url", "")));
    }

    /** Dotted numbers compared part by part ("1.0.9" < "1.0.10"); a non-number part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** No login needed. data = {mock_open: 1 when the mock papers are open, qq_group}. */
    JSONObject appStatus(Request r) {
        JSONObject o = store.seed.optJSONObject("app_status");
        return ok(o != null ? o : new JSONObject());
    }

    /**
     * The user's feedback, newest first: type 1 the question error reports (system 1 exam, 2
     * exercise, 3 mock), type 2 the function feedback (system 100). page from 1, pagesize (20).
     * data = [{system, status (1 = replied), question_id, question_title, content, qq, create_time,
     * reply_content, reply_time}], count = total.
     */
    JSONObject feedbackList(Request r) throws Exception {
        User u = store.session(r);
        if (u == null) return invalid();
        boolean function = r.getInt("type", 1) == 2;
        List<JSONObject> mine = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            JSONObject f = feedback.get(i);
            if (u.uid.equals(f.optString("uid")) && (f.optInt("system") == 100) == function) mine.add(f);
        }
        int size = Math.max(1, r.getInt("pagesize", 20));
        int from = (Math.max(1, r.getInt("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JSONObject f = mine.get(i);
            out.put(new JSONObject()
                    .put("system", f.optInt("system"))
                    .put("status", f.optInt("status"))
                    .put("question_id", f.optString("question_id", ""))
                    .put("question_title", f.optString("question_title", ""))
                    .put("content", f.optString("content", ""))
                    .put("qq", f.optString("qq", ""))
                    .put("create_time", f.optString("create_time", ""))
                    .put("reply_content", f.optString("reply_content", ""))
                    .put("reply_time", f.optString("reply_time", "")));
        }
        return ok(out, mine.size());
    }

    /** POST form uid, expires, system, [question_id], content, [qq]; kept unreplied (status 0). */
    JSONObject addFeedback(Request r) throws Exception {
        User u = store.session(r);
        if (u == null) return invalid();
        if (!r.has("content")) return fail("请输入反馈内容");
        feedback.add(new JSONObject()
                .put("uid", u.uid)
                .put("system", r.getInt("system", 0))
                .put("status", 0)
                .put("question_id", r.get("question_id"))
                .put("question_title", "")
                .put("content", r.get("content"))
                .put("qq", r.get("qq"))
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return ok(new JSONObject());
    }
}
