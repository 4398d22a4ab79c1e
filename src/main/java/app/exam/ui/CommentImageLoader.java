/*
 * Task that fills the CommentFragment's avatar cache for a list of comment pairs and redraws the
 * list as it goes. For each pair it loads the comment's avatar and, when the comment has replies,
 * the reply's avatar. After each pair it posts a list refresh to the UI thread.
 */
package app.exam.ui;

import android.graphics.Bitmap;

import app.image.BitmapCompressor;
import app.ui.helper.ExpandStateHelper;
import comment.CommentPair;
import com.melvetro.politics.activity.fragment.CommentFragment;

import java.util.ArrayList;

public final class CommentImageLoader implements Runnable {
    public final CommentFragment fragment;
    public final ArrayList list;

    public CommentImageLoader(CommentFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        for (CommentPair info : (ArrayList<CommentPair>) this.list) {
            // Null URLs and URLs already in imageCache are skipped, so repeated runs download each
            // avatar at most once.
            if (info.comment.operatorHeadImgUrl != null && !fragment.imageCache.containsKey(info.comment.operatorHeadImgUrl)) {
                Bitmap logo = BitmapCompressor.loadSmall(info.comment.operatorHeadImgUrl);
                // A failed load leaves the URL out of the cache, so a later run tries it again.
                if (null != logo) {
                    fragment.imageCache.put(info.comment.operatorHeadImgUrl, logo);
                }
            }
            // replyComment is read only when childCount is above zero.
            if (info.comment.childCount > 0) {
                if (info.replyComment.operatorHeadImgUrl != null && !fragment.imageCache.containsKey(info.replyComment.operatorHeadImgUrl)) {
                    Bitmap logo = BitmapCompressor.loadSmall(info.replyComment.operatorHeadImgUrl);
                    if (null != logo) {
                        fragment.imageCache.put(info.replyComment.operatorHeadImgUrl, logo);
                    }
                }
            }
            // The refresh is posted once per pair rather than once at the end, so avatars appear
            // gradually. With 10 pairs, 10 refreshes are queued.
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The adapter may not exist yet, and in that case the posted refresh does
                    // nothing.
                    if (fragment.adapter != null) {
                        ExpandStateHelper.refresh(fragment.listView);
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
