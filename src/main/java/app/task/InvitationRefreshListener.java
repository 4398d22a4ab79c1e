/*
 * Refresh listener for the invitation comments list. Pull-to-refresh does nothing, while load-more
 * asks the activity for the next page.
 */
package app.task;

import com.melvetro.politics.activity.InvitationCommentsActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class InvitationRefreshListener implements RefreshLayoutListView.OnRefreshListener {
    public final InvitationCommentsActivity activity;

    public InvitationRefreshListener(InvitationCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
