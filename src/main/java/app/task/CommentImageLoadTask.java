/*
 * Same walk as AvatarLoadTask, but for CommentDetailActivity: full-size avatars go into its
 * bitmapCache by URL. Afterwards one adapter refresh is always posted to the UI thread.
 */
package app.task;

import android.graphics.Bitmap;

import com.melvetro.politics.activity.CommentDetailActivity;

import app.image.BitmapCompressor;

import comment.Comment;
import comment.CommentPair;

import java.util.ArrayList;

/**
 * Runs off the UI thread: loads the avatars of the comments and their shown replies that are not
 * cached yet into the activity's cache (by URL), then refreshes the list.
 */
public final class CommentImageLoadTask implements Runnable {
    public final CommentDetailActivity activity;
    public final ArrayList<CommentPair> comments;

    public CommentImageLoadTask(CommentDetailActivity activity, ArrayList<CommentPair> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public final void run() {
        // The snapshot keeps the loop independent of changes made to the live list while downloads
        // run.
        for (CommentPair pair : new ArrayList<>(comments)) {
            loadAvatar(pair.comment);
            loadAvatar(pair.replyComment);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Skipped while the adapter is still null.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void loadAvatar(Comment comment) {
        // A missing reply, a blank URL or a cached URL skips the download, so a URL repeated
        // across comments is fetched once.
        if (comment == null || comment.operatorHeadImgUrl == null || "".equals(comment.operatorHeadImgUrl)
                || activity.bitmapCache.containsKey(comment.operatorHeadImgUrl)) {
            return;
        }
        // A failed load is not cached, so a later run tries again.
        Bitmap bitmap = BitmapCompressor.loadBitmap(comment.operatorHeadImgUrl);
        if (bitmap != null) {
            activity.bitmapCache.put(comment.operatorHeadImgUrl, bitmap);
        }
    }
}
