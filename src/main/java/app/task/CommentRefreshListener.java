/*
 * Load-more handler for the comment list. It fetches the next page of 15 while more comments
 * remain, and otherwise ends loading and disables it; pull-to-refresh does nothing.
 */
package app.task;

import com.melvetro.politics.activity.CommentDetailActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class CommentRefreshListener implements RefreshLayoutListView.OnRefreshListener {
    public final CommentDetailActivity activity;

    public CommentRefreshListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        int currentPage = activity.page;
        // Example: page 2 with totalCount 31 loads page 3, since 30 < 31; with totalCount 30 it
        // stops.
        if (currentPage * 15 < activity.totalCount) {
            activity.loadPage(currentPage + 1);
        } else {
            activity.refreshLayout.finishLoadMore();
            activity.refreshLayout.setEnableLoadMore(false);
        }
    }
}
