/*
 * Click handler that, on every click, starts a new thread running CommentReplyLikeTask for its
 * activity and comment.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.CommentReplyDetailActivity;

import comment.Comment;

public final class CommentReplyLikeClickListener implements View.OnClickListener {
    public final CommentReplyDetailActivity activity;
    public final Comment data;

    @Override
    public final void onClick(View view) {
        // Each click starts its own thread to submit, carrying this listener's comment.
        new Thread(new CommentReplyLikeTask(this.activity, this.data, true)).start();
    }

    /**
     * Nothing guards repeated clicks, so each tap starts another task for the same comment.
     */
    public CommentReplyLikeClickListener(CommentReplyDetailActivity activity, Comment data) {
        this.activity = activity;
        this.data = data;
    }
}
