/*
 * Holds the icon, title, subtitle, time, value and footer views of one row, looked up once from
 * the view passed in. timeView comes from the time id and footerView from time_label, so they are
 * two distinct views.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.politics.R;

/**
 * View holder for a row with an icon and several texts.
 */
public final class InfoViewHolder {
    public TextView footerView;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView titleView;
    public TextView valueView;

    public InfoViewHolder(View view) {
        iconView = (ImageView) view.findViewById(R.id.head_img);
        titleView = (TextView) view.findViewById(R.id.name);
        subtitleView = (TextView) view.findViewById(R.id.desc);
        timeView = (TextView) view.findViewById(R.id.time);
        valueView = (TextView) view.findViewById(R.id.fee_value);
        footerView = (TextView) view.findViewById(R.id.time_label);
    }
}
