package com.melvetro.politics.activity;

import com.melvetro.politics.R;

public final class LoadPageErrorTask implements Runnable {
  public final LoadPageTask task;

  public LoadPageErrorTask(LoadPageTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // The loading ends and a toast is shown; the page number and loaded rows stay as they were.
    this.task.activity.refreshLayout.finishLoadMore();
    this.task.activity.showLongToastRes(R.string.loading_data_error);
  }
}
