/*
 * Looks up the title, value, label and action button of one row once, so an adapter can bind them
 * without repeated findViewById. The position field is not set here and stays 0 until a caller
 * assigns it.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.melvetro.politics.R;

/**
 * View holder for a row with three texts and an action button.
 */
public final class DetailViewHolder {
    public Button actionButton;
    public TextView labelView;
    public int position;
    public TextView titleView;
    public TextView valueView;

    public DetailViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.coupon_name);
        valueView = (TextView) view.findViewById(R.id.coupon_discount);
        labelView = (TextView) view.findViewById(R.id.coupon_condition);
        actionButton = (Button) view.findViewById(R.id.coupon_use);
    }
}
