package app.task;

import com.melvetro.politics.activity.CommentDetailActivity;
import comment.Comment;
import comment.CommentApi;

/**
 * Runs off the UI thread. It toggles the like on the server and mirrors the change locally only if
 * that call succeeds.
 */
public final class CommentLikeTask implements Runnable {
    public final CommentDetailActivity activity;
    public final Comment comment;

    @Override
    public final void run() {
        CommentApi api = new CommentApi();
        if ((comment.liked == 0 ? api.addLike(comment.id) : api.cancelLike(comment.id)).isSuccess()) {
            comment.liked = comment.liked == 1 ? 0 : 1;
            if (comment.liked == 1) {
                comment.likeCount += 1;
            } else if (comment.likeCount > 0) {
                comment.likeCount -= 1;
            }
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    activity.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public CommentLikeTask(CommentDetailActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }
}
