/*
 * Toggles the like of one article in the list. run picks the incr or decr endpoint from the
 * current state and posts the signed query. On a code 0 reply that has data, it updates the
 * article and redraws the adapter on the UI thread.
 */
package app.exam.ui;

import android.util.ArrayMap;

import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.post.ArticleDetail;
import app.post.PostApi;
import app.session.UserManager;
import app.sign.SignHelper;

import com.melvetro.politics.activity.fragment.InvitationFragment;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * The like area of an article row: sends the same incr / decr the detail screen sends
 * (InvitationVoteTask) and, once the server confirms, flips the row's like and count and redraws it.
 */
public final class InvitationUpTask implements Runnable {
    public final InvitationFragment fragment;
    public final ArticleDetail article;

    public InvitationUpTask(InvitationFragment fragment, ArticleDetail article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public void run() {
        String path = article.isUp() ? "/api/v2/decr_article_up?" : "/api/v2/incr_article_up?";
        StringResponse response = StringHelper.executeRequest(path, new PostApi().signArticleQuery(SignHelper.sessionKey(),
                        UserManager.getInstance().getAccount().expires, article.articleId), HttpHelper.getInstance(),
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<String, String>());
        // A failed transport, unparsable text, a non-zero code or a missing data field all leave
        // the article unchanged.
        JSONObject json = response.isSuccess() ? JsonUtils.parseObject(response.text) : null;
        if (json != null && JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
            // The count changes before upState flips, so both read the old state. For example, a
            // liked article with 5 ups becomes unliked with 4.
            article.upCount += article.isUp() ? -1 : 1;
            article.upState = article.isUp() ? 0 : 1;
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    fragment.articleAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
