/*
 * Shows the user's coupons and reloads them by starting CouponLoadTask on a worker thread on every
 * onResume. The list therefore refreshes whenever the screen comes back into view. A coupon's use
 * button opens VIPPayActivity with that coupon's ids, but only for a coupon that is neither used
 * nor expired.
 */
package com.melvetro.politics.activity;

import app.account.Coupon;

import app.ui.adapter.DetailViewHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import java.util.ArrayList;

import app.task.CouponLoadTask;

public class CouponActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public LinearLayout headerLayout;
    public ListView couponList;
    /**
     * Indexed by the position stored in a use button's DetailViewHolder tag. onClick needs this
     * list set before any tap.
     */
    public ArrayList<Coupon> coupons;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_coupon);
        this.setupTitleBar("优惠券");
        this.headerLayout = (LinearLayout)this.findViewById(R.id.coupon_header);
        this.couponList = (ListView)this.findViewById(R.id.coupon_list);
    }

    @Override
    public final void onResume() {
        super.onResume();
        (new Thread(new CouponLoadTask(this))).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_use) {
            DetailViewHolder holder = (DetailViewHolder)v.getTag();
            Coupon coupon = (Coupon)this.coupons.get(holder.position);
            // A null entry, a used coupon or an expired coupon leaves the tap without effect.
            if (coupon != null && !coupon.isUsed() && !coupon.isExpired()) {
                Intent intent = new Intent(this, VIPPayActivity.class);
                intent.putExtra("vip_extra_id", coupon.vipExtraId);
                intent.putExtra("coupon_id", coupon.couponId);
                this.startActivity(intent);
            }
        }

    }
}
