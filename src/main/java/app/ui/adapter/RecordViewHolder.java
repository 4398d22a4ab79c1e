/*
 * Caches the eight views of one record row so an adapter can bind them without repeated lookups.
 * Several field names differ from the ids they are read from, so bind by the mapping in the
 * constructor when changing the layout.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;

/**
 * View holder for a record row.
 */
public final class RecordViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView timeView;
    public LinearLayout container;
    public TextView countView;
    public TextView statusView;

    /**
     * Mapping: subtitleView reads message_content, dateView reads nickname, statusView reads
     * reply, container reads source_layout and countView reads source_label.
     */
    public RecordViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.record_title);
        subtitleView = (TextView) view.findViewById(R.id.message_content);
        iconView = (ImageView) view.findViewById(R.id.head_img);
        dateView = (TextView) view.findViewById(R.id.nickname);
        timeView = (TextView) view.findViewById(R.id.time);
        statusView = (TextView) view.findViewById(R.id.reply);
        container = (LinearLayout) view.findViewById(R.id.source_layout);
        countView = (TextView) view.findViewById(R.id.source_label);
    }
}
