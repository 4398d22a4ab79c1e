/*
 * Forwards the list's load-more gesture to CommentsActivity.loadNextPage, while pull-to-refresh is
 * accepted but does nothing.
 */
package app.task;

import com.melvetro.politics.activity.CommentsActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class CommentsRefreshListener implements RefreshLayoutListView.OnRefreshListener {
    public final CommentsActivity activity;

    public CommentsRefreshListener(CommentsActivity commentsActivity) {
        this.activity = commentsActivity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.loadNextPage();
    }

    /**
     * Left empty, so pulling down on the comments list triggers no reload.
     */
    @Override
    public final void onRefresh() {
    }
}
