/*
 * Click handler that asks the comment-reply detail activity to open its reply editor, whichever
 * view was clicked.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.CommentReplyDetailActivity;

public final class ReplyClickListener implements View.OnClickListener {

  public final CommentReplyDetailActivity activity;

  @Override
  public void onClick(View v) {
    activity.openReplyEditor();
  }

  public ReplyClickListener(CommentReplyDetailActivity activity) {
    this.activity = activity;
  }
}
