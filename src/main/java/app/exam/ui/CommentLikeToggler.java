/*
 * Task that toggles the like on one comment through CommentApi. It updates the comment's isUp flag
 * and up count in place, then has the adapter redraw on the UI thread.
 */
package app.exam.ui;

import comment.Comment;
import comment.CommentApi;
import com.melvetro.politics.activity.fragment.CommentFragment;

public final class CommentLikeToggler implements Runnable {
    public final CommentFragment fragment;
    public final Comment comment;

    public CommentLikeToggler(CommentFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void run() {
        CommentApi api = new CommentApi();
        // Likes when isUp is 0 and cancels otherwise. Local state changes only after the
        // server call succeeds.
        if ((comment.isUp == 0
                ? api.addLike(comment.commentId)
                : api.cancelLike(comment.commentId)).isSuccess()) {
            // The flip maps 1 to 0 and any other value to 1, and the count moves to match. For
            // example, isUp 0 with up 4 becomes isUp 1 with up 5.
            comment.isUp = comment.isUp == 1 ? 0 : 1;
            if (comment.isUp == 1) {
                comment.up += 1;
            } else {
                // When a like is removed, the count is kept from going below zero.
                if (comment.up > 0) {
                    comment.up -= 1;
                }
            }
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    fragment.adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
