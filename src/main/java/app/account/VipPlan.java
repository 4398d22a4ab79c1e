/*
 * A plan entry of a VIP product; only used has an accessor, and expired is read directly.
 */
package app.account;

public final class VipPlan {

    public String couponId;
    public String title;
    public String fee;

    public int used;

    public final boolean isUsed() {
        // Only exactly 1 counts as used. Any other value counts as unused.
        return used == 1;
    }

    public int expired;
}
