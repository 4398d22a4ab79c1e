package json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe helpers over org.json, plus the app-wide context and paths that MyApplication sets at
 * start. A null JSON argument or a missing key gives the default; text that is not JSON parses to
 * null, except parseArray, which gives an empty array.
 */
public final class JsonUtils {
    public static Context appContext;

    /** The same Application context as appContext. */
    public static Context DEV;

    /** The shared signing key of the backend's request tokens. */
    public static String signKey = "SIGN_KEY_PLACEHOLDER";

    public static String imageDir;

    public static String rootDir;

    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parse(String text) {
        return parseObject(text);
    }

    public static JSONObject parseJsonObject(String text) {
        return parseObject(text);
    }

    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static String getString(JSONObject json, String key, String def) {
        return json == null || !json.has(key) || json.isNull(key) ? def : json.optString(key, def);
    }

    public static String optString(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static String getString(JSONArray array, int index) {
        return array == null ? null : array.optString(index, null);
    }

    public static String getStringAt(JSONArray array, int index) {
        return getString(array, index);
    }

    public static String getArrayString(JSONArray array, int index) {
        return getString(array, index);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return getInt(json, key, def);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static JSONObject optObject(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONObject getObjectAt(JSONArray array, int index) {
        return getObject(array, index);
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        return getObject(array, index);
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        return getObject(array, index);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return getObject(array, index);
    }

    public static JSONObject optObjectAt(JSONArray array, int index) {
        return getObject(array, index);
    }

    public static JSONObject getArrayObject(JSONArray array, int index) {
        return getObject(array, index);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getArray(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getArray(json, key);
    }

    public static JSONArray optArray(JSONObject json, String key) {
        return getArray(json, key);
    }

    public static boolean has(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static boolean hasKey(JSONObject json, String key) {
        return has(json, key);
    }

    public static boolean hasField(JSONObject json, String key) {
        return has(json, key);
    }

    public static boolean hasValue(JSONObject json, String key) {
        return has(json, key);
    }

    public static boolean hasNonNull(JSONObject json, String key) {
        return has(json, key) && !json.isNull(key);
    }

    public static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }
}
