/*
 * Supplies rows for the comment detail list by reading the activity's rows and rowTypes lists and
 * leaving the binding to CommentDetailActivity. getView inflates item_comment_detail only when no
 * view is recycled, and keeps an ExpandableViewHolder in the view's tag. It calls bindCommentItem
 * when the row type is 1 and bindReplyItem otherwise, passing the avatar cached under the
 * operator's head image URL. The adapter keeps no copy of the data, so changes to the activity's
 * lists show only after notifyDataSetChanged.
 */
package app.task;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.CommentDetailActivity;

import comment.Comment;

import app.ui.adapter.ExpandableViewHolder;

public final class CommentDetailAdapter extends BaseAdapter {
    public final CommentDetailActivity activity;

    public CommentDetailAdapter(final CommentDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The count follows rows. rowTypes is read at the same position, so both lists need the
        // same length.
        return activity.rows.size();
    }

    @Override
    public final Object getItem(final int position) {
        return activity.rows.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position,
                              View convertView,
                              ViewGroup parent) {
        // A position past the end skips binding, and the convertView passed in is returned
        // unchanged, which may be null.
        if (position < activity.rows.size()) {
            // Any exception while binding is printed and swallowed, leaving that row partly bound
            // rather than crashing the list.
            try {
                final Comment item = activity.rows.get(position);
                // This is null when the avatar has not been cached yet; the bind methods receive
                // that null.
                final Bitmap bitmap = this.activity.bitmapCache.get(item.operatorHeadImgUrl);
                // Unboxing here means a null entry in rowTypes throws, and the catch below handles
                // it.
                final int type = activity.rowTypes.get(position);

                if (null == convertView) {
                    convertView = LayoutInflater
                            .from(this.activity)
                            .inflate(R.layout.item_comment_detail, null);
                    final ExpandableViewHolder holder = new ExpandableViewHolder(convertView);

                    if (1 == type) {
                        CommentDetailActivity.bindCommentItem(
                                this.activity,
                                position,
                                item,
                                bitmap,
                                holder);
                    } else {
                        CommentDetailActivity.bindReplyItem(
                                this.activity,
                                position,
                                item,
                                bitmap,
                                holder);
                    }

                    convertView.setTag(holder);
                } else {
                    // A recycled view already carries its holder in the tag, so binding reuses the
                    // found child views without inflating again.
                    final ExpandableViewHolder holder = (ExpandableViewHolder) convertView.getTag();

                    if (1 == type) {
                        CommentDetailActivity.bindCommentItem(
                                this.activity,
                                position,
                                item,
                                bitmap,
                                holder);
                    } else {
                        CommentDetailActivity.bindReplyItem(
                                this.activity,
                                position,
                                item,
                                bitmap,
                                holder);
                    }

                    convertView.setTag(holder);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        return convertView;
    }
}
