/*
 * Fetches the coupon list through AccountApi on a background thread, stores it on VIPPayActivity
 * and asks the activity to refresh its plans on the UI thread. A failed fetch leaves coupons and
 * the plans as they were.
 */
package app.task;

import app.account.AccountApi;
import app.exam.model.ExamListResult;
import com.melvetro.politics.activity.VIPPayActivity;

public final class VipProductLoader implements Runnable {

    public VipProductLoader(VIPPayActivity activity) {
        this.activity = activity;
    }

    public final VIPPayActivity activity;

    @Override
    public final void run() {
        ExamListResult result = new AccountApi().getCouponList();
        if (result.isSuccess()) {
            activity.coupons = result.list;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.refreshPlans();
                }
            });
        }
    }
}
