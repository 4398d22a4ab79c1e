/*
 * Downloads one avatar at full size on the calling thread, then swaps it into
 * activity.avatarBitmap and the view on the UI thread. A blank URL or a failed download posts
 * nothing, so the view keeps its current image.
 */
package app.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melvetro.politics.activity.CommentReplyDetailActivity;

import app.image.BitmapCompressor;

import comment.Comment;

/**
 * Runs off the UI thread: loads the avatar of the comment shown in the reply screen's header into
 * activity.avatarBitmap (recycled in onDestroy) and sets it on the given view.
 */
public final class CommentReplyAvatarLoader implements Runnable {
    public final CommentReplyDetailActivity activity;
    public final Comment comment;
    public final ImageView imageView;

    public CommentReplyAvatarLoader(CommentReplyDetailActivity activity, Comment comment, ImageView imageView) {
        this.activity = activity;
        this.comment = comment;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        if (comment.operatorHeadImgUrl == null || "".equals(comment.operatorHeadImgUrl)) {
            return;
        }
        final Bitmap bitmap = BitmapCompressor.loadBitmap(comment.operatorHeadImgUrl);
        if (bitmap == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The previous bitmap is recycled first so repeated loads hold only one; the
                // isRecycled check avoids recycling the same bitmap twice.
                if (activity.avatarBitmap != null && !activity.avatarBitmap.isRecycled()) {
                    activity.avatarBitmap.recycle();
                }
                activity.avatarBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
