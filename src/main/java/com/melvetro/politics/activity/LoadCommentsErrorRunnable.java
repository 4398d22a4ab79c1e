package com.melvetro.politics.activity;

import com.melvetro.politics.R;

/**
 * A failed load ends the loading and shows a toast; the current list and page are left as they were.
 */
public final class LoadCommentsErrorRunnable implements Runnable {
	public void run() {
		task.activity.refreshList.finishLoadMore();
		task.activity.showLongToastRes(R.string.load_failure);
	}

	public LoadCommentsErrorRunnable(LoadCommentsTask task) {
		this.task = task;
	}

	public final LoadCommentsTask task;
}
