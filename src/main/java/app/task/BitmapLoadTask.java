package app.task;

import android.graphics.Bitmap;

import com.melvetro.politics.activity.InvitationDetail2Activity;

import app.image.BitmapCompressor;

import app.post.ArticleDetail;

/**
 * Loads the article author's avatar off the UI thread, then binds the article on the UI thread
 * whether or not the image loaded.
 */
public final class BitmapLoadTask implements Runnable {
    public final InvitationDetail2Activity activity;
    public final ArticleDetail item;

    public BitmapLoadTask(final InvitationDetail2Activity activity,
                          final ArticleDetail item) {
        super();
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // 加载图片
        if(null != item.operatorAvatar) {
            // 未缓存时才加载
            if(!activity.bitmapCache.containsKey(item.operatorAvatar)) {
                final Bitmap bitmap = BitmapCompressor.loadBitmap(item.operatorAvatar);
                // A failed load is not cached, so the next run tries again.
                if(null != bitmap) {
                    activity.bitmapCache.put(item.operatorAvatar, bitmap);
                }
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InvitationDetail2Activity.bindArticle(activity, item);
            }
        });
    }
}
