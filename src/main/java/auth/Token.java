/*
 * Credential record with uid, user name, access and refresh tokens and an expiry in milliseconds;
 * fromBundle fills it from a Bundle of strings and returns null for a null Bundle.
 */
package auth;

import android.os.Bundle;

public final class Token {
    public long expiresAt;
    public String accessToken;
    public String refreshToken;
    public String uid;
    public String userName;

    public static Token fromBundle(Bundle src) {
        if (src == null)
            return null;

        try {
            Token token = new Token();
            token.uid = src.getString("uid");
            token.userName = src.getString("userName");
            token.accessToken = src.getString("access_token");
            token.refreshToken = src.getString("refresh_token");
            String expiresIn = src.getString("expires_in");
            try {
                // expires_in is read as a string of seconds and scaled to milliseconds, so "3600"
                // gives 3600000; a missing or non-numeric value leaves expiresAt at 0, yet the
                // token is still returned.
                token.expiresAt = (Long.parseLong(expiresIn) * 1000L);
            } catch (Exception e) {
                e.getMessage();
            }
            return token;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
