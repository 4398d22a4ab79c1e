package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.R;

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
     * Looks up each row view once so binding code can skip repeated findViewById calls. An id
     * absent from the layout leaves its field null.
     */
    public RecordViewHolder(View view) {
        titleView = (TextView) view.findViewById(2131296678);
        subtitleView = (TextView) view.findViewById(2131296653);
        iconView = (ImageView) view.findViewById(2131296572);
        dateView = (TextView) view.findViewById(2131296687);
        // This id comes from the imported R class, not a numeric literal.
        timeView = (TextView) view.findViewById(R.id.time);
        statusView = (TextView) view.findViewById(2131296778);
        container = (LinearLayout) view.findViewById(2131296867);
        countView = (TextView) view.findViewById(2131296866);
    }
}
