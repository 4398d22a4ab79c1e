/*
 * Worker-thread step of paging: fetches one page of root comments and posts either an
 * ApplyPageResultTask or a ShowLoadErrorTask through the fragment's runOnUi.
 */
package com.melvetro.politics.activity.fragment;

import app.exam.api.ScoredResult;

import comment.CommentApi;

public final class LoadPageTask implements Runnable {
  public final CommentRootFragment fragment;
  public final int page;

  public LoadPageTask(CommentRootFragment fragment, int page) {
    this.fragment = fragment;
    this.page = page;
  }

  @Override
  public void run() {
    ScoredResult result = new CommentApi().getRootComments(0, null, this.page);
    if (result.isSuccess()) {
      this.fragment.runOnUi(new ApplyPageResultTask(this, result));
    } else {
      this.fragment.runOnUi(new ShowLoadErrorTask(this));
    }
  }
}
