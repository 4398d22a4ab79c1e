/*
 * Load-more listener for CommentRootFragment that requests the next page of comments.
 * Pull-to-refresh is ignored.
 */
package app.exam.ui;

import com.melvetro.politics.activity.fragment.CommentRootFragment;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class CommentRootLoadMoreListener implements RefreshLayoutListView.OnRefreshListener {
    public final CommentRootFragment fragment;

    public CommentRootLoadMoreListener(CommentRootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before the call, so loadPage receives the next page number,
        // for example 2 after page 1.
        fragment.currentPage += 1;
        fragment.loadPage(fragment.currentPage);
    }
}
