package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.melvetro.politics.R;

/**
 * View holder for a row with a title, a subtitle and an image.
 */
public final class HeaderViewHolder {
    public ImageView iconView;
    public TextView subtitleView;
    public TextView titleView;

    /**
     * Uses the same three ids as the first three lookups in ProgressViewHolder.
     */
    public HeaderViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.chapter_name);
        subtitleView = (TextView) view.findViewById(R.id.count);
        iconView = (ImageView) view.findViewById(R.id.arrow_icon);
    }
}
