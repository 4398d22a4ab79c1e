/*
 * UI-thread step that shows the generic error toast on the fragment when a page fetch fails.
 */
package com.melvetro.politics.activity.fragment;

import com.melvetro.politics.R;

public final class ShowLoadErrorTask implements Runnable {
  public final LoadPageTask loadTask;

  public ShowLoadErrorTask(LoadPageTask loadTask) {
    this.loadTask = loadTask;
  }

  @Override
  public void run() {
    this.loadTask.fragment.showToastRes(R.string.error);
  }
}
