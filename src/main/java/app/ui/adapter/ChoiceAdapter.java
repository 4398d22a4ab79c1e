/*
 * Shows Coupon titles as rows, with one row highlighted by selectedPosition, which starts at 0.
 * getView inflates a row or reuses a recycled one and binds its title. It styles the row as
 * selected or not, and installs a click listener that moves selectedPosition to that row and calls
 * notifyDataSetChanged so every visible row is rebound. PickerDialog reads selectedPosition to
 * learn the choice.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetro.politics.R;
import java.util.List;

import app.account.Coupon;

/**
 * Single-choice adapter; tapping a row makes it the selected one.
 */
public final class ChoiceAdapter extends BaseAdapter {
    public Context context;
    /**
     * Set once from items.size() in the constructor, so getCount keeps this value even if the list
     * later grows or shrinks.
     */
    public int count = 0;
    public List<Coupon> items;
    public LayoutInflater layoutInflater;
    /**
     * Index of the highlighted row. The host dialog reads it on confirm, so it must stay within
     * the list's range.
     */
    public int selectedPosition = 0;

    public ChoiceAdapter(List<Coupon> items, Context context) {
        this.items = items;
        count = items.size();
        layoutInflater = LayoutInflater.from(context);
        selectedPosition = 0;
        this.context = context;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        ChoiceViewHolder holder;
        View convertview = convertView;
        // A new row is inflated once and its three views are cached in a holder stored as the tag;
        // a recycled row fetches that holder back instead of calling findViewById again.
        if (null == convertView) {
            holder = new ChoiceViewHolder();
            convertview = layoutInflater.inflate(R.layout.item_coupon_choice, null);
            holder.titleView = (TextView) convertview.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertview.findViewById(R.id.select_icon);
            holder.rowLayout = (RelativeLayout) convertview.findViewById(R.id.rl_item);
            convertview.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }
        Coupon coupon = items.get(position);
        if (coupon != null) {
            holder.titleView.setText(coupon.title);
            // Example: with selectedPosition 0, row 0 gets white text, the filled blue background
            // and the _1 icon, while every other row gets default text, the outlined background
            // and the _0 icon.
            if (selectedPosition == position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                holder.rowLayout.setBackgroundResource(R.drawable.btn_corner_blue);
                holder.iconView.setBackgroundResource(R.drawable.img_dialog_coupon_1);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_default));
                holder.rowLayout.setBackgroundResource(R.drawable.btn_corner_empty_blue);
                holder.iconView.setBackgroundResource(R.drawable.img_dialog_coupon_0);
            }
            // The listener is replaced on each bind so it captures this row's position. Tapping
            // row 2 while row 0 is selected sets selectedPosition to 2 and redraws, restyling both
            // rows. Tapping the row that is already selected does nothing.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return convertview;
    }

    /**
     * Holds references to row components within {@link ChoiceAdapter}.
     */
    public final class ChoiceViewHolder {
        public ImageView iconView;
        public RelativeLayout rowLayout;
        public TextView titleView;
    }
}
