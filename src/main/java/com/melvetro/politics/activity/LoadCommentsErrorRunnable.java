package com.melvetro.politics.activity;

import com.melvetro.politics.R;

/**
 * A failed load only shows a toast; the current list is left as it was.
 */
public final class LoadCommentsErrorRunnable implements Runnable {
	public void run() {
		task.activity.showLongToastRes(R.string.load_failure);
	}

	public LoadCommentsErrorRunnable(LoadCommentsTask task) {
		this.task = task;
	}

	public final LoadCommentsTask task;
}
