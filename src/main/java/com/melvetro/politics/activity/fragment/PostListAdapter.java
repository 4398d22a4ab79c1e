/*
 * Binds the fragment's post list to rows of the same invite row layout the article adapter uses,
 * reading posts, the bitmap cache, context and drawables straight from the InvitationFragment
 * passed in. Each row shows the author's avatar and the first post picture only when they are
 * already cached, along with the creation time, text fields, counts and like state; unlike the
 * article rows, it attaches no click handler.
 */
package com.melvetro.politics.activity.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.post.Post;

import com.melvetro.politics.R;

public final class PostListAdapter extends BaseAdapter {
    private final InvitationFragment fragment;

    public PostListAdapter(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Counts come live from fragment.posts, which is created when the first post page arrives,
        // before showPosts attaches this adapter.
        return fragment.posts.size();
    }

    @Override
    public Object getItem(int i) {
        return fragment.posts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        Post item = fragment.posts.get(i);
        // A recycled row is reused as it is, so each view is reset below to drop the previous
        // post's content.
        if (contentView == null) {
            contentView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_invite, null);
        }

        ImageView userHead = contentView.findViewById(R.id.avatar);
        String userHeadLink = item.operatorAvatar;
        if (userHeadLink != null) {
            // A cache miss clears the image so a reused row shows no other author's avatar.
            Bitmap bitmap = fragment.bitmapCache.get(userHeadLink);
            if (bitmap != null) {
                userHead.setImageBitmap(bitmap);
            } else {
                userHead.setImageBitmap(null);
            }
        } else {
            userHead.setImageBitmap(null);
        }

        TextView userName = contentView.findViewById(R.id.user_name);
        userName.setText(item.operatorName);
        TextView time = contentView.findViewById(R.id.time);
        time.setText(item.createTime);
        TextView title = contentView.findViewById(R.id.title);
        title.setText(item.title);
        TextView content = contentView.findViewById(R.id.content);
        content.setText(item.content);


        ImageView imageView = contentView.findViewById(R.id.image);
        // Only the first picture is shown; a null or empty list, or a null first entry, hides the
        // image view.
        if (item.pics != null && item.pics.size() > 0 && item.pics.get(0) != null) {
            imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = fragment.bitmapCache.get(item.pics.get(0));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(null);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }


        TextView pageViewCount = contentView.findViewById(R.id.page_view_count);
        // Concatenating an empty string turns each count into text for setText.
        pageViewCount.setText(item.viewCount + "");

        TextView commentCount = contentView.findViewById(R.id.comment_count);
        commentCount.setText(item.commentCount + "");

        TextView upCount = contentView.findViewById(R.id.up_count);
        upCount.setText(item.upCount + "");
        ImageView upImage = contentView.findViewById(R.id.up_image);
        // A liked post gets the up drawable, and any other post gets the up_press one.
        if (item.isUp()) {
            upImage.setBackground(fragment.getDrawableById(R.drawable.up));
        } else {
            upImage.setBackground(fragment.getDrawableById(R.drawable.up_press));
        }


        // No listener or tag is set on the like area here, so taps on it in post rows are not
        // routed to the fragment's onClick.
        return contentView;
    }
}
