/*
 * Sends the like or unlike request for one reply. Only when the server reports success does it
 * flip the reply's isUp flag and adjust its up count, then post a redraw to the UI thread. The
 * reply object is changed in place, so whichever header or list holds it shows the new state after
 * the redraw.
 */
package app.task;

import app.result.ActionResult;

import com.melvetro.politics.activity.CommentReplyDetailActivity;

import comment.Comment;
import comment.CommentApi;

/**
 * Toggles the like on a reply. Local status and count change only after the server accepts the
 * call.
 */
public final class CommentReplyLikeTask implements Runnable {

  public final CommentReplyDetailActivity activity;
  public final Comment reply;
  /**
   * Chooses what is redrawn after a successful toggle: the activity's header when true, its list
   * adapter when false.
   */
  public final boolean showDetail;

  @Override
  public void run() {
    boolean valid = false;
    CommentApi api = new CommentApi();
    ActionResult res;
    // isUp 0 means not liked. Any other value sends a cancel.
    if (reply.isUp == 0) {
      res = api.addLike(reply.commentId);
    } else {
      res = api.cancelLike(reply.commentId);
    }
    if (res.isSuccess()) {
      valid = true;
      // Status flips between 0 and 1. On unlike the count stops at zero: status 1 with count 0
      // gives status 0 with count 0.
      reply.isUp = (reply.isUp == 1) ? 0 : 1;
      if (reply.isUp == 1) {
        reply.up += 1;
      } else {
        if (reply.up > 0) {
          reply.up -= 1;
        }
      }
    }
    // A failed call leaves isUp and up untouched and posts nothing, so the screen keeps its
    // previous state.
    if (valid) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // When showDetail is set, the reply is shown in the header. Otherwise the list is
          // refreshed.
          if (showDetail) {
            activity.bindHeader();
          } else {
            activity.adapter.notifyDataSetChanged();
          }
        }
      });
    }
  }

  public CommentReplyLikeTask(CommentReplyDetailActivity activity, Comment reply,
                                boolean showDetail) {
    this.activity = activity;
    this.reply = reply;
    this.showDetail = showDetail;
  }
}
