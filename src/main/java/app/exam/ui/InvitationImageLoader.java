/*
 * Task that caches avatar and cover images for the InvitationFragment's articles. Avatars are
 * loaded small and cover pictures large, both into bitmapCache keyed by URL. After each article it
 * posts an article adapter refresh to the UI thread.
 */
package app.exam.ui;

import android.graphics.Bitmap;

import app.image.BitmapCompressor;
import app.post.ArticleDetail;
import com.melvetro.politics.activity.fragment.InvitationFragment;

import java.util.ArrayList;

public final class InvitationImageLoader implements Runnable {
    public final InvitationFragment fragment;
    public final ArrayList list;

    public InvitationImageLoader(InvitationFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        for (ArticleDetail article : (ArrayList<ArticleDetail>) this.list) {
            // Null URLs and URLs already cached are skipped, and a failed load stays uncached so a
            // later run can retry it.
            if (article.operatorAvatar != null && !fragment.bitmapCache.containsKey(article.operatorAvatar)) {
                Bitmap logo = BitmapCompressor.loadSmall(article.operatorAvatar);
                if (null != logo) {
                    fragment.bitmapCache.put(article.operatorAvatar, logo);
                }
            }
            // The cover is also skipped when its URL is the empty string.
            if (article.masterPic != null && !"".equals(article.masterPic) && !fragment.bitmapCache.containsKey(article.masterPic)) {
                Bitmap pic = BitmapCompressor.loadLarge(article.masterPic);
                if (null != pic) {
                    fragment.bitmapCache.put(article.masterPic, pic);
                }
            }
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The refresh does nothing until articleAdapter exists.
                    if (fragment.articleAdapter != null) {
                        fragment.articleAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
