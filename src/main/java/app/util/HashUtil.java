/*
 * Two static string helpers: an MD5 hex digest of a text, and a check for an 11-digit mobile
 * number.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    /** The MD5 of the UTF-8 text as lowercase hex. */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero, so each byte becomes two characters and the result
                // is always 32 long; byte 0x0a becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // matches needs the whole string to fit the pattern: a 1 followed by ten digits passes,
        // while 12-digit text or text with a + prefix fails.
        return text != null && text.matches("^1\\d{10}$");
    }
}
