// Stand-in for the app's backend: the user endpoints (phone and WeChat login, profile, avatar, logout).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import static server.BackendServer.fail;
import static server.BackendServer.invalid;
import static server.BackendServer.ok;

final class UserApi {
    private final Store store;

    private UserApi(Store store) {
        this.store = store;
    }

    static void register(BackendServer s) {
        UserApi api = new UserApi(s.store);
        s.route("/api/v2/mobile_login", api::mobileLogin);
        s.route("/api/v2/wechat_login", api::wechatLogin);
        s.route("/api/v2/user", api::user);
        s.route("/api/v1/user", api::user);
        s.route("/api/v2/add_user_info", api::addUserInfo);
        s.route("/api/v2/upload_img", api::uploadImg);
        s.route("/api/v1/logout", api::logout);
        s.route("/api/v2/cancel_user", api::cancelUser);
        s.route("/api/v2/group_info", api::groupInfo);
        s.route("/api/v2/group_share", api::groupShare);
    }

    /**
     * Phone login (the app's LoginTask; no path in the code): mobile + any non-empty code (checking
     * the SMS code is Mob's job). Creates the user if new. With openid (binding after a WeChat
     * login) the WeChat account is bound to it. data = USER (uid, mobile, expires …).
     */
    JSONObject mobileLogin(Request r) {
        String mobile = r.has("mobile") ? r.get("mobile") : r.get("phone");
        if (mobile.isEmpty()) return fail("请输入手机号");
        if (!r.has("code")) return fail("请输入验证码");
        User u = store.byMobile(mobile);
        if (u == null) u = store.createUser(mobile);
        store.login(u);
        if (r.has("openid")) bindWechat(u, r);
        return ok(u.toJson(store));
    }

    /**
     * WeChat login. With mobile (already logged in): binds the WeChat account to that user. Without:
     * the user bound to openid, or, if none, uid "0" (the app then asks for a phone to bind).
     */
    JSONObject wechatLogin(Request r) {
        if (!r.has("openid")) return fail("微信登录失败");
        User u;
        if (r.has("mobile")) {
            u = store.byMobile(r.get("mobile"));
            if (u == null) return fail("用户不存在");
            bindWechat(u, r);
        } else {
            u = store.byOpenid(r.get("openid"));
        }
        if (u == null) {
            User unbound = new User();
            unbound.uid = "0";
            unbound.nickname = r.get("nickname");
            unbound.headimgurl = r.get("headimgurl");
            unbound.sex = r.getInt("sex", 0);
            return ok(unbound.toJson(store));
        }
        store.login(u);
        return ok(u.toJson(store));
    }

    private void bindWechat(User u, Request r) {
        u.openid = r.get("openid");
        u.unionid = r.get("unionid");
        u.bandWechat = 1;
        if (u.nickname.isEmpty() || u.nickname.startsWith("用户")) {
            if (r.has("nickname")) u.nickname = r.get("nickname");
        }
        if (u.headimgurl.isEmpty()) u.headimgurl = r.get("headimgurl");
        if (u.sex == 0) u.sex = r.getInt("sex", 0);
    }

    /** GET /api/v2/user (and the /api/v1/user the avatar upload asks): data = USER. */
    JSONObject user(Request r) {
        User u = store.session(r);
        if (u == null) return invalid();
        return ok(u.toJson(store));
    }

    /** Sets each profile field the query carries (ids 0 and sex other than 1/2 are not sent by the app). */
    JSONObject addUserInfo(Request r) {
        User u = store.session(r);
        if (u == null) return invalid();
        if (r.has("headimgurl")) u.headimgurl = r.get("headimgurl");
        if (r.has("nickname")) u.nickname = r.get("nickname");
        if (r.has("postgraduate_school_id")) u.postgraduateSchoolId = r.getInt("postgraduate_school_id", 0);
        if (r.has("postgraduate_major_id")) u.postgraduateMajorId = r.getInt("postgraduate_major_id", 0);
        if (r.has("postgraduate_year")) u.postgraduateYear = r.get("postgraduate_year");
        int sex = r.getInt("sex", 0);
        if (sex == 1 || sex == 2) u.sex = sex;
        if (r.has("undergraduate_school_id")) u.undergraduateSchoolId = r.getInt("undergraduate_school_id", 0);
        if (r.has("undergraduate_major_id")) u.undergraduateMajorId = r.getInt("undergraduate_major_id", 0);
        return ok(u.toJson(store));
    }

    /** Multipart part "file" -> kept in memory, served at /upload/NAME; data = [{cdn}]. */
    JSONObject uploadImg(Request r) throws Exception {
        User u = store.session(r);
        if (u == null) return invalid();
        byte[] file = r.multipartFile();
        if (file == null || file.length == 0) return fail("上传失败");
        String name = u.uid + "_" + (store.uploads.size() + 1) + ".png";
        store.uploads.put(name, file);
        return ok(new JSONArray().put(new JSONObject().put("cdn", store.baseUrl + "/upload/" + name)));
    }

    /** Ends the session: the old uid + expires now get -200. */
    JSONObject logout(Request r) {
        User u = store.session(r);
        if (u == null) return invalid();
        u.expires = "";
        return ok(new JSONObject());
    }

    JSONObject cancelUser(Request r) {
        User u = store.session(r);
        if (u == null) return invalid();
        store.users.remove(u.uid);
        return ok(new JSONObject());
    }

    /** The signed-in user's group-buy counts; {} (all 0) while the user has none. */
    JSONObject groupInfo(Request r) {
        User u = store.session(r);
        if (u == null) return invalid();
        return ok(u.groupInfo != null ? u.groupInfo : new JSONObject());
    }

    JSONObject groupShare(Request r) {
        JSONObject o = store.seed.optJSONObject("group_share");
        return ok(o != null ? o : new JSONObject());
    }
}
