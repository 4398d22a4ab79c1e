/*
 * Pagination listener for the reply list: pull-to-refresh is ignored, and each load-more
 * increments activity.page before asking the activity to load that page.
 */
package app.task;

import com.melvetro.politics.activity.CommentReplyDetailActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

/**
 * Load-more of the reply list: fetches the next page of replies.
 */
public final class CommentReplyLoadMoreListener implements RefreshLayoutListView.OnRefreshListener {
    public final CommentReplyDetailActivity activity;

    public CommentReplyLoadMoreListener(CommentReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {}

    @Override
    public final void onLoadMore() {
        activity.page++;
        activity.loadReplies(activity.page);
    }
}
