package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;

import com.melvetro.politics.activity.widget.ExpandableTextView;

/**
 * View holder whose bound views depend on the item type: -1 binds only the reply view,
 * 1 additionally binds the dividers.
 */
public final class ItemViewHolder {
    public TextView replyView;
    public ImageView iconView;
    public TextView nicknameView;
    public TextView timeView;
    public ExpandableTextView contentView;
    public TextView upCountView;
    public LinearLayout upLayout;
    public ImageView upIconView;
    public TextView replyCountView;
    public TextView replyHintView;
    public View topDivider;
    public View bottomDivider;

    /**
     * Type -1 looks up only replyView and leaves every other field null, so callers must check the
     * type before using them.
     */
    public ItemViewHolder(View view, int itemType) {
        replyView = (TextView) view.findViewById(R.id.comment_reply);
        if (-1 != itemType) {
            iconView = (ImageView) view.findViewById(R.id.head_img);
            nicknameView = (TextView) view.findViewById(R.id.nickname);
            timeView = (TextView) view.findViewById(R.id.time);
            contentView = (ExpandableTextView) view.findViewById(R.id.comment_body);
            upCountView = (TextView) view.findViewById(R.id.comment_up_count);
            upLayout = (LinearLayout) view.findViewById(R.id.comment_up_layout);
            upIconView = (ImageView) view.findViewById(R.id.comment_up_icon);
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
