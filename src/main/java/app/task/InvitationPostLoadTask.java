/*
 * Loader that runs on a worker thread. It fetches the post, stores it in activity.postInfo and
 * posts a first bind. It then downloads up to two images on the same thread and posts a second
 * bind only if at least one new image entered activity.bitmapCache. The first bind therefore shows
 * whatever images are already cached, and the second adds the fresh ones.
 */
package app.task;

import android.app.Activity;
import android.graphics.Bitmap;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.InvitationDetail2Activity;

import app.exam.api.DataResult;
import app.image.BitmapCompressor;
import app.post.Post;
import app.post.PostApi;

/**
 * Post counterpart of InvitationArticleLoadTask: loads the post by id and form, binds it and the like
 * button, then fetches the author's avatar and the first picture into the bitmap cache and binds
 * again.
 */
public final class InvitationPostLoadTask implements Runnable {
    public final InvitationDetail2Activity activity;

    public InvitationPostLoadTask(InvitationDetail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DataResult result = new PostApi().fetchPost(activity.id, activity.form);
        if (!result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            });
            return;
        }
        // RESULT_OK as soon as the post loads, as for articles.
        activity.setResult(Activity.RESULT_OK);
        final Post post = (Post) result.data;
        activity.postInfo = post;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                InvitationDetail2Activity.bindPost(activity, post);
                InvitationDetail2Activity.setLikeState(activity, post.isUp());
            }
        });

        // Only the author's avatar and the first picture are fetched here; any further pictures
        // are not loaded.
        boolean loaded = loadImage(post.operatorAvatar);
        if (post.pics != null && post.pics.size() > 0) {
            // |= evaluates loadImage even when the avatar was added, so the picture is always
            // tried, and loaded is true if either image is new.
            loaded |= loadImage(post.pics.get(0));
        }
        // If both images were already cached, missing or failed to decode, the first bind stands
        // and no second bind is posted.
        if (loaded) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    InvitationDetail2Activity.bindPost(activity, post);
                }
            });
        }
    }

    /** Puts the image at url into the activity's cache unless it is there; true when added. */
    public final boolean loadImage(String url) {
        // A null or empty url and an already cached url return false without downloading. A null
        // bitmap also counts as not added, so a failed download is retried on the next load.
        if (url == null || "".equals(url) || activity.bitmapCache.containsKey(url)) {
            return false;
        }
        Bitmap bitmap = BitmapCompressor.loadBitmap(url);
        if (bitmap == null) {
            return false;
        }
        activity.bitmapCache.put(url, bitmap);
        return true;
    }
}
