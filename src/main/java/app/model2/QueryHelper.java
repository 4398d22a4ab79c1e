/*
 * Builds the query strings for account-aware requests and parses the school and major JSON arrays.
 * Each builder passes its name/value pairs to sign, which adds a time stamp and a digest token.
 * The builders keep no state. sign is static and is called directly by CarouselManager too.
 */
package app.model2;

import app.api.ApiConstants;
import app.net.StringHelper;
import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds signed query strings and parses the school and major lists. A null or empty uid gives the
 * anonymous form, in which uid and expires are neither signed nor sent.
 */
public final class QueryHelper {

    public String buildTokenQuery(String uid, String expires) {
        // Only uid, expires and the stamp t go into the signed text here.
        return sign(uid, expires);
    }

    public String buildAreaQuery(String uid, String expires, int type, int areaId) {
        return sign(uid, expires, "area_id", String.valueOf(areaId), "type", String.valueOf(type));
    }

    /** categoryId is the parent major (0 for the top level). */
    public String buildMajorQuery(String uid, String expires, int type, int categoryId) {
        // Same shape as buildAreaQuery, but sends major_id in place of area_id.
        return sign(uid, expires, "major_id", String.valueOf(categoryId), "type", String.valueOf(type));
    }

    /** data = [{school_id, title}] */
    public ArrayList<SchoolItem> parseSchools(String data) {
        ArrayList<SchoolItem> schools = new ArrayList<>();
        // Entries missing school_id or title get 0 or an empty string.
        JSONArray array = JsonUtils.parseArray(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getObject(array, i);
            SchoolItem school = new SchoolItem();
            school.id = JsonUtils.getInt(item, "school_id", 0);
            school.name = JsonUtils.getString(item, "title", "");
            schools.add(school);
        }
        return schools;
    }

    /** data = [{major_id, have, title}] */
    public ArrayList<Major> parseMajors(String data) {
        ArrayList<Major> majors = new ArrayList<>();
        JSONArray array = JsonUtils.parseArray(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getObject(array, i);
            Major major = new Major();
            major.majorId = JsonUtils.getInt(item, "major_id", 0);
            // have stays a plain number; as in Major, 1 marks an entry with sub-entries.
            major.have = JsonUtils.getInt(item, "have", 0);
            major.title = JsonUtils.getString(item, "title", "");
            majors.add(major);
        }
        return majors;
    }

    /**
     * pairs are name, value, name, value … The signed text holds them with t (and expires, uid when
     * uid is set) in key order; token = md5(text + key + date). Sent: uid, expires, the pairs in
     * the given order, token, t.
     */
    static String sign(String uid, String expires, String... pairs) {
        // t is in whole seconds, and the digest date is taken from that same instant, formatted in
        // the device's default time zone.
        long t = System.currentTimeMillis() / 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
        // TreeMap sorts by key, so the signed text is in key order whatever order the pairs come
        // in. A name given twice keeps only its last value in the signed text but appears twice in
        // the sent query.
        TreeMap<String, String> signed = new TreeMap<>();
        StringBuilder query = new StringBuilder();
        if (uid != null && !"".equals(uid)) {
            signed.put("uid", uid);
            signed.put("expires", expires);
            query.append("uid=").append(uid).append("&expires=").append(expires).append("&");
        }
        // pairs must have even length; an odd count throws ArrayIndexOutOfBoundsException at
        // pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            signed.put(pairs[i], pairs[i + 1]);
            query.append(pairs[i]).append("=").append(pairs[i + 1]).append("&");
        }
        signed.put("t", String.valueOf(t));
        StringBuilder text = new StringBuilder();
        // Example with uid u, expires e and pair type=1: the signed text is
        // expires=e&t=T&type=1&uid=u, while the sent query is uid=u&expires=e&type=1&token=…&t=T.
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (text.length() > 0) text.append("&");
            text.append(e.getKey()).append("=").append(e.getValue());
        }
        String token = StringHelper.digestLower(text.toString(), ApiConstants.sharedKey, date);
        return query.append("token=").append(token).append("&t=").append(t).toString();
    }
}
