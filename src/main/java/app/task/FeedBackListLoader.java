/*
 * The network fetch runs on the calling thread, while every state and view change happens inside
 * the posted UI runnable. As a result activity.page, totalCount, feedbacks and adapter are only
 * written on the UI thread.
 */
package app.task;

import android.view.View;

import app.exam.api.ScoredResult;
import app.model2.CarouselManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.FeedBackListActivity;

import java.util.ArrayList;

/**
 * Loads one page of the user's question feedbacks (type 1; the function feedback list loads type
 * 2). Page 1 sets the total and replaces the list, later pages append; then the list, load-more
 * and the empty view are updated on the UI thread.
 */
public final class FeedBackListLoader implements Runnable {
    public final FeedBackListActivity activity;
    public final int page;

    public FeedBackListLoader(FeedBackListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        final ScoredResult result = new CarouselManager().fetchFeedbacks(page, 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Load-more is finished before the result is checked, so the loading footer stops
                // on failure as well.
                activity.refreshListView.finishLoadMore();
                // On failure activity.page and the list stay as they were, so the next load-more
                // asks for the same page again.
                if (!result.isSuccess()) {
                    activity.showLongToastRes(R.string.loading_data_error);
                    return;
                }
                activity.page = page;
                if (page == 1) {
                    activity.totalCount = result.getTotalCount();
                    activity.feedbacks = new ArrayList<>(result.items);
                } else {
                    activity.feedbacks.addAll(result.items);
                }
                // Which view is shown follows the total taken from page 1, not the list size; a
                // total of 0 shows the empty view. For example, 20 loaded of 45 keeps load-more
                // on, and 45 of 45 turns it off.
                if (activity.totalCount > 0) {
                    activity.refreshListView.setEnableLoadMore(activity.feedbacks.size() < activity.totalCount);
                    activity.emptyView.setVisibility(View.GONE);
                    activity.refreshListView.setVisibility(View.VISIBLE);
                    // The adapter is created on the first result with a positive total and reused
                    // afterwards, with notifyDataSetChanged redrawing it.
                    if (null == activity.adapter) {
                        activity.adapter = new FeedBackListAdapter(activity);
                        activity.listView.setAdapter(activity.adapter);
                    }
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.refreshListView.setEnableLoadMore(false);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.refreshListView.setVisibility(View.GONE);
                }
            }
        });
    }
}
