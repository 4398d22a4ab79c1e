/*
 * Adapts the CommentsActivity list for whichever key the activity's currentKey names. It reads
 * itemsMap on every call instead of holding its own copy, so it always follows the activity's
 * current list. Each row shows the operator's nickname, a cached avatar, and the source, time,
 * content and title.
 */
package com.melvetro.politics.activity;

import app.ui.adapter.RecordViewHolder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;

public final class CommentsAdapter extends BaseAdapter {
    public final CommentsActivity activity;

    public CommentsAdapter(CommentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Zero while the current key has no list yet.
     */
    public int getCount() {
        return this.activity.itemsMap.get(this.activity.currentKey) != null ? this.activity.itemsMap.get(this.activity.currentKey).size() : 0;
    }

    public Object getItem(int position) {
        return this.activity.itemsMap.get(this.activity.currentKey) != null ? this.activity.itemsMap.get(this.activity.currentKey).get(position) : null;
    }

    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Only positions inside the current list are bound. Any other position returns convertView as
     * passed in, which may be null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.activity.itemsMap.get(this.activity.currentKey) != null && position < this.activity.itemsMap.get(this.activity.currentKey).size()) {
            RecordViewHolder holder;
            String key = this.activity.currentKey;
            if (convertView == null) {
                // New rows get a new RecordViewHolder, and recycled rows reuse the holder stored
                // in their tag.
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_my_comment, null);
                holder = new RecordViewHolder(convertView);
            } else {
                holder = (RecordViewHolder)convertView.getTag();
            }

            // Views are filled from the item fields by the pairing written here, not by the views'
            // names; for example, dateView shows source.
            holder.titleView.setText(this.activity.itemsMap.get(key).get(position).operatorNickname);
            // The avatar is set only if it is already cached. Otherwise the icon is cleared, so a
            // reused row does not keep the previous comment's avatar.
            Bitmap avatar = this.activity.avatarCache.get(this.activity.itemsMap.get(key).get(position).operatorHeadImgUrl);
            if (avatar != null) {
                holder.iconView.setImageBitmap(avatar);
            } else {
                holder.iconView.setImageBitmap(null);
            }

            holder.dateView.setText(this.activity.itemsMap.get(key).get(position).source);
            holder.timeView.setText(this.activity.itemsMap.get(key).get(position).createTime);
            holder.statusView.setText(this.activity.itemsMap.get(key).get(position).content);
            holder.countView.setText(this.activity.itemsMap.get(key).get(position).title);
            // Stores the holder so that a recycled row can take it from the tag in the branch
            // above.
            convertView.setTag(holder);
        }

        return convertView;
    }
}
