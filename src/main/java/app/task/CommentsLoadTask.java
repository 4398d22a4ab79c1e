package app.task;

import comment.CommentApi;
import comment.CommentItem;
import app.exam.api.ScoredResult;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.InvitationCommentsActivity;

import java.util.ArrayList;

/**
 * Loads one page of comments on a worker thread and merges it into the per-commentId list on the
 * UI thread.
 */
public final class CommentsLoadTask implements Runnable {
    public final InvitationCommentsActivity activity;
    public final int page;
    public final int sortType;
    public final int pageSize;
    public final String commentId;

    public CommentsLoadTask(InvitationCommentsActivity activity, int page, int sortType, int pageSize, final String commentId) {
        this.activity = activity;
        this.page = page;
        this.sortType = sortType;
        this.pageSize = pageSize;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        CommentApi commentApi = new CommentApi();
        final ScoredResult result = commentApi.getNotices(page, sortType, pageSize, activity.pageSize);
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
        activity.pageNumbers.put(commentId, pageSize);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finishLoadMore runs on both branches below, before the list changes.
                activity.refreshList.finishLoadMore();
                final ArrayList<CommentItem> comments = (ArrayList<CommentItem>) result.items;
                if ((comments != null) && (comments.size() > 0)) {
                    ArrayList<CommentItem> commentItems = activity.commentsByKey.get(commentId);
                    // The total is recorded only when the first page for this commentId arrives.
                    // Later pages keep that first score.
                    if (commentItems == null) {
                        commentItems = new ArrayList<>();
                        activity.totalCounts.put(commentId, result.getTotalCount());
                    }
                    commentItems.addAll(comments);
                    // Load-more stays enabled until the merged count reaches the server total.
                    // With a total of 25, 20 loaded keeps it on and 25 turns it off.
                    if (commentItems.size() >= result.getTotalCount()) {
                        activity.refreshList.setEnableLoadMore(false);
                    } else {
                        activity.refreshList.setEnableLoadMore(true);
                    }
                    activity.commentsByKey.put(commentId, commentItems);
                    activity.showComments(page, sortType);
                    // Avatars are fetched only for the newly added comments, off the UI thread.
                    new Thread(new CommentAvatarLoader(activity, comments)).start();
                } else {
                    // A null or empty first page leaves an empty list and a total of 0; after
                    // earlier pages the comments already loaded stay.
                    activity.refreshList.setEnableLoadMore(false);
                    if (activity.commentsByKey.get(commentId) == null) {
                        activity.commentsByKey.put(commentId, new ArrayList<CommentItem>());
                        activity.totalCounts.put(commentId, 0);
                    }
                    activity.showComments(page, sortType);
                }
            }
        });
    }
}
