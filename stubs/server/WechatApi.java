// Stand-in for WeChat's sign-in web API (api.weixin.qq.com /sns/..., an outside service), served by the backend
// stand-in, where wxapiurl in config.properties points: the code the WeChat app hands the app -> access_token and
// openid; that openid -> the WeChat user (nickname, headimgurl, unionid). WeChat's plain JSON, no envelope; errors
// are {errcode, errmsg}.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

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
        String code = r.get("code").trim();
        if (code.isEmpty()) return error(40029, "invalid code");
        return new JSONObject().put("access_token", "wx-token-" + code).put("expires_in", 7200)
                .put("refresh_token", "wx-refresh-" + code).put("openid", "wx-openid-" + code).put("scope", "snsapi_userinfo");
    }

    /** access_token + openid of one code -> the user: nickname 微信用户CODE, unionid wx-unionid-CODE, an avatar served under /upload/. */
    JSONObject userInfo(Request r) throws JSONException, IOException {
        String openid = r.get("openid");
        String code = openid.startsWith("wx-openid-") ? openid.substring(10) : "";
        if (code.isEmpty() || !r.get("access_token").equals("wx-token-" + code)) return error(40003, "invalid openid");
        String head = "wx-head-" + code + ".png";
        if (!store.uploads.containsKey(head)) store.uploads.put(head, avatar(code));
        return new JSONObject().put("openid", openid).put("nickname", "微信用户" + code).put("sex", 0)
                .put("province", "").put("city", "").put("country", "").put("headimgurl", store.baseUrl + "/upload/" + head)
                .put("privilege", new JSONArray()).put("unionid", "wx-unionid-" + code);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", msg);
    }

    /** A 64x64 PNG in one colour taken from the code. */
    private static byte[] avatar(String code) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((code.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
