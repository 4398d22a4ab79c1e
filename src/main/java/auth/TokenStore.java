/*
 * Persists a Token to and from one private SharedPreferences file, using the same key names that
 * Token.fromBundle reads from its Bundle. The stored expires_in already holds expiresAt in
 * milliseconds, so load does no scaling.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class TokenStore {
    public static Token load(Context context) {
        if (context == null)
            return null;

        // For any non-null context a Token is returned: with nothing saved, every string is empty
        // and expiresAt is 0.
        Token token = new Token();
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        token.uid = sharedPreferences.getString("uid", "");
        token.userName = sharedPreferences.getString("userName", "");
        token.accessToken = sharedPreferences.getString("access_token", "");
        token.refreshToken = sharedPreferences.getString("refresh_token", "");
        token.expiresAt = sharedPreferences.getLong("expires_in", 0L);
        return token;
    }

    public static void save(Context context, Token token) {
        // A token whose access token is null or empty is not written, so any previously stored
        // values are kept.
        if (context == null || token == null || TextUtils.isEmpty(token.accessToken))
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.uid);
        editor.putString("userName", token.userName);
        editor.putString("access_token", token.accessToken);
        editor.putString("refresh_token", token.refreshToken);
        editor.putLong("expires_in", token.expiresAt);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }
}
