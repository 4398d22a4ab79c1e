// Stand-in for the app's backend: one user account, its session value (expires) and VIP entries.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class User {
    public String uid = "";
    public String mobile = "";
    /** Session credential the app sends back as "expires"; "" = no valid session. */
    public String expires = "";
    public String nickname = "";
    public String headimgurl = "";
    public int sex;
    public String openid = "";
    public String unionid = "";
    public int bandWechat;
    public int postgraduateSchoolId;
    public int postgraduateMajorId;
    public String postgraduateYear = "";
    public int undergraduateSchoolId;
    public int undergraduateMajorId;
    /** vip_id -> expiry date text. */
    public final Map<Integer, String> vip = new LinkedHashMap<>();
    /** What group_info answers: join_group_num, my_group_num, join_group_success, my_group_success; null = none. */
    public JSONObject groupInfo;

    static User fromJson(JSONObject o) {
        User u = new User();
        u.uid = o.optString("uid", "");
        u.mobile = o.optString("mobile", "");
        u.expires = o.optString("expires", "");
        u.nickname = o.optString("nickname", "");
        u.headimgurl = o.optString("headimgurl", "");
        u.sex = o.optInt("sex", 0);
        u.openid = o.optString("openid", "");
        u.unionid = o.optString("unionid", "");
        u.bandWechat = o.optInt("band_wechat", 0);
        u.postgraduateSchoolId = o.optInt("postgraduate_school_id", 0);
        u.postgraduateMajorId = o.optInt("postgraduate_major_id", 0);
        u.postgraduateYear = o.optString("postgraduate_year", "");
        u.undergraduateSchoolId = o.optInt("undergraduate_school_id", 0);
        u.undergraduateMajorId = o.optInt("undergraduate_major_id", 0);
        u.groupInfo = o.optJSONObject("group_info");
        JSONArray vips = o.optJSONArray("vip_info");
        for (int i = 0; vips != null && i < vips.length(); i++) {
            JSONObject v = vips.optJSONObject(i);
            if (v != null) u.vip.put(v.optInt("vip_id", -1), v.optString("expires", ""));
        }
        return u;
    }

    /** The user object, with the keys UserManager.parseUserInfo/parseAccount read. */
    JSONObject toJson(Store store) {
        try {
            JSONObject o = new JSONObject();
            o.put("uid", uid);
            o.put("mobile", mobile);
            o.put("expires", expires);
            o.put("nickname", nickname);
            o.put("headimgurl", headimgurl);
            o.put("sex", sex);
            o.put("postgraduate_school", store.title("schools", "school_id", postgraduateSchoolId));
            o.put("postgraduate_school_id", postgraduateSchoolId);
            o.put("postgraduate_major", store.title("majors", "major_id", postgraduateMajorId));
            o.put("postgraduate_major_id", postgraduateMajorId);
            o.put("postgraduate_year", postgraduateYear);
            o.put("undergraduate_school", store.title("schools", "school_id", undergraduateSchoolId));
            o.put("undergraduate_school_id", undergraduateSchoolId);
            o.put("undergraduate_major", store.title("majors", "major_id", undergraduateMajorId));
            o.put("undergraduate_major_id", undergraduateMajorId);
            o.put("band_wechat", bandWechat);
            o.put("vip", vip.isEmpty() ? 1 : 2);
            JSONArray vips = new JSONArray();
            for (Map.Entry<Integer, String> e : vip.entrySet()) {
                vips.put(new JSONObject().put("vip_id", e.getKey().intValue()).put("expires", e.getValue()));
            }
            o.put("vip_info", vips);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
