/*
 * Task that caches images for the InvitationFragment's posts. It loads each post's avatar small
 * and every picture URL in its pics list large, into bitmapCache keyed by URL. After each post it
 * posts a post adapter refresh to the UI thread.
 */
package app.exam.ui;

import android.graphics.Bitmap;

import app.image.BitmapCompressor;
import app.post.Post;
import com.melvetro.politics.activity.fragment.InvitationFragment;

import java.util.ArrayList;

public final class InvitationPreloader implements Runnable {
    public final InvitationFragment fragment;
    public final ArrayList list;

    public InvitationPreloader(InvitationFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        for (Post post : (ArrayList<Post>) this.list) {
            // Null avatar URLs and URLs already cached are skipped, and a failed load is not
            // cached, so it is retried on a later run.
            if (post.operatorAvatar != null && !fragment.bitmapCache.containsKey(post.operatorAvatar)) {
                Bitmap logo = BitmapCompressor.loadSmall(post.operatorAvatar);
                if (null != logo) {
                    fragment.bitmapCache.put(post.operatorAvatar, logo);
                }
            }
            // A null or empty pics list loads no pictures, but the post still triggers a refresh
            // below.
            if (post.pics != null && post.pics.size() > 0) {
                for (String url : post.pics) {
                    if (!fragment.bitmapCache.containsKey(url)) {
                        Bitmap pic = BitmapCompressor.loadLarge(url);
                        if (null != pic) {
                            fragment.bitmapCache.put(url, pic);
                        }
                    }
                }
            }
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The refresh does nothing until postAdapter exists.
                    if (fragment.postAdapter != null) {
                        fragment.postAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
