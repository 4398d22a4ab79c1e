/*
 * Applies one page of root comments, fetched by LoadPageTask on a worker thread, to that task's
 * CommentRootFragment on the UI thread. Page 1 replaces the fragment's list and fixes totalCount.
 * Later pages append to that list, and load-more stays enabled only while fewer comments than the
 * total are held.
 */
package com.melvetro.politics.activity.fragment;

import android.view.View;

import app.exam.api.ScoredResult;
import app.exam.ui.CommentRootUpdater;
import app.exam.ui.NoopCommentRootItemClickListener;

import comment.CommentPair;

import java.util.ArrayList;

public final class ApplyPageResultTask implements Runnable {
  public final LoadPageTask loadTask;
  public final ScoredResult result;

  public ApplyPageResultTask(LoadPageTask loadTask, ScoredResult result) {
    this.loadTask = loadTask;
    this.result = result;
  }

  @Override
  public void run() {
    // The load-more animation is ended first, whatever the result holds.
    this.loadTask.fragment.refreshLayout.finishLoadMore();
    // getTotalCount() serves as the total comment count. Zero or less shows the empty view.
    if (this.result.getTotalCount() > 0) {
      this.loadTask.fragment.emptyView.setVisibility(View.GONE);
      // Only page 1 sets comments and totalCount, so a later page needs an earlier page 1 to have
      // set the list it appends to.
      if (this.loadTask.page == 1) {
        this.loadTask.fragment.comments = result.items;
        this.loadTask.fragment.totalCount = result.getTotalCount();
      } else {
        this.loadTask.fragment.comments.addAll(result.items);
      }

      // Example: with a total of 25, holding 20 comments keeps load-more on, and the page that
      // brings the count to 25 turns it off.
      if (this.loadTask.fragment.comments.size()
          < this.loadTask.fragment.totalCount) {
        this.loadTask.fragment.refreshLayout.setEnableLoadMore(true);
      } else {
        this.loadTask.fragment.refreshLayout.setEnableLoadMore(false);
      }
      ArrayList<CommentPair> commentList = this.loadTask.fragment.comments;

      if (commentList != null && commentList.size() > 0) {
        this.loadTask.fragment.listView.setVisibility(View.VISIBLE);
        this.loadTask.fragment.emptyView.setVisibility(View.GONE);
        this.loadTask.fragment.listView.setOnItemClickListener(new NoopCommentRootItemClickListener());
        // always fails with a NullPointerException
        throw null;
      } else {
        this.loadTask.fragment.listView.setVisibility(View.GONE);
        this.loadTask.fragment.emptyView.setVisibility(View.VISIBLE);
        new Thread(new CommentRootUpdater(this.loadTask.fragment,
            this.loadTask.fragment.comments)).start();
      }

    } else {
      this.loadTask.fragment.emptyView.setVisibility(View.VISIBLE);
    }
  }
}
