// Stand-in for WeChat's sign-in web API (api.weixin.qq.com /sns/..., an outside service), served by the backend
// stand-in, where wxapiurl in config.properties points: the code the WeChat app hands the app -> access_token and
// openid; that openid -> the WeChat user (nickname, headimgurl, unionid). WeChat's plain JSON, no envelope; errors
// are {errcode, errmsg}.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WechatApi {
    private final Store store;

    private WechatApi(Store store) {
        this.store = store;
    }

    static void register(BackendServer s) {
        WechatApi api = new WechatApi(s.store);
        s.route("/sns/oauth2/access_token", api::accessToken);
        s.route("/sns/userinfo", api::userInfo);
    }

    /** code -> the WeChat user it names: openid wx-openid-CODE, access_token wx-token-CODE. */
    JSONObject accessToken(Request r) throws JSONException {
        // WeChat's real endpoint also requires appid, secret and grant_type, and accepts each code
        // only once; this stub reads only code and turns the same code into the same openid every
        // time.
        String code = r.get("code").trim();
        if (code.isEmpty()) return error(40029, "invalid code");
        return new JSONObject().put("access_token", "wx-token-" + code).put("expires_in", 7200)
                .put("refresh_token", "wx-refresh-" + code).put("openid", "wx-openid-" + code).put("scope", "snsapi_userinfo");
    }

    /** access_token + openid of one code -> the user: nickname 微信用户CODE, unionid wx-unionid-CODE, a seed image as avatar. */
    JSONObject userInfo(Request r) throws JSONException {
        String openid = r.get("openid");
        String code = openid.startsWith("wx-openid-") ? openid.substring(10) : "";
        if (code.isEmpty() || !r.get("access_token").equals("wx-token-" + code)) return error(40003, "invalid openid");
        return new JSONObject().put("openid", openid).put("nickname", "微信用户" + code).put("sex", 0)
                .put("province", "").put("city", "").put("country", "").put("headimgurl", store.baseUrl + "/upload/banner_vip.png")
                .put("privilege", new JSONArray()).put("unionid", "wx-unionid-" + code);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", msg);
    }
}
