/*
 * Fetches one page of root comments for the activity's system type and article id on a worker
 * thread, then posts a success or error task to the UI thread.
 */
package com.melvetro.politics.activity;

import app.exam.api.ScoredResult;
import comment.CommentApi;

public final class LoadPageTask implements Runnable
{
  public final CommentDetailActivity activity;
  public final int page;

  public LoadPageTask(CommentDetailActivity activity, int page)
  {
    this.activity = activity;
    this.page = page;
  }

  @Override
  public final void run()
  {
    ScoredResult result = new CommentApi().getRootComments(this.activity.systemType, this.activity.articleId, this.page);
    if (result.isSuccess())
    {
      // Set before posting so that LoadPageSuccessTask reads the new page.
      this.activity.page = this.page;
      this.activity.runOnUiThread(new LoadPageSuccessTask(this, result));
      return;
    }
    this.activity.runOnUiThread(new LoadPageErrorTask(this));
  }
}
