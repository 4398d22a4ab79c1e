/*
 * Static-only helpers in which every reader returns the caller's default or null instead of
 * throwing. A chain such as getInt(parseObject(text), key, 0) therefore needs no null check, even
 * for a missing or broken file. The static context and path fields stay null until
 * MyApplication.onCreate fills them.
 */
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

    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static String getString(JSONObject json, String key, String def) {
        // has and isNull are checked first because optString turns a JSON null into the text
        // "null"; here a JSON null gives def instead.
        return json == null || !json.has(key) || json.isNull(key) ? def : json.optString(key, def);
    }

    public static String getString(JSONArray array, int index) {
        // A null array or an index out of range gives null.
        return array == null ? null : array.optString(index, null);
    }

    public static int getInt(JSONObject json, String key, int def) {
        // optInt also converts numeric strings, so "3" gives 3; a value that is not a number gives
        // def.
        return json == null ? def : json.optInt(key, def);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static boolean has(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static boolean hasNonNull(JSONObject json, String key) {
        // False both for a missing key and for a key that holds JSON null.
        return has(json, key) && !json.isNull(key);
    }

    public static void put(JSONObject json, String key, String value) {
        try {
            // A JSONException is printed, not thrown, so the caller cannot tell that the key was
            // not stored.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
