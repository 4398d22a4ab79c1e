/*
 * Worker-thread loader for an article. It fetches the article by activity.id and activity.form,
 * stores it in activity.article, starts BitmapLoadTask and posts the bind of the article and its
 * like state. On failure only a toast is posted.
 */
package app.task;

import android.app.Activity;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.InvitationDetail2Activity;

import app.exam.api.DataResult;
import app.post.ArticleDetail;
import app.post.PostApi;

/**
 * Loads an article by id and form, then binds it on the UI thread.
 */
public final class InvitationArticleLoadTask implements Runnable {
    public final InvitationDetail2Activity activity;

    public InvitationArticleLoadTask(InvitationDetail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PostApi postApi = new PostApi();
        DataResult articleResult = postApi.fetchArticle(activity.id, activity.form);
        
        if (articleResult.isSuccess()) {
            // Result -1, which is RESULT_OK, is set as soon as the article loads.
            activity.setResult(Activity.RESULT_OK);
            // The field is written on the worker thread before the bind is posted, and the posted
            // runnable reads it back from the field rather than from a local.
            activity.article = (ArticleDetail) articleResult.data;
            // Starts BitmapLoadTask on its own thread before the UI bind is posted; neither
            // waits for the other.
            new Thread(new BitmapLoadTask(activity, activity.article)).start();
            
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    InvitationDetail2Activity.bindArticle(activity, activity.article);
                    InvitationDetail2Activity.setLikeState(activity, activity.article.isUp());
                }
            });
        } else {
            // On failure no result code is set and the screen keeps whatever it showed before.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            });
        }
    }
}
