/*
 * Renders the rows of a post's detail screen from lists kept on InvitationDetail2Activity. items
 * holds the Comment for each row and itemTypes picks its layout. expandedItems and parentIndexes
 * keep each row's expand state and measured height across binds. Type 1 rows show time and reply
 * counts, type 0 rows show reply only when the previous row has more than one child, and type -1
 * rows expose only a reply button. Reply and like controls carry their row position as a tag and
 * send clicks to the activity.
 */
package app.task;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.adapter.ItemViewHolder;
import comment.Comment;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.InvitationDetail2Activity;
import com.melvetro.politics.activity.widget.ExpandableTextView;

public final class InvitationDetailAdapter extends BaseAdapter {

    public InvitationDetailAdapter(InvitationDetail2Activity activity) {
        this.activity = activity;
    }

    public final InvitationDetail2Activity activity;

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Positions past the end of items return convertView unchanged, which is null when nothing
        // is recycled.
        if (position < activity.items.size()) {
            try {
                final Comment item = activity.items.get(position);
                Bitmap bitmap = activity.bitmapCache.get(item.operatorHeadImgUrl);
                final ItemViewHolder holder;
                // itemTypes is indexed with the same position as items, so it needs an entry for
                // every row.
                final int type = activity.itemTypes.get(position);
                // Every bind inflates a new row for its type, so the holder is always fresh and
                // nothing from an earlier row needs resetting.
                if (1 == type) {
                    v = LayoutInflater.from(activity).inflate(R.layout.item_detail_invitation2, null);
                }else if (type == 0) {
                    v = LayoutInflater.from(activity).inflate(R.layout.item_invitation_comment, null);
                }else {
                    v = LayoutInflater.from(activity).inflate(R.layout.item_detail_invitation, null);
                }
                holder = new ItemViewHolder(v, type);
                v.setTag(holder);
                // Type -1 rows show only the reply control. Returning here leaves avatar, name,
                // content and like untouched.
                if (type == -1) {
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.replyView.setOnClickListener(activity);
                    holder.replyView.setTag(position);
                    return v;
                }
                // Avatars come only from the activity's bitmapCache keyed by operatorHeadImgUrl.
                // On a miss the layout's own image stays.
                if (null != bitmap) {
                    holder.iconView.setImageBitmap(bitmap);
                }
                if (1 == item.isOfficial) {//官方回复
                    holder.nicknameView.setText(item.operatorNickname + "(官方回复)");
                    holder.nicknameView.setTextColor(activity.getResources().getColor(R.color.common_sub_title_text));
                }else {
                    holder.nicknameView.setText(item.operatorNickname);
                    holder.nicknameView.setTextColor(activity.getResources().getColor(R.color.common_title_text));
                }
                if (1 == type) {
                    holder.timeView.setText(item.createTime);
                }
                // This tag is read back in onHeightMeasured to know which entry of parentIndexes
                // to overwrite.
                holder.contentView.setTag(position);//contentView holds an ExpandableTextView
                // expandedItems is keyed by position, so a row rebuilt after scrolling comes back
                // in the state it was left in.
                holder.contentView.bindExpandState(item.content, activity.expandedItems, position);
                holder.contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public final void onExpandStateChanged(boolean isExpand) {
                        activity.expandedItems.put(position, isExpand);
                    }
                    @Override
                    public final void onHeightMeasured(ExpandableTextView view, int height) {
                        int expandPosition = (Integer) view.getTag();
                        // set on a list replaces an existing element and does not grow the list,
                        // so parentIndexes must already hold an entry at this position.
                        activity.parentIndexes.set(expandPosition, height);
                    }
                });
                holder.replyView.setOnClickListener(activity);
                holder.replyView.setTag(position);
                // A type 0 row reads the row just before it, so it is expected never to sit at
                // position 0. If that row's childCount is 2 or more the reply button shows, and at
                // 0 or 1 it is hidden.
                if (type == 0) {
                    if (activity.items.get(position - 1).childCount > 1) {
                        holder.replyView.setVisibility(View.VISIBLE);
                    }else {
                        holder.replyView.setVisibility(View.GONE);
                    }
                }else {
                    holder.replyView.setVisibility(View.VISIBLE);
                }
                // An up of 12 shows "12", and an up of 0 or below shows the plain like label
                // instead of a count.
                if (item.up > 0) {
                    holder.upCountView.setText(item.up + "");
                }else {
                    holder.upCountView.setText("赞");
                }
                // Only type 1 rows switch between the reply count and the reply hint, and a
                // childCount of 0 shows the hint.
                if (1 == type) {
                    if (item.childCount > 0) {
                        holder.replyCountView.setVisibility(View.VISIBLE);
                        holder.replyHintView.setVisibility(View.GONE);
                    }else {
                        holder.replyHintView.setVisibility(View.VISIBLE);
                        holder.replyCountView.setVisibility(View.GONE);
                    }
                }
                holder.upLayout.setOnClickListener(activity);
                holder.upLayout.setTag(position);
                if (1 == item.isUp) {
                    holder.upIconView.setImageResource(R.drawable.pic_comment_liked);
                }else {
                    holder.upIconView.setImageResource(R.drawable.pic_comment_like);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return v;
    }
}
