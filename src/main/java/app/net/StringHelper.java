/*
 * Provides stateless static helpers that join strings and numbers or fill StringBuilders, which
 * SignHelper wraps to build signed texts and URLs. It also has small unrelated utilities: logging,
 * view and list helpers, request dispatch, int-to-name lookups and a linear mapping. Builders
 * passed in are mutated in place. The append helpers return either nothing or the builder's full
 * text, never just the part they appended.
 */
package app.net;

import android.util.ArrayMap;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.sign.SignHelper;
import app.util.HashUtil;

import android.app.Activity;
import com.mob.tools.network.KVPair;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.ArrayList;

public final class StringHelper {
    /**
     * Appends the four strings in argument order; SignHelper.appendStringFields passes a value, a
     * separator, the next key and an equals sign.
     */
    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * Hashes the three strings joined with no separator and lowercases the digest.
     */
    public static String digestLower(String str, String str2, String str3) {
        return HashUtil.digest(str + str2 + str3).toLowerCase();
    }

    /**
     * Appends the view's toString and returns the whole builder text, including what was already
     * there.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView);
        return sb.toString();
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String concatIntSuffix(String str, int i, String str2) {
        return str + i + str2;
    }

    public static String concatLong(String str, long j) {
        return str + j;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatPair(String str, String str2) {
        return str + str2;
    }

    public static String concatTriple(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Appends whatever UMLogUtils.makeUrl returns for str, then returns the whole builder text.
     */
    public static String appendLogUrl(String str, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(str));
        return sb.toString();
    }

    public static String concatThrowable(String str, Throwable th) {
        return str + th;
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendTriple(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderIntSuffix(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderPair(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilderTriple(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static StringBuilder newBuilderQuint(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * The URL is the configured base URL, then path, then query, with nothing inserted between them,
     * so any separator must already be in one of the parts.
     */
    public static StringResponse executeRequest(String path, String query, HttpHelper httpHelper, HttpHelper.NetworkType networkType, ArrayMap params) {
        return httpHelper.request(networkType, params, SignHelper.appendBaseUrl(new StringBuilder(), path, query));
    }

    /**
     * Resolves colorRes through the activity's resources on each call and applies it as a fixed
     * color.
     */
    public static void setTextColorRes(Activity activity, int colorRes, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(colorRes));
    }

    /**
     * The argument order differs from Log.e: the tag comes last, and the text logged is message
     * followed by the exception's toString.
     */
    public static void logError(String message, Exception exc, String tag) {
        Log.e(tag, message + exc);
    }

    /**
     * Adds a new KVPair at the end of the list; duplicate keys are kept as separate entries.
     */
    public static void addKVPair(String key, String value, ArrayList list) {
        list.add(new KVPair(key, value));
    }

    /**
     * Works the same as logError but accepts any Throwable.
     */
    public static void logThrowable(String message, Throwable th, String tag) {
        Log.e(tag, message + th);
    }

    /**
     * Writes the number, then three strings; with the pattern &, next key, = the builder ends
     * ready for the next value, as in 1&pagesize=.
     */
    public static void appendIntFields(StringBuilder sb, int i, String str, String str2, String str3) {
        sb.append(i);
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }

    /**
     * Works like appendIntFields but takes two strings, so the builder ends on a key with no
     * equals sign; ApiClient then adds =uid through SignHelper.buildPair.
     */
    public static void appendLongFields(StringBuilder sb, long j, String str, String str2) {
        sb.append(j);
        sb.append(str);
        sb.append(str2);
    }

    /**
     * Maps 1 to 3 to names; any other value returns the text null, not a null reference.
     */
    public static String runReasonName(int i) {
        return i == 1 ? "INITIALIZE" : i == 2 ? "SWITCH_TO_SOURCE_SERVICE" : i == 3 ? "DECODE_DATA" : "null";
    }

    /**
     * Maps 1 to 6 in order; other values, 0 included, give the text null.
     */
    public static String stageName(int i) {
        return i == 1 ? "INITIALIZE" : i == 2 ? "RESOURCE_CACHE" : i == 3 ? "DATA_CACHE" : i == 4 ? "SOURCE" : i == 5 ? "ENCODE" : i == 6 ? "FINISHED" : "null";
    }

    /**
     * Maps 1 to 10, e.g. 7 gives NUMBER, while 11 gives the text null.
     */
    public static String jsonTokenName(int i) {
        return i == 1 ? "BEGIN_ARRAY" : i == 2 ? "END_ARRAY" : i == 3 ? "BEGIN_OBJECT" : i == 4 ? "END_OBJECT" : i == 5 ? "NAME" : i == 6 ? "STRING" : i == 7 ? "NUMBER" : i == 8 ? "BOOLEAN" : i == 9 ? "NULL" : i == 10 ? "END_DOCUMENT" : "null";
    }

    /**
     * Returns a new array of ten zeros on each call, so callers may change it freely.
     */
    public static int[] newIntArray() {
        return new int[10];
    }

    /**
     * Computes (f - f2) * f3 + f4; e.g. f=5, f2=2, f3=3, f4=1 gives 10.
     */
    public static float mapRange(float f, float f2, float f3, float f4) {
        return (f - f2) * f3 + f4;
    }
}
