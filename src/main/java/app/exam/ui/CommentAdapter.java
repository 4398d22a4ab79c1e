/*
 * List adapter that draws the CommentFragment's comments. It reads four pieces of fragment state:
 * items, itemTypes (indexed like items), imageCache (avatars keyed by URL) and checkedItems
 * (expand state by position). While binding it writes measured text heights back into itemHeights
 * and expand changes into checkedItems. The reply button, the like area and their position tags
 * route clicks to the fragment's own click handler.
 */
package app.exam.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.adapter.ItemViewHolder;
import comment.Comment;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.CommentFragment;
import com.melvetro.politics.activity.widget.ExpandableTextView;

public final class CommentAdapter extends BaseAdapter {
    public final CommentFragment fragment;

    public CommentAdapter(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position < fragment.items.size()) {
            try {
                Comment item = fragment.items.get(position);
                // The bitmap is null until CommentImageLoader has cached this avatar URL, so the
                // icon keeps its layout default until a later refresh.
                Bitmap bitmap = fragment.imageCache.get(item.operatorHeadImgUrl);
                int itemType = fragment.itemTypes.get(position);
                ItemViewHolder viewItem;
                // Layout by type: 1 is comment_lite_style, 0 is comment_parent_style, and any
                // other value (including -1) is comment_style.
                if (1 == itemType) {
                    convertView = LayoutInflater.from(fragment.activity).
                            inflate(R.layout.comment_lite_style, null);
                } else if (itemType == 0) {
                    convertView = LayoutInflater.from(fragment.activity).
                            inflate(R.layout.comment_parent_style, null);
                } else {
                    convertView = LayoutInflater.from(fragment.activity).
                            inflate(R.layout.comment_style, null);
                }
                viewItem = new ItemViewHolder(convertView, itemType);
                convertView.setTag(viewItem);
                // A type -1 row is bound only as a reply button tagged with its position and
                // returns early, so no text, avatar or like state is set on it.
                if (itemType == -1) {
                    viewItem.replyView.setVisibility(View.VISIBLE);
                    viewItem.replyView.setOnClickListener(this.fragment);
                    viewItem.replyView.setTag(position);
                    return convertView;
                }
                if (bitmap != null) {
                    viewItem.iconView.setImageBitmap(bitmap);
                }

                // An isOfficial value of exactly 1 appends a suffix to the nickname and uses the
                // comment_official colour. Every other value gets the plain name in black.
                if (1 == item.isOfficial) {
                    viewItem.nicknameView.setText(item.operatorNickname + "(官方回复)");
                    viewItem.nicknameView.setTextColor(fragment.getResources().getColor(R.color.comment_official));
                } else {
                    viewItem.nicknameView.setText(item.operatorNickname);
                    viewItem.nicknameView.setTextColor(fragment.getResources().getColor(R.color.black));
                }
                if (1 == itemType) {
                    viewItem.timeView.setText(item.createTime);
                }

                // The position tag lets onHeightMeasured write the measured height into the
                // matching slot of itemHeights.
                viewItem.contentView.setTag(Integer.valueOf(position));
                // Passing checkedItems and the position lets the text view restore whether this
                // row was expanded before it was rebuilt.
                viewItem.contentView.bindExpandState(item.content, fragment.checkedItems, position);
                viewItem.contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

                    @Override
                    public void onExpandStateChanged(boolean expanded) {
                        fragment.checkedItems.put(position, expanded);
                    }

                    @Override
                    public void onHeightMeasured(ExpandableTextView view, int height) {
                        int pos = (Integer) view.getTag();
                        fragment.itemHeights.set(pos, height);
                    }
                });

                viewItem.replyView.setOnClickListener(this.fragment);
                viewItem.replyView.setTag(position);
                // A type 0 row looks at the row before it and shows the reply button only when
                // that row's childCount is at least 2. At position 0 the get(-1) call throws, and
                // the catch below handles it.
                if (itemType == 0) {
                    Comment previous = fragment.items.get(position - 1);
                    if (previous.childCount > 1) {
                        viewItem.replyView.setVisibility(View.VISIBLE);
                    } else {
                        viewItem.replyView.setVisibility(View.GONE);
                    }
                } else {
                    viewItem.replyView.setVisibility(View.VISIBLE);
                }
                // Zero or negative up counts show the placeholder label instead of a number. For
                // example, up = 3 shows "3".
                if (item.up > 0) {
                    viewItem.upCountView.setText(item.up + "");
                } else {
                    viewItem.upCountView.setText("赞");
                }

                // Only lite rows toggle between the reply count and the reply hint. A childCount
                // of 0 shows the hint.
                if (1 == itemType) {
                    if (item.childCount > 0) {
                        viewItem.replyCountView.setVisibility(View.VISIBLE);
                        viewItem.replyHintView.setVisibility(View.GONE);
                    } else {
                        viewItem.replyHintView.setVisibility(View.VISIBLE);
                        viewItem.replyCountView.setVisibility(View.GONE);
                    }
                }

                viewItem.upLayout.setOnClickListener(this.fragment);
                viewItem.upLayout.setTag(position);
                if (1 == item.isUp) {
                    viewItem.upIconView.setImageResource(R.drawable.comment_reply_support);
                } else {
                    viewItem.upIconView.setImageResource(R.drawable.comment_reply_unsupport);
                }
                return convertView;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return convertView;
    }
}
