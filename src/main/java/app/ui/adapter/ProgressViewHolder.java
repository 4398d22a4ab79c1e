package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View holder for a row with texts, images and a progress bar.
 */
public final class ProgressViewHolder {
    public ImageView badgeView;
    public ProgressBar progressBar;
    public TextView subtitleView;
    public TextView titleView;
    public ImageView iconView;

    /**
     * Title, subtitle and icon share their ids with HeaderViewHolder. Only this holder looks up
     * the badge and the progress bar.
     */
    public ProgressViewHolder(View view) {
        titleView = (TextView) view.findViewById(2131296413);
        subtitleView = (TextView) view.findViewById(2131296453);
        iconView = (ImageView) view.findViewById(2131296343);
        badgeView = (ImageView) view.findViewById(2131296651);
        progressBar = (ProgressBar) view.findViewById(2131296761);
    }
}
