package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.activity.widget.ExpandableTextView;

/**
 * View holder for a row with two expandable text sections.
 */
public final class ExpandableViewHolder {
    public LinearLayout container;
    public ImageView iconView;
    public TextView titleView;
    public TextView dateView;
    public TextView nameView;
    public ExpandableTextView contentView;
    public TextView tagView;
    public LinearLayout replyContainer;
    public ImageView replyIconView;
    public View topDivider;
    public View bottomDivider;

    /**
     * Second group of views for the quoted section, each mirroring a field of the first group.
     */
    public LinearLayout quoteContainer;
    public ImageView quoteIconView;
    public TextView quoteTitleView;
    public TextView quoteDateView;
    public ExpandableTextView quoteContentView;
    public TextView quoteNameView;
    public LinearLayout actionContainer;
    public ImageView actionIconView;

    /**
     * Binds both sections in one pass over the same row view. Any id absent from the layout leaves
     * that field null.
     */
    public ExpandableViewHolder(View view) {
        container = (LinearLayout) view.findViewById(2131296800);
        iconView = (ImageView) view.findViewById(2131296807);
        titleView = (TextView) view.findViewById(2131296802);
        dateView = (TextView) view.findViewById(2131296808);
        nameView = (TextView) view.findViewById(2131296810);
        contentView = (ExpandableTextView) view.findViewById(2131296801);
        tagView = (TextView) view.findViewById(2131296803);
        replyContainer = (LinearLayout) view.findViewById(2131296805);
        replyIconView = (ImageView) view.findViewById(2131296804);
        // The divider ids match those ItemViewHolder looks up for type 1 rows.
        topDivider = view.findViewById(2131296806);
        bottomDivider = view.findViewById(2131296809);
        // This id is also the one RecordViewHolder uses for statusView.
        quoteContainer = (LinearLayout) view.findViewById(2131296778);
        quoteIconView = (ImageView) view.findViewById(2131296784);
        quoteTitleView = (TextView) view.findViewById(2131296780);
        quoteDateView = (TextView) view.findViewById(2131296785);
        quoteContentView = (ExpandableTextView) view.findViewById(2131296779);
        quoteNameView = (TextView) view.findViewById(2131296781);
        actionContainer = (LinearLayout) view.findViewById(2131296783);
        actionIconView = (ImageView) view.findViewById(2131296782);
    }
}
