/*
 * A named VIP product together with its list of VipPlan entries.
 */
package app.account;

import java.util.ArrayList;

/**
 * Plain holder. coupons stays null until it is assigned.
 */
public final class VipProduct {

    public String name;
    public String description;
    public ArrayList<VipPlan> coupons;
}
