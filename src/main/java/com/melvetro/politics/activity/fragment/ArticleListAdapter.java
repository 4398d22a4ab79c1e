/*
 * Binds the fragment's article list to rows of the shared invite row layout, reading the list,
 * bitmap cache, context and drawables straight from the InvitationFragment passed in, so it keeps
 * no data of its own. Each row shows the author's avatar and the main picture only if they are
 * already in the bitmap cache, along with the text fields, the counts and the like state. Clicks
 * on a row's like area go back to the fragment, with the row position as the view tag.
 */
package com.melvetro.politics.activity.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.post.ArticleDetail;

import com.melvetro.politics.R;

/**
 * Counts and items come live from fragment.articles, which is created when a first page arrives;
 * showArticles only attaches this adapter after that page has set a positive total.
 */
public final class ArticleListAdapter extends BaseAdapter {
    private final InvitationFragment fragment;

    public ArticleListAdapter(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.articles.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.articles.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ArticleDetail item = fragment.articles.get(i);
        // A recycled row is reused as it is, so every view below is set on each call, including
        // clearing images, to keep nothing from the row's previous item.
        if (contentView == null) {
            contentView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_invite, null);
        }
        ImageView userHead = contentView.findViewById(R.id.avatar);
        String userHeadLink = item.operatorAvatar;
        if (userHeadLink != null) {
            // A cache miss clears the image so a reused row never shows another item's avatar; it
            // stays blank until the row is bound again with the bitmap present.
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
        time.setText(item.publishTime);
        TextView title = contentView.findViewById(R.id.title);
        title.setText(item.title);
        TextView content = contentView.findViewById(R.id.content);
        content.setText(item.content);


        ImageView imageView = contentView.findViewById(R.id.image);
        // Without a main picture, the image view is removed from the layout (GONE) rather than
        // left empty.
        if (item.masterPic != null) {
            imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = fragment.bitmapCache.get(item.masterPic);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(null);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }


        TextView pageViewCount = contentView.findViewById(R.id.page_view_count);
        // Concatenating an empty string turns the count into a String, so setText shows it as text
        // rather than treating a number as a resource id.
        pageViewCount.setText(item.viewCount + "");

        TextView commentCount = contentView.findViewById(R.id.comment_count);
        commentCount.setText(item.commentCount + "");

        TextView upCount = contentView.findViewById(R.id.up_count);
        upCount.setText(item.upCount + "");
        ImageView upImage = contentView.findViewById(R.id.up_image);
        // A liked article gets the up drawable, and any other article gets the up_press one.
        if (item.isUp()) {
            upImage.setBackground(fragment.getDrawableById(R.drawable.up));
        } else {
            upImage.setBackground(fragment.getDrawableById(R.drawable.up_press));
        }

        // 点赞
        LinearLayout upLayout = contentView.findViewById(R.id.up_layout);
        // The fragment handles the click itself, and its onClick uses this tag to find the article
        // to like.
        upLayout.setOnClickListener(fragment);
        upLayout.setTag(i);
        return contentView;
    }
}
