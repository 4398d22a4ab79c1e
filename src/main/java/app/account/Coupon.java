/*
 * Holds one coupon of the user's list; isUsed and isExpired turn the integer flags into booleans,
 * true only for exactly 1.
 */
package app.account;

/**
 * A coupon of the user's coupon list. used and expired are 1 when absent.
 */
public final class Coupon {
    public String title;
    public String couponId;
    public String fee;
    public String vipExtraId;
    public int used;
    public int expired;
    public String expireTime;

    public boolean isUsed() {
        return 1 == used;
    }

    public boolean isExpired() {
        return 1 == expired;
    }
}
