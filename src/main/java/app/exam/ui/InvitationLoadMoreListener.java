/*
 * Handles the list view's load-more gesture by advancing the page counter for the fragment's
 * current tab and asking the fragment to load that page. Pull-to-refresh does nothing.
 */
package app.exam.ui;

import com.melvetro.politics.activity.fragment.InvitationFragment;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class InvitationLoadMoreListener implements RefreshLayoutListView.OnRefreshListener {
  public final InvitationFragment fragment;
  
  public InvitationLoadMoreListener(InvitationFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onRefresh() {
  }
  
  @Override
  public void onLoadMore() {
    // Tab type 1 means articles and any other value means posts. The counter is raised before the
    // call, so the fragment's field already holds the page being requested.
    if (fragment.tabType == 1) {
      ++fragment.articlePage;
      fragment.loadArticles(fragment.articlePage);
    } else {
      ++fragment.postPage;
      fragment.loadPosts(fragment.postPage);
    }
  }
}
