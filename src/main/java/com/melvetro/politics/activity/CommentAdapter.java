/*
 * Backs the comment list of InvitationCommentsActivity by reading, on every call, the list that
 * activity stores in commentsByKey under its currentKey; the adapter keeps no data of its own.
 * Count, items and rows therefore follow whichever pair the activity has selected, and a missing
 * list reads as empty. Row views are recycled through a RecordViewHolder kept in each view's tag.
 */
package com.melvetro.politics.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;

import app.ui.adapter.RecordViewHolder;

public final class CommentAdapter extends BaseAdapter {
	public final InvitationCommentsActivity activity;

	public final int getCount() {
		if (activity.commentsByKey.get(activity.currentKey) != null) {
			return activity.commentsByKey.get(activity.currentKey).size();
		} else {
			return 0;
		}
	}

	public final Object getItem(int position) {
		if (activity.commentsByKey.get(activity.currentKey) != null) {
			return activity.commentsByKey.get(activity.currentKey).get(position);
		} else {
			return null;
		}
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// Rows are bound only when the current list exists and the position is inside it. The key
		// is captured once so every field below reads the same list.
		if (activity.commentsByKey.get(activity.currentKey) != null && position < activity.commentsByKey.get(activity.currentKey).size()) {
			String key = activity.currentKey;
			// A freshly inflated row gets a new holder, which is stored as its tag at the end so
			// the next recycle of this view finds it.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_record, null);
				holder = new RecordViewHolder(convertView);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			holder.titleView.setText(activity.commentsByKey.get(key).get(position).title);
			holder.subtitleView.setText("查看");

			// The avatar is set only once it is in the activity's bitmap cache; until then the
			// icon is cleared.
			Bitmap bitmap =  activity.bitmapCache.get(activity.commentsByKey.get(key).get(position).operatorHeadImgUrl);
			if (null != bitmap) {
				holder.iconView.setImageBitmap(bitmap);
			} else {
				holder.iconView.setImageBitmap(null);
			}

			holder.dateView.setText(activity.commentsByKey.get(key).get(position).source);
			holder.timeView.setText(activity.commentsByKey.get(key).get(position).createTime);
			holder.statusView.setText(activity.commentsByKey.get(key).get(position).content);
			// The record layout's container is always hidden; the comment's source, creation time
			// and content go into the date, time and status views.
			holder.container.setVisibility(View.GONE);
			convertView.setTag(holder);
		}

		return convertView;
	}

	public CommentAdapter(InvitationCommentsActivity activity) {
		super();
		this.activity = activity;
	}
}
