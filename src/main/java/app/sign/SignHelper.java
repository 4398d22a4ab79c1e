/*
 * Wraps the StringHelper builder helpers so each returns its StringBuilder and calls can chain, as
 * ApiClient does when assembling signed texts. digestAppended finishes a signed text by appending
 * the key and date and hashing it. appendBaseUrl puts the configured base URL in front and loads
 * AppConfig on its first use.
 */
package app.sign;

import app.api.AppConfig;
import app.net.StringHelper;
import app.session.UserManager;
import app.util.HashUtil;

public class SignHelper {
    public static String buildPair(StringBuilder sb, String str, String str2) {
        return StringHelper.appendPair(sb, str, str2);
    }

    public static StringBuilder startBuilder(String str) {
        return StringHelper.newBuilder(str);
    }

    public static StringBuilder startBuilderPair(String str, String str2) {
        return StringHelper.newBuilderPair(str, str2);
    }

    public static StringBuilder startBuilderQuint(String str, String str2, String str3, String str4, String str5) {
        return StringHelper.newBuilderQuint(str, str2, str3, str4, str5);
    }

    public static StringBuilder appendIntFields(StringBuilder sb, int i, String str, String str2, String str3) {
        StringHelper.appendIntFields(sb, i, str, str2, str3);
        return sb;
    }

    public static StringBuilder appendLongFields(StringBuilder sb, long j, String str, String str2) {
        StringHelper.appendLongFields(sb, j, str, str2);
        return sb;
    }

    public static StringBuilder appendStringFields(StringBuilder sb, String str, String str2, String str3, String str4) {
        StringHelper.appendAll(sb, str, str2, str3, str4);
        return sb;
    }

    /**
     * Reads the current account id from the UserManager singleton at each call; nothing is cached
     * here.
     */
    public static String sessionKey() {
        return UserManager.getInstance().getAccount().id;
    }

    /**
     * Mutates sb by appending str and then str2 before hashing, so the builder keeps them
     * afterwards; the digest is lowercased.
     */
    public static String digestAppended(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return HashUtil.digest(sb.toString()).toLowerCase();
    }

    /**
     * If the config failed to load, getBaseUrl is null and StringBuilder writes the text null at
     * the front.
     */
    public static String appendBaseUrl(StringBuilder sb, String path, String query) {
        sb.append(AppConfig.getInstance().getBaseUrl());
        sb.append(path);
        sb.append(query);
        return sb.toString();
    }
}
