/*
 * Toggles the like on a comment from InvitationDetail2Activity. It calls addLike or cancelLike,
 * then flips comment.isUp, adjusts the like count and refreshes the comment adapter on the UI
 * thread.
 */
package app.task;

import com.melvetro.politics.activity.InvitationDetail2Activity;

import comment.Comment;
import comment.CommentApi;

public final class InvitationToggleTask implements Runnable {
    public final InvitationDetail2Activity activity;
    public final Comment comment;

    public InvitationToggleTask(InvitationDetail2Activity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void run() {
        CommentApi commentApi = new CommentApi();
        
        // isUp 0 sends a like and any other value cancels it; a failed call leaves the local
        // state untouched.
        if (!(comment.isUp == 0 ? commentApi.addLike(comment.commentId) : commentApi.cancelLike(comment.commentId)).isSuccess()) return;
        
        // isUp 1 becomes 0, and any other value becomes 1.
        comment.isUp = comment.isUp == 1 ? 0 : 1;
        
        // A like adds one to up; an unlike subtracts one but never takes up below 0.
        if (comment.isUp == 1) {
            comment.up++;
        } else if (comment.up > 0) {
            comment.up--;
        }
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.commentAdapter.notifyDataSetChanged();
            }
        });
    }
}
