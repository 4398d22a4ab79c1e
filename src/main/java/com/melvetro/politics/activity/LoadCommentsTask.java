/*
 * Runs on a background thread, fetching one page of root comments for the activity's system and
 * id, then hands the result or the failure to the UI thread.
 */
package com.melvetro.politics.activity;

import app.exam.api.ScoredResult;

import comment.CommentApi;

public final class LoadCommentsTask implements Runnable {
	public void run() {
		CommentApi commentApi = new CommentApi();
		ScoredResult commentResult = commentApi.getRootComments(activity.system, activity.id, page);
		// The activity's page changes only when the success runnable runs.
		if (commentResult.isSuccess()) {
			activity.runOnUiThread(new LoadCommentsResultRunnable(this, commentResult));
		} else {
			activity.runOnUiThread(new LoadCommentsErrorRunnable(this));
		}

	}

	public LoadCommentsTask(InvitationDetail2Activity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	public final InvitationDetail2Activity activity;
	public final int page;
}
