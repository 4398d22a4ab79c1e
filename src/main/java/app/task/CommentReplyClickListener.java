/*
 * Records which comment is being replied to, then opens the editor: on any click, replyCommentId
 * takes the current comment's commentId before openReplyEditor runs.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.CommentReplyDetailActivity;

public final class CommentReplyClickListener implements View.OnClickListener {
    public final CommentReplyDetailActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.replyCommentId = this.activity.currentComment.commentId;
        this.activity.openReplyEditor();
    }

    public CommentReplyClickListener(CommentReplyDetailActivity activity) {
        this.activity = activity;
    }
}
