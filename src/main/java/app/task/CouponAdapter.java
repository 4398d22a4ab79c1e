/*
 * Binds the coupon list held by CouponActivity to list rows, reading activity.coupons on every
 * call so the rows follow that list's current contents. Rows are recycled through a
 * DetailViewHolder stored as the view tag. Each row's action button carries that holder as its own
 * tag and reports clicks to the activity, which can read holder.position to find the coupon.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.StringHelper;
import app.ui.adapter.DetailViewHolder;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.CouponActivity;

public final class CouponAdapter extends BaseAdapter {
    public final CouponActivity activity;

    public CouponAdapter(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.coupons.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.coupons.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so an id names a slot in the list rather than a particular
        // coupon.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final DetailViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached. Otherwise the holder saved in the tag is reused.
        if (null == v) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_coupon,null);
            holder = new DetailViewHolder(v);
            v.setTag(holder);
        }else {
            holder = (DetailViewHolder) v.getTag();
        }
        // Set on every bind because a recycled holder may still carry the position of an earlier
        // row.
        holder.position = position;
        holder.titleView.setText(activity.coupons.get(position).title);
        holder.valueView.setText(activity.coupons.get(position).fee);
        holder.labelView.setText(StringHelper.newBuilder("有效期至  ")
                .append(activity.coupons.get(position).expireTime)
                .toString());
        // Used is checked before expired, so a coupon that is both gets the used label. Only a
        // coupon that is neither gets the blue, active button.
        if(activity.coupons.get(position).isUsed()){
            holder.actionButton.setBackgroundResource(R.drawable.shape_button_grey);
            holder.actionButton.setText("已使用");
        }else if(activity.coupons.get(position).isExpired()){
            holder.actionButton.setBackgroundResource(R.drawable.shape_button_grey);
            holder.actionButton.setText("已过期");
        }else{
            holder.actionButton.setBackgroundResource(R.drawable.shape_button_blue);
            holder.actionButton.setText("立即使用");
        }
        holder.actionButton.setTag(holder);
        holder.actionButton.setOnClickListener(activity);
        return v;
    }
}
