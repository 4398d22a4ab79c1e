/*
 * Fetches the head image of each comment in the list that has an operator head image URL. Each
 * image goes into the activity's bitmapCache, keyed by that URL, where the adapter can find it.
 * After each such comment it posts an adapter refresh to the UI thread.
 */
package app.task;

import android.graphics.Bitmap;

import com.melvetro.politics.activity.CommentReplyDetailActivity;
import comment.Comment;
import app.image.BitmapCompressor;

import java.util.ArrayList;

public final class CommentImageLoader implements Runnable {
    public final ArrayList comments;
    public final CommentReplyDetailActivity activity;

    @Override
    public final void run() {
        ArrayList<Comment> comments = this.comments;
        int i = 0;
        for (int size = comments.size(); i < size; i++) {
            Comment comment = comments.get(i);
            if (comment.operatorHeadImgUrl != null) {
                // Each URL is loaded at most once while it stays in the cache, so a URL shared by
                // several comments is fetched once. A null load result is not cached, so a later
                // run tries that URL again.
                if (!activity.bitmapCache.containsKey(comment.operatorHeadImgUrl)) {
                    Bitmap bitmap;
                    if ((bitmap = BitmapCompressor.loadBitmap(comment.operatorHeadImgUrl)) != null) {
                        activity.bitmapCache.put(comment.operatorHeadImgUrl, bitmap);
                    }
                }
                // A refresh is posted for every comment with a URL, even one already cached or one
                // whose load failed. Three such comments give three refreshes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public CommentImageLoader(CommentReplyDetailActivity activity, ArrayList comments) {
        this.activity = activity;
        this.comments = comments;
    }
}
