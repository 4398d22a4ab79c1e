/*
 * Load-more listener for the question feedback list: each load-more starts a new thread that runs
 * FeedBackListLoader for the page after activity.page.
 */
package app.task;

import com.melvetro.politics.activity.FeedBackListActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class FeedBackListRefreshListener implements RefreshLayoutListView.OnRefreshListener {

  public final FeedBackListActivity activity;

  /**
   * Pull-to-refresh does nothing here.
   */
  @Override
  public void onRefresh() {

  }

  @Override
  public void onLoadMore() {
    // activity.page is not advanced here. Repeated calls before it changes request the same page
    // again.
    int page = activity.page + 1;
    // Each call gets its own thread. FeedBackListLoader writes activity.page only after a page
    // loads successfully.
    Thread loadTask = new Thread(new FeedBackListLoader(activity, page));
    loadTask.start();
  }

  public FeedBackListRefreshListener(FeedBackListActivity activity) {
    this.activity = activity;
  }
}
