/*
 * Load-more listener for the function feedback list. It only passes the next page number to
 * activity.loadFeedbacks and never changes activity.page itself, so the counter moves only where
 * that method moves it.
 */
package app.task;

import com.melvetro.politics.activity.FeedBackFunctionListActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

/**
 * Pull-to-refresh does nothing. Loading more asks for the page after the activity's current one,
 * e.g. page 2 leads to 3.
 */
public final class FeedBackFunctionListRefreshListener implements RefreshLayoutListView.OnRefreshListener {
    public final FeedBackFunctionListActivity activity;

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        activity.loadFeedbacks(activity.page + 1);
    }

    public FeedBackFunctionListRefreshListener(FeedBackFunctionListActivity activity) {
        this.activity = activity;
    }
}
