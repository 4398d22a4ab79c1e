/*
 * Fetches avatar bitmaps for a list of comments and stores them in the activity's shared
 * bitmapCache, keyed by image URL. For each comment with a URL, a cached entry is reused;
 * otherwise the image is loaded. A null load result is not cached.
 */
package app.task;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import comment.CommentItem;
import app.image.BitmapCompressor;
import com.melvetro.politics.activity.InvitationCommentsActivity;

import java.util.ArrayList;

public final class CommentAvatarLoader implements Runnable {
    public final InvitationCommentsActivity activity;
    public final ArrayList<CommentItem> comments;

    public CommentAvatarLoader(InvitationCommentsActivity activity, ArrayList<CommentItem> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public void run() {
        for (CommentItem comment : comments) {
            if (null != comment.operatorHeadImgUrl) {
                // Duplicate URLs are loaded once, because later comments find the entry already
                // cached.
                if (!activity.bitmapCache.containsKey(comment.operatorHeadImgUrl)) {
                    Bitmap bitmap = BitmapCompressor.loadBitmap(comment.operatorHeadImgUrl);
                    if (bitmap != null) {
                        activity.bitmapCache.put(comment.operatorHeadImgUrl, bitmap);
                    }
                }
                // The list is redrawn after every comment that has a URL, even on a cache hit or a
                // failed load, so rows pick up images as they arrive.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseAdapter adapter = activity.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
