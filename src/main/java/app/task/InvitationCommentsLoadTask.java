/*
 * Fetches one page of comments for a kind and form through CommentApi.getNotices, using the
 * activity's page size. On the UI thread it appends that page to the list stored under key,
 * updates load-more and calls showComments. pageNumbers, commentsByKey and totalCounts all keep
 * the state of one list under the same key, so tasks with different keys do not mix their pages.
 */
package app.task;

import comment.CommentApi;
import comment.CommentItem;
import app.exam.api.ScoredResult;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.InvitationCommentsActivity;

import java.util.ArrayList;

/**
 * Loads one page of comments on a worker thread and merges it into the per-key list on the
 * UI thread.
 */
public final class InvitationCommentsLoadTask implements Runnable {
    public final InvitationCommentsActivity activity;
    public final int kind;
    public final int form;
    public final int page;
    public final String key;

    public InvitationCommentsLoadTask(InvitationCommentsActivity activity, int kind, int form, int page, final String key) {
        this.activity = activity;
        this.kind = kind;
        this.form = form;
        this.page = page;
        this.key = key;
    }

    @Override
    public void run() {
        CommentApi commentApi = new CommentApi();
        // kind and form go both to the request and to showComments, so the shown list matches the
        // one requested.
        final ScoredResult result = commentApi.getNotices(kind, form, page, activity.pageSize);
        // A failed fetch leaves pageNumbers and the stored lists unchanged; only load-more is
        // finished and a toast is shown.
        if (!result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.refreshList.finishLoadMore();
                    activity.showLongToastRes(R.string.load_comments_failed);
                }
            });
            return;
        }
        // pageNumbers is written on the worker thread before the UI runnable is posted, and it
        // records the page even when that page comes back empty.
        activity.pageNumbers.put(key, page);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finishLoadMore runs on both branches below, before the list changes.
                activity.refreshList.finishLoadMore();
                // The cast requires result.items to be an ArrayList of CommentItem.
                final ArrayList<CommentItem> comments = (ArrayList<CommentItem>) result.items;
                if ((comments != null) && (comments.size() > 0)) {
                    ArrayList<CommentItem> commentItems = activity.commentsByKey.get(key);
                    // The total is recorded only when the first page for this key arrives.
                    // Later pages keep that first total.
                    if (commentItems == null) {
                        commentItems = new ArrayList<>();
                        activity.totalCounts.put(key, result.getTotalCount());
                    }
                    commentItems.addAll(comments);
                    // Load-more stays enabled until the merged count reaches the server total.
                    // With a total of 25, 20 loaded keeps it on and 25 turns it off.
                    if (commentItems.size() >= result.getTotalCount()) {
                        activity.refreshList.setEnableLoadMore(false);
                    } else {
                        activity.refreshList.setEnableLoadMore(true);
                    }
                    // For later pages this stores the same list back; for a first page it adds the
                    // newly created list under the key.
                    activity.commentsByKey.put(key, commentItems);
                    activity.showComments(kind, form);
                    // Avatars are fetched only for the newly added comments, off the UI thread.
                    new Thread(new CommentAvatarLoader(activity, comments)).start();
                } else {
                    // A null or empty first page leaves an empty list and a total of 0; after
                    // earlier pages the comments already loaded stay.
                    activity.refreshList.setEnableLoadMore(false);
                    if (activity.commentsByKey.get(key) == null) {
                        activity.commentsByKey.put(key, new ArrayList<CommentItem>());
                        activity.totalCounts.put(key, 0);
                    }
                    activity.showComments(kind, form);
                }
            }
        });
    }
}
