package app.task;

import android.view.View;

import app.account.AccountApi;
import app.exam.model.ExamListResult;

import com.melvetro.politics.activity.CouponActivity;

public final class CouponLoadTask implements Runnable {
    public final CouponActivity activity;

    public CouponLoadTask(CouponActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        AccountApi api = new AccountApi();
        final ExamListResult result = api.getCouponList();
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // coupons changes here on the UI thread, where the list reads it. On failure it
                // keeps its earlier value, so a previously loaded list is still shown.
                if (result.isSuccess()) activity.coupons = result.list;
                // headerLayout is shown only for a null or empty list and hidden when coupons
                // exist.
                if (activity.coupons != null && activity.coupons.size() > 0) {
                    activity.headerLayout.setVisibility(View.GONE);
                    CouponAdapter adapter = new CouponAdapter(activity);
                    activity.couponList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else activity.headerLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
