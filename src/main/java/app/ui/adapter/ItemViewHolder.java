package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;

import com.melvetro.politics.activity.widget.ExpandableTextView;

/**
 * View holder whose bound views depend on the item type: -1 binds only the name,
 * 1 additionally binds the dividers.
 */
public final class ItemViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public TextView titleView;
    public TextView timeView;
    public ExpandableTextView contentView;
    public TextView tagView;
    public LinearLayout extraContainer;
    public ImageView extraIconView;
    public TextView replyCountView;
    public TextView replyHintView;
    public View topDivider;
    public View bottomDivider;

    /**
     * Type -1 looks up only nameView and leaves every other field null, so callers must check the
     * type before using them.
     */
    public ItemViewHolder(View view, int itemType) {
        nameView = (TextView) view.findViewById(R.id.comment_reply);
        if (-1 != itemType) {
            iconView = (ImageView) view.findViewById(R.id.head_img);
            titleView = (TextView) view.findViewById(R.id.nickname);
            timeView = (TextView) view.findViewById(R.id.time);
            contentView = (ExpandableTextView) view.findViewById(R.id.comment_body);
            tagView = (TextView) view.findViewById(R.id.comment_up_count);
            extraContainer = (LinearLayout) view.findViewById(R.id.comment_up_layout);
            extraIconView = (ImageView) view.findViewById(R.id.comment_up_icon);
            replyCountView = (TextView) view.findViewById(R.id.reply_count_label);
            replyHintView = (TextView) view.findViewById(R.id.reply_hint_label);
            // Only type 1 rows look up dividers. For every other type, topDivider and
            // bottomDivider stay null.
            if (1 == itemType) {
                topDivider = view.findViewById(R.id.divider_top);
                bottomDivider = view.findViewById(R.id.divider_bottom);
            }
        }
    }
}
