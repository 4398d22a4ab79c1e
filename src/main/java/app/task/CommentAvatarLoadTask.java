/*
 * Walks the comment items in order and loads each operator avatar not yet in the activity's
 * avatarCache through BitmapCompressor.loadBitmap, storing non-null bitmaps keyed by URL. After
 * each item with a URL it posts an adapter refresh to the UI thread, so avatars appear as they
 * arrive.
 */
package app.task;

import android.graphics.Bitmap;

import app.image.BitmapCompressor;

import com.melvetro.politics.activity.CommentsActivity;

import comment.CommentItem;

import java.util.ArrayList;

public final class CommentAvatarLoadTask implements Runnable {
    public final CommentsActivity activity;
    public final ArrayList items;

    public CommentAvatarLoadTask(CommentsActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        for (int i = 0, size = items.size(); i < size; i++) {
            CommentItem item = (CommentItem) items.get(i);
            if (item.operatorHeadImgUrl == null) continue;

            // A URL that is already cached is not fetched again, so a repeated URL costs one
            // download.
            if (!activity.avatarCache.containsKey(item.operatorHeadImgUrl)) {
                Bitmap bitmap = BitmapCompressor.loadBitmap(item.operatorHeadImgUrl);
                if (bitmap != null) activity.avatarCache.put(item.operatorHeadImgUrl, bitmap);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() { if (activity.adapter != null) activity.adapter.notifyDataSetChanged(); }
            });
        }
    }
}
