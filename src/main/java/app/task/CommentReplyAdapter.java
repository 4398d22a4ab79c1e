/*
 * List adapter that draws the reply rows of the comment detail screen from the activity's replies
 * list. Rows reuse an ItemViewHolder stored in the view tag and take avatars from the activity's
 * bitmapCache. Each row writes its expand state back into the activity's expandStates. Reply and
 * like taps go to the activity itself as click listener, and each clickable view carries its row
 * position as a tag so the activity can find the reply.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import comment.Comment;
import app.ui.adapter.ItemViewHolder;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.CommentReplyDetailActivity;
import com.melvetro.politics.activity.widget.ExpandableTextView;

public final class CommentReplyAdapter extends BaseAdapter {
    public final CommentReplyDetailActivity activity;

    public CommentReplyAdapter(CommentReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.replies.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A position past the end returns the given view unchanged, which may be null.
        if (position < activity.replies.size()) {
            try {
                final Comment comment = activity.replies.get(position);
                // The avatar is read only from the cache. On a miss the icon is cleared.
                Bitmap bitmap = activity.bitmapCache.get(comment.operatorHeadImgUrl);
                ItemViewHolder itemViewHolder;
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.view_answer_comment_item, null);
                    // A new view gets its holder here. The holder is stored into the view's tag
                    // only at the end of the bind.
                    itemViewHolder = new ItemViewHolder(view, 1);
                } else {
                    itemViewHolder = (ItemViewHolder) view.getTag();
                }
                if (bitmap != null) {
                    itemViewHolder.iconView.setImageBitmap(bitmap);
                } else {
                    itemViewHolder.iconView.setImageBitmap(null);
                }
                // An isOfficial value of 1 adds the official-reply suffix to the name and uses a
                // separate colour.
                if (1 == comment.isOfficial) {
                    itemViewHolder.nicknameView.setText(comment.operatorNickname + "(官方回复)");
                    itemViewHolder.nicknameView.setTextColor(activity.getResources().getColor(R.color.blue_official_nick));
                } else {
                    itemViewHolder.nicknameView.setText(comment.operatorNickname);
                    itemViewHolder.nicknameView.setTextColor(activity.getResources().getColor(R.color.color_gray_white));
                }
                itemViewHolder.timeView.setText(comment.createTime);
                // expandStates keeps each row's expanded state by position, so a recycled view
                // restores the right state. The listener below keeps it current.
                itemViewHolder.contentView.setTag(Integer.valueOf(position));
                if (comment.at != null && !"".equals(comment.at)) {
                    // highlight the "@name" part of the reply
                    SpannableString replyText = new SpannableString("回复@" + comment.at + ":" + comment.content);
                    // The span runs from index 2 to 3 plus the length of at, covering the @ and
                    // the name. Example: at = "ab" gives the span 2..5 over "@ab". The colon at
                    // index 5 is excluded.
                    replyText.setSpan(new ForegroundColorSpan(Color.parseColor("#5481EA")), 2, 3 + comment.at.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemViewHolder.contentView.bindExpandState(replyText, activity.expandStates, position);
                } else {
                    itemViewHolder.contentView.bindExpandState(comment.content, activity.expandStates, position);
                }
                // The listener captures this bind's position, so a toggle is saved under the row
                // now shown.
                itemViewHolder.contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(boolean isExpanded) {
                        activity.expandStates.put(position, isExpanded);
                    }

                    @Override
                    public void onHeightMeasured(ExpandableTextView view, int height) {
                    }
                });
                itemViewHolder.replyView.setOnClickListener(activity);
                itemViewHolder.replyView.setTag(Integer.valueOf(position));
                // An isUp value of 1 shows the like icon. Any other value shows the unlike icon.
                if (1 == comment.isUp) {
                    itemViewHolder.upIconView.setImageResource(R.drawable.ic_col_like);
                } else {
                    itemViewHolder.upIconView.setImageResource(R.drawable.ic_col_unlike);
                }
                itemViewHolder.replyView.setVisibility(View.VISIBLE);
                // A count of zero or less shows a fixed label instead of a number.
                if (comment.up > 0) {
                    itemViewHolder.upCountView.setText(comment.up + "");
                } else {
                    itemViewHolder.upCountView.setText("赞");
                }
                // Only one of the reply count view and the reply hint view is visible, chosen by
                // childCount.
                if (comment.childCount > 0) {
                    itemViewHolder.replyCountView.setVisibility(View.VISIBLE);
                    itemViewHolder.replyHintView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.replyHintView.setVisibility(View.VISIBLE);
                    itemViewHolder.replyCountView.setVisibility(View.GONE);
                }
                itemViewHolder.upLayout.setOnClickListener(activity);
                itemViewHolder.upLayout.setTag(Integer.valueOf(position));
                // The holder is stored last, so a reused view returns it on its next bind.
                view.setTag(itemViewHolder);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return view;
    }
}
