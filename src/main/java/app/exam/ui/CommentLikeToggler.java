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
        // Likes when likeState is 0 and cancels otherwise. Local state changes only after the
        // server call succeeds.
        if ((comment.likeState == 0
                ? api.addLike(comment.commentId)
                : api.cancelLike(comment.commentId)).isSuccess()) {
            comment.likeState = comment.likeState == 1 ? 0 : 1;
            if (comment.likeState == 1) {
                comment.likeCount += 1;
            } else {
                // The count never drops below zero; for example, 0 stays 0 after an unlike.
                if (comment.likeCount > 0) {
                    comment.likeCount -= 1;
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
