/*
 * Caches the title, subtitle, icon, badge and progress bar of one row, looked up once from the
 * view passed in. It uses the same chapter_name, count and arrow_icon ids as HeaderViewHolder and
 * adds lock_icon and progress_bar.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.melvetro.politics.R;

/**
 * View holder for a row with texts, images and a progress bar.
 */
public final class ProgressViewHolder {
    public ImageView badgeView;
    public ProgressBar progressBar;
    public TextView subtitleView;
    public TextView titleView;
    public ImageView iconView;

    public ProgressViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.chapter_name);
        subtitleView = (TextView) view.findViewById(R.id.count);
        iconView = (ImageView) view.findViewById(R.id.arrow_icon);
        badgeView = (ImageView) view.findViewById(R.id.lock_icon);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }
}
