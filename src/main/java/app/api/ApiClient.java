/*
 * Builds signed request query strings for the server and reads its JSON replies. Both URL builders
 * make a field string, hash it through SignHelper with ApiConstants.sharedKey and a yyyy-MM-dd
 * date, and then put that token and the unix-second timestamp t into the query. createToken does
 * the same for any parameter map. readCount and readData fall back to 0 or empty text when parsing
 * gives null, and toResult folds isSuccess and readMessage into an ActionResult.
 */
package app.api;

import android.util.ArrayMap;

import json.JsonUtils;
import app.net.StringHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.sign.SignHelper;
import app.util.HashUtil;
import app.util.KeyComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class ApiClient {
    public String buildPagedUrl(String uid, String expires, int page, int pageSize) {
        // Seconds since the epoch; the hashed date comes from this same instant, so t and the date
        // always describe one moment.
        long timestamp = System.currentTimeMillis() / 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * timestamp));
        // Signed text: expires=expires&page=page&pagesize=pageSize&t=T&uid=uid. For example,
        // uid=7, expires=60, page=1, pageSize=20 gives "expires=60&page=1&pagesize=20&t=T&uid=7".
        StringBuilder signed = SignHelper.startBuilderQuint("expires=", expires, "&", "page", "=");
        SignHelper.appendIntFields(signed, page, "&", "pagesize", "=");
        SignHelper.appendIntFields(signed, pageSize, "&", "t", "=");
        SignHelper.appendLongFields(signed, timestamp, "&", "uid");
        // The token hashes the query plus the shared key and the current date.
        String token = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(signed, "=", uid)), ApiConstants.sharedKey, date);
        // The query that is sent orders its fields differently from the signed text and adds the
        // token, e.g. uid=7&expires=60&page=1&pagesize=20&token=K&t=T, with no leading ?.
        StringBuilder sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
        SignHelper.appendStringFields(sb, expires, "&", "page", "=");
        SignHelper.appendIntFields(sb, page, "&", "pagesize", "=");
        SignHelper.appendIntFields(sb, pageSize, "&", "token", "=");
        return SignHelper.appendStringFields(sb, token, "&", "t", "=").append(timestamp).toString();
    }

    /**
     * Returns the count field, or 0 when parseObject yields null.
     */
    public int readCount(StringResponse stringResponse) {
        JSONObject json = JsonUtils.parseObject(stringResponse.text);
        if (json != null) {
            return JsonUtils.getInt(json, "count", 0);
        }
        return 0;
    }

    public String readData(StringResponse stringResponse) {
        JSONObject json = JsonUtils.parseObject(stringResponse.text);
        if (json != null) {
            return JsonUtils.getString(json, "data", "");
        }
        return "";
    }

    /**
     * Adds t (current unix seconds) to the caller's map, where it stays afterwards, then signs
     * each entry whose key and value are both non-null, in KeyComparator order.
     */
    public String createToken(ArrayMap<String, String> params) {
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        ArrayList keys = new ArrayList();
        int i = 0;
        while (i < params.size()) {
            keys.add(params.keyAt(i));
            i++;
        }
        Collections.sort(keys, new KeyComparator());
        Iterator it = keys.iterator();
        String text = "";
        while (true) {
            boolean hasNext = it.hasNext();
            String separator = "&";
            if (!hasNext) {
                break;
            }
            String key = (String) it.next();
            if (!(key == null || params.get(key) == null)) {
                text = text + separator + key + "=" + params.get(key);
            }
        }
        // Because t is always put in with a non-null value, the text always starts with an & that
        // this strips; e.g. keys t then uid give t=T&uid=7.
        if (text.indexOf("&") >= 0) {
            text = text.substring(1);
        }
        // Sorted pairs, then the shared key and today's date, hashed.
        StringBuilder builder = SignHelper.startBuilder(SignHelper.startBuilder(text.trim()).append(ApiConstants.sharedKey).toString());
        // Unlike the URL builders, the date comes from a fresh clock read rather than from t.
        Date date = new Date();
        return HashUtil.digest(builder.append(new SimpleDateFormat("yyyy-MM-dd").format(date)).toString()).toLowerCase().trim();
    }

    public String readMessage(StringResponse stringResponse) {
        return JsonUtils.getString(JsonUtils.parseObject(stringResponse.text), "msg", "");
    }

    /**
     * True only when the HTTP call succeeded, code reads 0 (a missing code counts as -1) and a
     * data key exists.
     */
    public boolean isSuccess(StringResponse stringResponse) {
        if (stringResponse.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(stringResponse.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same scheme as buildPagedUrl but without paging: it signs expires=E&t=T&uid=U
     * and returns uid=U&expires=E&token=K&t=T.
     */
    public String buildSignedUrl(String uid, String expires) {
        long timestamp = System.currentTimeMillis() / 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * timestamp));
        StringBuilder signed = SignHelper.startBuilderQuint("expires=", expires, "&", "t", "=");
        SignHelper.appendLongFields(signed, timestamp, "&", "uid");
        String token = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(signed, "=", uid)), ApiConstants.sharedKey, date);
        return SignHelper.appendStringFields(SignHelper.appendStringFields(SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "="), expires, "&", "token", "="), token, "&", "t", "=").append(timestamp).toString();
    }

    /**
     * Returns ?k1=v1&k2=v2 in the map's index order, with keys and values appended as they are, or
     * empty text for a null or empty map.
     */
    public String buildQueryString(ArrayMap<String, String> params) {
        int i = 0;
        if (params == null || params.size() <= 0) {
            return "";
        }
        String query = "?";
        while (i < params.size()) {
            query = SignHelper.startBuilder(query).append(params.keyAt(i)).append("=").append(params.valueAt(i)).toString();
            if (i < params.size() - 1) {
                query = StringHelper.concatPair(query, "&");
            }
            i++;
        }
        return query;
    }

    /**
     * A null or failed response gives -1 with no message. A successful HTTP reply that fails
     * isSuccess gives -1 with the server's msg. Anything else gives 0.
     */
    public ActionResult toResult(StringResponse stringResponse) {
        if (stringResponse != null && stringResponse.isSuccess()) {
            return isSuccess(stringResponse) ? new ActionResult(0) : new ActionResult(-1, readMessage(stringResponse));
        }
        return new ActionResult(-1);
    }
}
