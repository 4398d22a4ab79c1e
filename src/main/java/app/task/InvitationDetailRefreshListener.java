package app.task;

import com.melvetro.politics.activity.InvitationDetail2Activity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class InvitationDetailRefreshListener implements RefreshLayoutListView.OnRefreshListener {

    public InvitationDetailRefreshListener(InvitationDetail2Activity activity) {
        this.activity = activity;
    }

    public final InvitationDetail2Activity activity;

    @Override
    public final void onRefresh() {}

    @Override
    public final void onLoadMore() {
        // page advances only when the next page has loaded, so a failed load is asked for again.
        activity.loadComments(activity.page + 1);
    }
}
