/*
 * Applies a successful comment page on the UI thread: page 1 replaces the stored pairs and total,
 * later pages append to them, then avatars load on a new thread and the list is rebuilt. A total
 * of zero shows the no-data view and empties the list.
 */
package com.melvetro.politics.activity;

import android.view.View;

import app.exam.api.ScoredResult;

import app.task.AvatarLoadTask;

public final class LoadCommentsResultRunnable implements Runnable {
	public void run() {
		// Loading ends first so the load-more indicator stops whatever the result; the page
		// counts as loaded only now.
		task.activity.refreshList.finishLoadMore();
		task.activity.page = task.page;
		if (result.getTotalCount() > 0) {
			task.activity.noDataView.setVisibility(View.GONE);
			if (task.page == 1) {
				task.activity.comments = result.items;
				task.activity.totalCount = result.getTotalCount();
			} else {
				task.activity.comments.addAll(result.items);
			}

			// Load more stays on while loaded pairs trail the page 1 total; 15 of 40 keeps it on.
			if (task.activity.comments.size() < task.activity.totalCount) {
				task.activity.refreshList.setEnableLoadMore(true);
			} else {
				task.activity.refreshList.setEnableLoadMore(false);
			}

			Thread thread = new Thread(new AvatarLoadTask(task.activity, task.activity.comments));
			thread.start();
			InvitationDetail2Activity.setComments(task.activity, task.activity.comments);
		} else {
			task.activity.noDataView.setVisibility(View.VISIBLE);
			InvitationDetail2Activity.setComments(task.activity, null);
		}
	}

	public LoadCommentsResultRunnable(LoadCommentsTask task, ScoredResult result) {
		this.task = task;
		this.result = result;
	}

	public final LoadCommentsTask task;
	public final ScoredResult result;
}
