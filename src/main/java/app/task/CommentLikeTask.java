/*
 * Toggles the current user's like on one comment through CommentApi: isUp 0 calls addLike and any
 * other value calls cancelLike. Only when the call succeeds does it flip isUp, adjust the like
 * count and post an adapter refresh to the UI thread.
 */
package app.task;

import com.melvetro.politics.activity.CommentDetailActivity;
import comment.Comment;
import comment.CommentApi;

public final class CommentLikeTask implements Runnable {
    public final CommentDetailActivity activity;
    public final Comment comment;

    @Override
    public final void run() {
        CommentApi api = new CommentApi();
        if ((comment.isUp == 0 ? api.addLike(comment.commentId) : api.cancelLike(comment.commentId)).isSuccess()) {
            comment.isUp = comment.isUp == 1 ? 0 : 1;
            if (comment.isUp == 1) {
                comment.up += 1;
            } else if (comment.up > 0) {
                comment.up -= 1;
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
