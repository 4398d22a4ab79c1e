/*
 * Caches the views of a row that has a main entry and a nested quoted section. All lookups happen
 * once in the constructor. A view absent from the inflated layout leaves its field null, so
 * binding code must use the layout whose ids are listed below.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.widget.ExpandableTextView;

/**
 * View holder for a row with two expandable text sections.
 */
public final class ExpandableViewHolder {
    /**
     * These fields, from the root_*, user_*, comment_time and divider_* ids, belong to the main
     * entry: avatar, reply label, name, time, expandable content, the up-count with its icon and
     * layout, and two dividers.
     */
    public LinearLayout container;
    public ImageView iconView;
    public TextView replyView;
    public TextView nameView;
    public TextView timeView;
    public ExpandableTextView contentView;
    public TextView upCountView;
    public LinearLayout upContainer;
    public ImageView upIconView;
    public View topDivider;
    public View bottomDivider;

    /**
     * These fields, from the reply_* ids, belong to the quoted section. They hold its own avatar,
     * title, date, expandable content and name, plus a separate action layout with its icon.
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
     * The view must be the inflated row. Each cast assumes the id names a view of the declared
     * type, and a mismatch throws ClassCastException here rather than at bind time.
     */
    public ExpandableViewHolder(View view) {
        container = (LinearLayout) view.findViewById(R.id.root_layout);
        iconView = (ImageView) view.findViewById(R.id.user_head);
        replyView = (TextView) view.findViewById(R.id.root_reply);
        nameView = (TextView) view.findViewById(R.id.user_name);
        timeView = (TextView) view.findViewById(R.id.comment_time);
        contentView = (ExpandableTextView) view.findViewById(R.id.root_content);
        upCountView = (TextView) view.findViewById(R.id.root_up_count);
        upContainer = (LinearLayout) view.findViewById(R.id.root_up_layout);
        upIconView = (ImageView) view.findViewById(R.id.root_up_icon);
        topDivider = view.findViewById(R.id.divider_top);
        bottomDivider = view.findViewById(R.id.divider_bottom);
        quoteContainer = (LinearLayout) view.findViewById(R.id.reply);
        quoteIconView = (ImageView) view.findViewById(R.id.reply_user_head);
        quoteTitleView = (TextView) view.findViewById(R.id.reply_more);
        quoteDateView = (TextView) view.findViewById(R.id.reply_user_time);
        quoteContentView = (ExpandableTextView) view.findViewById(R.id.reply_content);
        quoteNameView = (TextView) view.findViewById(R.id.reply_name);
        actionContainer = (LinearLayout) view.findViewById(R.id.reply_praise_layout);
        actionIconView = (ImageView) view.findViewById(R.id.reply_praise_icon);
    }
}
