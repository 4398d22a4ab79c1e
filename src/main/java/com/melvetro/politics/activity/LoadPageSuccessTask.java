/*
 * Runs on the UI thread after a page loads. It ends the load-more state and merges the page into
 * the activity's comments, then rebuilds the rows and starts CommentImageLoadTask for all
 * comments.
 */
package com.melvetro.politics.activity;

import app.exam.api.ScoredResult;
import app.task.CommentImageLoadTask;

public final class LoadPageSuccessTask
        implements Runnable {
  public final LoadPageTask task;
  public final ScoredResult result;

  public LoadPageSuccessTask(LoadPageTask task, ScoredResult result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    this.task.activity.refreshLayout.finishLoadMore();
    // At 15 items per page, load more is switched off once page times 15 reaches the total: page 2
    // with a total of 30 gives 30 >= 30.
    if (this.task.activity.page * 15 >= this.result.getTotalCount()) this.task.activity.refreshLayout.setEnableLoadMore(false);
    if (1 == this.task.page) {
      this.task.activity.totalCount = this.result.getTotalCount();
      this.task.activity.comments = this.result.items;
      if ((this.task.activity.comments != null) && (this.task.activity.totalCount > 0)) {
        CommentDetailActivity.updateList(this.task.activity, this.task.activity.comments);
        new Thread(new CommentImageLoadTask(this.task.activity, this.task.activity.comments)).start();
      }
    } else if (this.result.items.size() > 0) {
      this.task.activity.comments.addAll(this.result.items);
      CommentDetailActivity.updateList(this.task.activity, this.task.activity.comments);
      new Thread(new CommentImageLoadTask(this.task.activity, this.task.activity.comments)).start();
    }
  }
}
