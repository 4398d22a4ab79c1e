package app.exam.api;

/**
 * Plain holder with no behaviour; every field starts null or zero.
 */
public final class TokenInfo {
    public String userId;
    public int expiresAt;
    public String token;
}
