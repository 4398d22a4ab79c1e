/*
 * Task run through runOnUi's counterpart: it fetches one article with PostApi and merges it into
 * the fragment's list, then posts an article adapter refresh to the UI thread. It depends on
 * openedItemId having been set, as InvitationItemClickListener does when an article row is tapped.
 */
package app.exam.ui;

import app.exam.api.DataResult;
import app.post.ArticleDetail;
import app.post.PostApi;
import com.melvetro.politics.activity.fragment.InvitationFragment;

/**
 * Re-fetches the article whose id is in openedItemId and copies its counts, like state and update
 * time into the matching list entry.
 */
public final class InvitationRefresher implements Runnable {
    public final InvitationFragment fragment;

    public InvitationRefresher(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PostApi api = new PostApi();
        DataResult ret = api.fetchArticle(fragment.openedItemId, 0);
        // A failed fetch changes nothing and posts no refresh.
        if (ret.isSuccess()) {
            ArticleDetail detail = (ArticleDetail) ret.data;
            for (ArticleDetail entry : fragment.articles) {
                // Only the first entry with an equal articleId is updated. If none matches,
                // nothing is copied but the refresh is still posted.
                if (entry.articleId.equals(detail.articleId)) {
                    entry.upCount = detail.upCount;
                    entry.upState = detail.upState;
                    entry.publishTime = detail.publishTime;
                    entry.commentCount = detail.commentCount;
                    break;
                }
            }
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (fragment.articleAdapter != null) {
                        fragment.articleAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
