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

/**
 * Builds signed request URLs and reads the code, msg, data and count fields of the JSON reply.
 */
public class ApiClient {
    public String buildPagedUrl(String str, String str2, int i, int i2) {
        // The time is in whole seconds. The signing date is formatted from this same value, in the
        // device's default time zone.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * currentTimeMillis));
        // Signed text: expires=str2&page=i&pagesize=i2&t=T&uid=str. For example, str=7, str2=60,
        // i=1, i2=20 gives "expires=60&page=1&pagesize=20&t=T&uid=7".
        StringBuilder startBuilderQuint = SignHelper.startBuilderQuint("expires=", str2, "&", "page", "=");
        SignHelper.appendIntFields(startBuilderQuint, i, "&", "pagesize", "=");
        SignHelper.appendIntFields(startBuilderQuint, i2, "&", "t", "=");
        SignHelper.appendLongFields(startBuilderQuint, currentTimeMillis, "&", "uid");
        // The token hashes the query plus the shared key and the current date.
        String str3 = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(startBuilderQuint, "=", str)), ApiConstants.sharedKey, format);
        // The URL uses a different key order than the signed text and adds token before t: uid,
        // expires, page, pagesize, token, t.
        StringBuilder sb = SignHelper.startBuilderQuint("uid=", str, "&", "expires", "=");
        SignHelper.appendStringFields(sb, str2, "&", "page", "=");
        SignHelper.appendIntFields(sb, i, "&", "pagesize", "=");
        SignHelper.appendIntFields(sb, i2, "&", "token", "=");
        return SignHelper.appendStringFields(sb, str3, "&", "t", "=").append(currentTimeMillis).toString();
    }

    /**
     * Returns 0 both when the body is not JSON and when count is absent.
     */
    public int readCount(StringResponse stringResponse) {
        JSONObject json = JsonUtils.parse(stringResponse.text);
        if (json != null) {
            return JsonUtils.optInt(json, "count", 0);
        }
        return 0;
    }

    public String readData(StringResponse stringResponse) {
        JSONObject json = JsonUtils.parse(stringResponse.text);
        if (json != null) {
            return JsonUtils.optString(json, "data", "");
        }
        return "";
    }

    /**
     * Changes the caller's map: "t" is added or overwritten with the current time in seconds, so
     * the map carries the t that was signed.
     */
    public String createToken(ArrayMap<String, String> arrayMap) {
        arrayMap.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < arrayMap.size()) {
            arrayList.add(arrayMap.keyAt(i));
            i++;
        }
        // Key order comes from KeyComparator. Pairs whose key or value is null are left out of the
        // signed text.
        Collections.sort(arrayList, new KeyComparator());
        Iterator it = arrayList.iterator();
        String str = "";
        while (true) {
            boolean hasNext = it.hasNext();
            String separator = "&";
            if (!hasNext) {
                break;
            }
            String str2 = (String) it.next();
            if (!(str2 == null || arrayMap.get(str2) == null)) {
                str = str + separator + str2 + "=" + ((String) arrayMap.get(str2));
            }
        }
        // Every pair was prefixed with "&", so this drops the leading one. With no pairs the
        // string stays empty.
        if (str.indexOf("&") >= 0) {
            str = str.substring(1);
        }
        String str3 = str.trim();
        // Sorted pairs, then the shared key and today's date, hashed.
        StringBuilder builder = SignHelper.startBuilder(SignHelper.startBuilder(str3).append(ApiConstants.sharedKey).toString());
        Date date = new Date();
        // The date comes from a fresh Date, not from t, in the default time zone.
        return HashUtil.digest(builder.append(new SimpleDateFormat("yyyy-MM-dd").format(date)).toString()).toLowerCase().trim();
    }

    public String readMessage(StringResponse stringResponse) {
        return JsonUtils.optString(JsonUtils.parse(stringResponse.text), "msg", "");
    }

    /**
     * True only when the transport succeeded, code is 0 and a data key exists. A missing code
     * reads as -1.
     */
    public boolean isSuccess(StringResponse stringResponse) {
        if (stringResponse.isSuccess()) {
            JSONObject json = JsonUtils.parse(stringResponse.text);
            if (JsonUtils.optInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return true;
            }
        }
        return false;
    }

    public String buildSignedUrl(String str, String str2) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * currentTimeMillis));
        StringBuilder startBuilderQuint = SignHelper.startBuilderQuint("expires=", str2, "&", "t", "=");
        SignHelper.appendLongFields(startBuilderQuint, currentTimeMillis, "&", "uid");
        String str3 = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(startBuilderQuint, "=", str)), ApiConstants.sharedKey, format);
        return SignHelper.appendStringFields(SignHelper.appendStringFields(SignHelper.startBuilderQuint("uid=", str, "&", "expires", "="), str2, "&", "token", "="), str3, "&", "t", "=").append(currentTimeMillis).toString();
    }

    /**
     * Values are appended as they are, without URL encoding. For example, {a=1, b=2} gives
     * "?a=1&b=2". A null or empty map gives "".
     */
    public String buildQueryString(ArrayMap<String, String> arrayMap) {
        int i = 0;
        if (arrayMap == null || arrayMap.size() <= 0) {
            return "";
        }
        String str = "?";
        while (i < arrayMap.size()) {
            str = SignHelper.startBuilder(str).append(arrayMap.keyAt(i)).append("=").append(arrayMap.valueAt(i)).toString();
            if (i < arrayMap.size() - 1) {
                str = StringHelper.concatPair(str, "&");
            }
            i++;
        }
        return str;
    }

    /**
     * A null or failed response gives -1 with no message. A reply that fails isSuccess gives -1
     * with the server's msg.
     */
    public ActionResult toResult(StringResponse stringResponse) {
        if (stringResponse != null && stringResponse.isSuccess()) {
            return isSuccess(stringResponse) ? new ActionResult(0) : new ActionResult(-1, readMessage(stringResponse));
        }
        return new ActionResult(-1);
    }
}
